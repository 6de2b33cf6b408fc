/*
 * Binds MainFragment's pager field to the view with id main_viewpager in the given source. Reset
 * clears that field to null.
 */
package com.pelnelix.care.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.base.view.PagerView;
import com.pelnelix.care.R;

public class MainFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.main.fragment.MainFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.main_viewpager, "field 'mPager'");
    target.mPager = (PagerView) view;
  }

  public static void reset(com.pelnelix.care.main.fragment.MainFragment target) {
    target.mPager = null;
  }
}
