/*
 * Binds the feedback-list screen's views to the activity's fields: the pull-to-refresh list, its
 * empty-state text and the row that opens the feedback form. inject finds each by id in source and
 * casts it. reset nulls the same three fields.
 */
package com.pelnelix.care.setting.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class SettingsCustomerServiceActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SettingsCustomerServiceActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_setting_service_listview, "field 'mListview'");
    target.mListview = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.activity_settings_service_null, "field 'mListEmptyView'");
    target.mListEmptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.setting_cs_feedback, "field 'mOnlineLin'");
    target.mOnlineLin = (LinearLayout) view;
  }

  public static void reset(SettingsCustomerServiceActivity target) {
    target.mListview = null;
    target.mListEmptyView = null;
    target.mOnlineLin = null;
  }
}
