/*
 * Binds the feedback form's four views to the activity's fields: the content field, the
 * order-number row and its text, and the submit button. inject finds each by id in source and
 * casts it to the field's type. reset sets the same four fields back to null.
 */
package com.pelnelix.care.setting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class SettingsFeedbackActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SettingsFeedbackActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_setting_feedback_content, "field 'mContentTv'");
    target.mContentTv = (EditText) view;
    view = finder.findRequiredView(source, R.id.settings_feedback_ordernumber_lin, "field 'mOrderLin'");
    target.mOrderLin = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.tv_setting_feedback_submit, "field 'mSubmit'");
    target.mSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.settings_feedback_ordernumber_tv, "field 'mOrderTv'");
    target.mOrderTv = (TextView) view;
  }

  public static void reset(SettingsFeedbackActivity target) {
    target.mContentTv = null;
    target.mOrderLin = null;
    target.mSubmit = null;
    target.mOrderTv = null;
  }
}
