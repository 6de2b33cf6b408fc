/*
 * Binds the notification-settings screen's views to the activity's fields: three check boxes and a
 * notice area. inject casts the boxes to CheckBox but keeps the notice area as a plain View,
 * because only its visibility is changed. reset nulls all four.
 */
package com.pelnelix.care.setting.ui;

import android.view.View;
import android.widget.CheckBox;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class SettingsRemindActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SettingsRemindActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.settings_remind_switch, "field 'mSwitchView'");
    target.mSwitchView = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.settings_remind_notice_vibrate, "field 'mVibrateView'");
    target.mVibrateView = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.settings_remind_notice_sound, "field 'mSoundView'");
    target.mSoundView = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.settings_remind_notice, "field 'mNoticeView'");
    target.mNoticeView = view;
  }

  public static void reset(SettingsRemindActivity target) {
    target.mSwitchView = null;
    target.mVibrateView = null;
    target.mSoundView = null;
    target.mNoticeView = null;
  }
}
