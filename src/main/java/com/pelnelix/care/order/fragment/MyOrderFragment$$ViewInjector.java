/*
 * Binds a MyOrderFragment's tab strip and view pager to views found by id in source, and reset
 * clears both fields again.
 */
package com.pelnelix.care.order.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.pelnelix.care.R;

public class MyOrderFragment$$ViewInjector {
  /**
   * findRequiredView fails instead of returning null when an id is missing, and the quoted text
   * names the field in that error.
   */
  public static void inject(ButterKnife.Finder finder, final MyOrderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_my_order_tabs, "field 'mTabs'");
    target.mTabs = (PagerSlidingTabStrip) view;
    view = finder.findRequiredView(source, R.id.fragment_my_order_pager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
  }

  /**
   * Afterwards the fragment holds no views, so inject must run again before either field is used.
   */
  public static void reset(MyOrderFragment target) {
    target.mTabs = null;
    target.mViewPager = null;
  }
}
