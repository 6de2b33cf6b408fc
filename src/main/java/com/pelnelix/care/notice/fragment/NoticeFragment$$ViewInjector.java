/*
 * Finds the notice screen's view pager and tab strip by resource id and assigns them to its
 * fields. The finder's required lookup rejects a missing view, and each view is cast to its
 * field's type.
 */
package com.pelnelix.care.notice.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.pelnelix.care.R;

public class NoticeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, NoticeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_notice_vp, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.fragment_notice_tab, "field 'mTabs'");
    target.mTabs = (PagerSlidingTabStrip) view;
  }

  /**
   * Nulls both fields that inject set, so the fragment no longer holds its views.
   */
  public static void reset(NoticeFragment target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
