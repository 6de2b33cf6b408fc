/*
 * Binds an OrderItemFragment's empty-state text and pull list to views found by id in source, and
 * reset clears them.
 */
package com.pelnelix.care.order.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class OrderItemFragment$$ViewInjector {
  /**
   * Both views are required, so a layout lacking either id fails here and not later on a null
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final OrderItemFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_viewpager_list, "field 'mListView'");
    target.mListView = (AbPullListView) view;
  }

  /**
   * Drops the view references, so they must be injected again before use.
   */
  public static void reset(OrderItemFragment target) {
    target.mEmptyView = null;
    target.mListView = null;
  }
}
