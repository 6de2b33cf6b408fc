/*
 * Looks up eight views in the source by id and stores them in MainListFragment's fields, casting
 * each one to the field's type. These are the three tab containers, their three labels, the pull
 * list and the empty view. A view of the wrong type makes its cast throw, which leaves the later
 * fields unset. Reset sets the same eight fields back to null.
 */
package com.pelnelix.care.main.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class MainListFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.main.fragment.MainListFragment target, Object source) {
    View view;
    // The price ids feed the status fields: main_fragment_tab_price goes to mStatusTab, and
    // main_fragment_tab_price_tv goes to mStatusTv.
    view = finder.findRequiredView(source, R.id.main_fragment_tab_price, "field 'mStatusTab'");
    target.mStatusTab = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_fragment_tab_price_tv, "field 'mStatusTv'");
    target.mStatusTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_fragment_list, "field 'mListView'");
    target.mListView = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.main_fragment_tab_gender_tv, "field 'mGenderTv'");
    target.mGenderTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.main_fragment_tab_gender, "field 'mGenderTab'");
    target.mGenderTab = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.main_fragment_tab_location, "field 'mLocationTab'");
    target.mLocationTab = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.main_fragment_tab_location_tv, "field 'mLocationTv'");
    target.mLocationTv = (TextView) view;
  }

  /**
   * After this runs, every bound field holds null until the next inject.
   */
  public static void reset(com.pelnelix.care.main.fragment.MainListFragment target) {
    target.mStatusTab = null;
    target.mEmptyView = null;
    target.mStatusTv = null;
    target.mListView = null;
    target.mGenderTv = null;
    target.mGenderTab = null;
    target.mLocationTab = null;
    target.mLocationTv = null;
  }
}
