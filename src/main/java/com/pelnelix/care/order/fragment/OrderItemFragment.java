/*
 * Shows one tab's orders as a pull-to-refresh list, fetched page by page with the tab's action and
 * mPage as request parameters. getInstance stores the tab in the arguments and onCreate reads it
 * back. Refresh sets the page to 1 and load-more raises it. loadingData then replaces or appends
 * the list by page, and onError steps back a failed load-more.
 */
package com.pelnelix.care.order.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.order.adapter.MyOrderItemAdapter;
import com.pelnelix.care.order.api.OrderMyListNewApi;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.model.OrderMyTab;
import com.pelnelix.care.order.ui.OrderDetailActivity;

import java.util.ArrayList;

public class OrderItemFragment extends BaseFragment implements AbOnListViewListener {
	
	public static final String KEY_MENU = "menu";
	public static final String FRAGMENT_TAG = "fragment";
	
	@InjectView(R.id.empty_layout)
	TextView mEmptyView;
	@InjectView(R.id.item_viewpager_list)
	AbPullListView mListView;
	
	private MainActivity mActivity;
	private MyOrderItemAdapter mAdapter;
	/**
	 * This is the page last requested, where 1 means a refresh, and loadingData and onError branch
	 * on it.
	 */
	private int mPage = 1;
	private OrderMyTab mTabMenu;

	/**
	 * Because the tab travels in the arguments Bundle, onCreate still finds it when the framework
	 * recreates this fragment.
	 */
	public static OrderItemFragment getInstance(OrderMyTab tabMenu) {
		OrderItemFragment fragment = new OrderItemFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable(KEY_MENU, tabMenu);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttach(Activity activity) {
		mActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		setHasOptionsMenu(true);
		super.onCreate(savedInstanceState);
		mTabMenu = (OrderMyTab) getArguments().get(KEY_MENU);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.item_viewpager_my_order, null);
		ButterKnife.inject(this, view);
		mAdapter = new MyOrderItemAdapter(this);
		mListView.setAdapter(mAdapter);
		mListView.setAbOnListViewListener(this);
		// Page 1 loads each time the view is made, so a recreated page fetches its list again.
		onRefresh();
		return view;
	}

	@Override
	public void onResume() {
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

	@Override
	public void onRefresh() {
		mPage = 1;
		doMyOrderListTask();
	}

	@Override
	public void onLoadMore() {
		// After pages 1 and 2, load-more asks for 3, and if that fails onError sets mPage back to
		// 2.
		mPage++;
		doMyOrderListTask();
	}
	
	private void doMyOrderListTask() {
		executeRequest(new GsonRequest<Order.ResponseData>("https://orders.example/order/my_list_new.json",
				OrderMyListNewApi.getParams(mTabMenu.getAction(), mPage), 
				Order.ResponseData.class, responseListener(), errorListener()));
	}
	
	@Override
	protected void loadingData(BaseModel object) {
		super.loadingData(object);
		if(object instanceof Order.ResponseData) {
			ArrayList<Order> datas = ((Order.ResponseData) object).orders;
			// Page 1 clears the adapter first, so a refresh replaces the list rather than
			// appending to it.
			if (mPage == 1) {
				mAdapter.init();
				mAdapter.addAll(datas);
				// The empty view is attached only when the first page has no orders.
				if (datas.size() == 0) {
					mListView.setEmptyView(mEmptyView);
				}
				mAdapter.notifyDataSetChanged();
				mListView.stopRefresh();
			} else {
				mAdapter.addAll(datas);
				mAdapter.notifyDataSetChanged();
				mListView.stopLoadMore();
			}
		}
	}
	
	@Override
	protected void onError(NetworkResponse response) {
		// Undoing the onLoadMore increment makes the next load-more ask for the same page again.
		if(mPage != 1) {
			mPage--;
			mListView.stopLoadMore();
		} else {
			mListView.stopRefresh();
		}
		super.onError(response);
	}
	
	/**
	 * Any result, whatever its codes, reloads the parent's tabs, and the parent must be a
	 * MyOrderFragment or the cast throws.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 刷新我的订单界面
		((MyOrderFragment) getParentFragment()).initData();
	}
	
	/**
	 * The detail screen's result returns to onActivityResult above, which reloads the tabs.
	 */
	public void go2Order(Order order) {
		Intent intent = new Intent(mActivity, OrderDetailActivity.class);
		intent.putExtra(Globals.EXTRA_OBJECT_ORDER, order);
		startActivityForResult(intent, 1);
	}
	
	/**
	 * The arguments are left unchanged, so a recreated fragment goes back to the tab given to
	 * getInstance.
	 */
	public void setModel(OrderMyTab tabMenu) {
		this.mTabMenu = tabMenu;
	}

}
