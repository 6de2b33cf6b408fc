/*
 * Shows the user screen as swipeable tabbed pages: a UserTabAdapter built on the support fragment
 * manager feeds the view pager, and the tab strip, styled with an orange selected text and
 * indicator on a white background with transparent dividers, is then attached to that pager.
 */
package com.pelnelix.care.user.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.pelnelix.base.ui.CloseActivity;
import com.pelnelix.care.R;
import com.pelnelix.care.user.adapter.UserTabAdapter;

public class UserActivity extends CloseActivity {
    @InjectView(R.id.activity_user_tabs)
    PagerSlidingTabStrip mTabs;
    @InjectView(R.id.activity_user_viewpager)
    ViewPager mViewPager;
    private UserTabAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user);
        ButterKnife.inject(this);
        initView();
    }

    private void initView() {
        //ActionBar设置
        setTitle(R.string.user_activity_title);
        //ViewPager设置 并生产对应的fragment
        mAdapter = new UserTabAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mAdapter);
        //tabs设置
        mTabs.setSelectedTextColorResource(R.color.standard_orange);
        mTabs.setIndicatorColorResource(R.color.standard_orange);
        mTabs.setDividerColorResource(R.color.transparent);
        mTabs.setTabBackground(R.drawable.background_tab);
        mTabs.setBackgroundResource(R.color.white);
        mTabs.setWeight(true);
        // Attaching the strip comes last, after the pager already has its adapter, because the
        // strip builds its tabs from that adapter's pages.
        mTabs.setViewPager(mViewPager);
    }

}
