/*
 * Connects SquareCommentsActivity's view fields to views found by resource id in its layout, and
 * clears them again.
 */
package com.pelnelix.care.comment.ui;

import android.view.View;
import android.widget.RadioGroup;

import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.pelnelix.base.view.ListViewForScrollView;
import com.pelnelix.base.view.pullview.PullToRefreshLayout;
import com.pelnelix.care.R;

/**
 * Generated code from Butter Knife. Do not modify!
 */
public class SquareCommentsActivity$$ViewInjector {
  /**
   * Each field is filled by looking up its id in source through the Finder, whose required lookup
   * fails when the view is absent; the string names the field for that error. The cast throws
   * ClassCastException if the view at that id has another class.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.comment.ui.SquareCommentsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_list_square_type, "field 'mRadioGroup'");
    target.mRadioGroup = (RadioGroup) view;
    view = finder.findRequiredView(source, R.id.item_list_type_customer_divide, "field 'mRightDivide'");
    target.mRightDivide = view;
    view = finder.findRequiredView(source, R.id.square_list, "field 'mListView'");
    target.mListView = (ListViewForScrollView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.converient, "field 'mConverient'");
    target.mConverient = (ConvenientBanner) view;
    view = finder.findRequiredView(source, R.id.item_list_type_nurse_divide, "field 'mLeftDivide'");
    target.mLeftDivide = view;
    view = finder.findRequiredView(source, R.id.square_comment_layout, "field 'mRefreshLayout'");
    target.mRefreshLayout = (PullToRefreshLayout) view;
  }

  /**
   * Nulls every bound field so the activity stops holding its views; the fields must not be used
   * again until inject runs.
   */
  public static void reset(com.pelnelix.care.comment.ui.SquareCommentsActivity target) {
    target.mRadioGroup = null;
    target.mRightDivide = null;
    target.mListView = null;
    target.mEmptyView = null;
    target.mConverient = null;
    target.mLeftDivide = null;
    target.mRefreshLayout = null;
  }
}
