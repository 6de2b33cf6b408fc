/*
 * Binds the seven views of a feedback row to the fields of FeedbackItemAdapter.ViewHolder, which
 * calls ButterKnife.inject in its constructor. Each view is found by id in source, cast to the
 * field's type and assigned. The text passed with each lookup names the field for the failure
 * message. reset drops the same seven references.
 */
package com.pelnelix.care.setting.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

public class FeedbackItemAdapter$ViewHolder$$ViewInjector {
  /**
   * Every lookup is required, so the row layout must contain all seven ids or injection fails at
   * the first one missing.
   */
  public static void inject(ButterKnife.Finder finder, final FeedbackItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.setting_feedback_repay_lin, "field 'mRepaylin'");
    target.mRepaylin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.setting_feedback_divide, "field 'mDivide'");
    target.mDivide = (TextView) view;
    view = finder.findRequiredView(source, R.id.feedback_list_item_head, "field 'mReplayHead'");
    target.mReplayHead = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.setting_feedback_time, "field 'mFeedbackTime'");
    target.mFeedbackTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.feedback_repay_content, "field 'mRepayContent'");
    target.mRepayContent = (TextView) view;
    view = finder.findRequiredView(source, R.id.feedback_list_item_name, "field 'mRepayName'");
    target.mRepayName = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_feedback, "field 'mFeedbackContent'");
    target.mFeedbackContent = (TextView) view;
  }

  /**
   * Sets each of the seven fields to null so the holder stops referencing the row's views.
   */
  public static void reset(FeedbackItemAdapter.ViewHolder target) {
    target.mRepaylin = null;
    target.mDivide = null;
    target.mReplayHead = null;
    target.mFeedbackTime = null;
    target.mRepayContent = null;
    target.mRepayName = null;
    target.mFeedbackContent = null;
  }
}
