/*
 * Hosts a pager with two child pages, a map page and a list page, and switches between them from
 * the options menu. currIndex records the chosen page, and initModel pushes it to both the pager
 * and the host MainActivity (map mode flag and floating menu). A third menu item opens the
 * comments square screen instead of changing page. The host must be a MainActivity, because
 * onAttach casts it.
 */
package com.pelnelix.care.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.LogUtils;
import com.pelnelix.base.view.PagerView;
import com.pelnelix.care.R;
import com.pelnelix.care.comment.ui.SquareCommentsActivity;
import com.pelnelix.care.main.ui.MainActivity;

import java.util.ArrayList;

public class MainFragment extends BaseFragment {
    public static final String TAG = MainFragment.class.getSimpleName();
    /**
     * Holds PAGE_MAP or PAGE_LIST; isMapModel and initModel read it.
     */
    private int currIndex = 0;// 当前页卡编号
    private ArrayList<Fragment> fragmentList;

    private static final int PAGE_MAP = 0;
    private static final int PAGE_LIST = 1;

    @InjectView(R.id.main_viewpager)
    PagerView mPager;

    private MainActivity mActivity;

    @Override
    public void onAttach(Activity activity) {
        mActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets this fragment receive onOptionsItemSelected for the menu items handled below.
        setHasOptionsMenu(true);
    }

    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_nurse, null);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        Fragment mapFragment = new MainMapFragment();
        Fragment listFragment = new MainListFragment();

        fragmentList = new ArrayList<Fragment>();
        fragmentList.add(mapFragment);
        fragmentList.add(listFragment);

        // The child fragment manager keeps both pages nested under this fragment; fragmentList
        // must be filled before the adapter is set, because getItem and getCount read it.
        mPager.setAdapter(new MyFragmentPagerAdapter(getChildFragmentManager()));
        mPager.setScrollble(false);
        currIndex = PAGE_MAP;

        // Applies the map page right away, which also puts the activity into map mode; it needs
        // mActivity from onAttach.
        initModel();
    }

    /**
     * 返回当前的状态 是否是地图模式
     */
    public Boolean isMapModel() {
        // Returns a boxed Boolean that is true only for PAGE_MAP.
        return currIndex == PAGE_MAP ? true : false;
    }

    /**
     * 动态菜单
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.map_fragment_menu_map:
            LogUtils.error(TAG,"map_fragment_menu_map");
            currIndex = PAGE_MAP;
            initModel();
            break;
        case R.id.map_fragment_menu_card:
            LogUtils.error(TAG,"map_fragment_menu_card");
            // Leaves currIndex unchanged, so the pager stays on whichever page was showing.
            go2SquarePage();
            break;
        case R.id.map_fragment_menu_list:
            LogUtils.error(TAG,"map_fragment_menu_list");
            currIndex = PAGE_LIST;
            initModel();
            break;
        }
        // Every item, handled or not, still goes to the superclass, and its result is returned.
        return super.onOptionsItemSelected(item);
    }

    public void initModel(){
        // Both branches set custom model to true; they differ only in the map mode flag, the
        // floating menu and the pager page. For example, the list item sets currIndex to 1, turns
        // map mode off, hides the floating menu and shows page 1.
        if (currIndex == PAGE_MAP) {
            mActivity.setCustomModel(true);
            mActivity.setMapModel(true);
            mActivity.showFloatingMenu();
            // 设置当前UI状态
            mPager.setCurrentItem(PAGE_MAP);
        } else {
            mActivity.setCustomModel(true);
            mActivity.setMapModel(false);
            mActivity.hideFloatingMenu();
            // 设置当前UI状态
            mPager.setCurrentItem(PAGE_LIST);
        }
    }

    public void go2SquarePage(){
        Intent intent = new Intent(mActivity, SquareCommentsActivity.class);
        startActivity(intent);
    }

    /* 定义一个ViewPager适配器 */
    class MyFragmentPagerAdapter extends FragmentPagerAdapter {
        public MyFragmentPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int index) {
            // The index maps straight into fragmentList: 0 is the map page and 1 is the list page.
            return fragmentList.get(index);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

    }
}
