package com.pelnelix.care.order.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.care.R;
import com.pelnelix.care.order.api.OrderTabsApi;
import com.pelnelix.care.order.model.OrderMyTab;
import com.pelnelix.care.order.ui.ReservationCareActivity;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shows the user's order tabs fetched from the server, one OrderItemFragment page per tab, with an
 * add action in the options menu.
 */
public class MyOrderFragment extends BaseFragment {
	
	@InjectView(R.id.fragment_my_order_tabs)
	PagerSlidingTabStrip mTabs;
	@InjectView(R.id.fragment_my_order_pager)
	ViewPager mViewPager;
	
	private ArrayList<OrderMyTab> mTabMenus;
	private MyAdapter mAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_my_order, null);
		ButterKnife.inject(this, view);
		return view;
	}

	@Override
	public void onResume() {
		// The tab list is fetched again on every resume, so tab names and counts follow changes
		// made elsewhere.
		initData();
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initView() {
		// The first response for a view builds the adapter and wires the strip (a view made again
		// for this fragment starts without them). Later responses swap the list and notify both
		// the adapter and the strip, so titles with counts are redrawn.
		if(mAdapter == null || mViewPager.getAdapter() == null) {
			mAdapter = new MyAdapter(getChildFragmentManager(), mTabMenus);
			mViewPager.setAdapter(mAdapter);
			// Keeps up to three pages on each side of the current one alive.
			mViewPager.setOffscreenPageLimit(3);
			
			mTabs.setSelectedTextColorResource(R.color.standard_orange);
			mTabs.setIndicatorColorResource(R.color.standard_orange);
			mTabs.setDividerColorResource(R.color.transparent);
			mTabs.setTabBackground(R.drawable.background_tab);
			mTabs.setBackgroundResource(R.color.white);
			mTabs.setWeight(true);
			// Must come after setAdapter, because the strip builds its tabs from the pager's
			// adapter.
			mTabs.setViewPager(mViewPager);
		} else {
			mAdapter.setList(mTabMenus);
			mAdapter.notifyDataSetChanged();
			mTabs.notifyDataSetChanged();
		}
	}
	
	public void initData() {
		executeRequest(new GsonRequest<OrderMyTab.ResponseData>("https://orders.example/order/my_list/tabs_new.json",
				OrderTabsApi.getParams(), OrderMyTab.ResponseData.class, 
				responseListener(), errorListener()));
	}
	
	@Override
	protected void loadingData(BaseModel object) {
		super.loadingData(object);
		if(object instanceof OrderMyTab.ResponseData) {
			OrderMyTab.ResponseData datas = (OrderMyTab.ResponseData) object;
			mTabMenus = datas.tabs;
			initView();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_my_order_menu, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		// 添加服务
		case R.id.my_order_fragment_add:
			Intent intent = new Intent(getActivity(), ReservationCareActivity.class);
			startActivityForResult(intent, 1);
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads the tabs for any request or result code.
		initData();
	}

	public class MyAdapter extends FragmentStatePagerAdapter {
		
		private ArrayList<OrderMyTab> mTabMenus;
		private HashMap<String, OrderItemFragment> mFragments;
		/**
		 * Number of upcoming getItemPosition calls that will still answer POSITION_NONE.
		 */
		private int mChildCount = 0;

		public MyAdapter(FragmentManager fm, ArrayList<OrderMyTab> mTabMenus) {
			super(fm);
			this.mTabMenus = mTabMenus;
			mFragments = new HashMap<>();
		}
		
		/**
		 * Empties the list held so far, then uses the new list by reference. The pages made for the
		 * old list are dropped, so each page is made again for its new tab.
		 */
		public void setList(ArrayList<OrderMyTab> mMenus) {
			this.mTabMenus.clear();
			this.mTabMenus = mMenus;
			mFragments.clear();
		}

		@Override
		public Fragment getItem(int position) {
			// Fragments are cached by position until the tab list is replaced, so a position keeps
			// the fragment created for its tab in this list.
			OrderItemFragment fragment = mFragments.get(String.valueOf(position));
			if (fragment == null) {
				fragment = OrderItemFragment.getInstance(mTabMenus.get(position));
				mFragments.put(String.valueOf(position), fragment);
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return mTabMenus.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// A tab named "A" with count 3 shows "A(3)". A count of 0 or less shows just "A".
			return new StringBuilder().append(mTabMenus.get(position).getName())
					.append(mTabMenus.get(position).getCount() > 0 ? "("+mTabMenus.get(position).getCount()+")" : "")
					.toString();
		}
		
		@Override
		public void notifyDataSetChanged() {
			// Set before super, because super asks getItemPosition about each live page.
			mChildCount = getCount();
			super.notifyDataSetChanged();
		}
		
		// Forces every page to be recreated after the tab list changes
		@Override
		public int getItemPosition(Object object) {
			// The first mChildCount calls after a data change drop their page. Later calls fall
			// back to the default.
			if (mChildCount > 0) {
				mChildCount--;
				return POSITION_NONE;
			}
			return super.getItemPosition(object);
		}
	}

}
