/*
 * Binds the user screen's view pager and tab strip to UserActivity's fields by id and clears them
 * again: inject finds each required view in the source and casts it, and reset sets both fields to
 * null.
 */
package com.pelnelix.care.user.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.pelnelix.care.R;

// Generated code from Butter Knife. Do not modify!
public class UserActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.user.ui.UserActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_user_viewpager, "field 'mViewPager'");
    target.mViewPager = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_user_tabs, "field 'mTabs'");
    target.mTabs = (PagerSlidingTabStrip) view;
  }

  public static void reset(com.pelnelix.care.user.ui.UserActivity target) {
    target.mViewPager = null;
    target.mTabs = null;
  }
}
