/*
 * Binds the views of MainOrderFragment's layout to its fields and clears them again. Each view is
 * looked up by id through ButterKnife's Finder under the given source object. inject must run
 * before the fragment touches any of these fields, and reset undoes it.
 */
package com.pelnelix.care.main.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class MainOrderFragment$$ViewInjector {
  /**
   * Looks up each of the eight ids, then casts the view to the field's declared type.
   * findRequiredView gets a description of the field, so a missing id can be reported by field
   * name. A view of a different class fails with a ClassCastException at the cast.
   */
  public static void inject(ButterKnife.Finder finder, final MainOrderFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_fragment_tab_type, "field 'mTypeTab'");
    target.mTypeTab = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_fragment_tab_price, "field 'mPriceTab'");
    target.mPriceTab = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.order_fragment_tab_gender, "field 'mGenderTab'");
    target.mGenderTab = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.order_fragment_tab_price_tv, "field 'mPriceTv'");
    target.mPriceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_fragment_tab_type_tv, "field 'mTypeTv'");
    target.mTypeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_fragment_list, "field 'mListView'");
    target.mListView = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.order_fragment_tab_gender_tv, "field 'mGenderTv'");
    target.mGenderTv = (TextView) view;
  }

  /**
   * Sets back to null every field that inject fills, so the fragment keeps no references to views
   * from a discarded layout.
   */
  public static void reset(MainOrderFragment target) {
    target.mTypeTab = null;
    target.mEmptyView = null;
    target.mPriceTab = null;
    target.mGenderTab = null;
    target.mPriceTv = null;
    target.mTypeTv = null;
    target.mListView = null;
    target.mGenderTv = null;
  }
}
