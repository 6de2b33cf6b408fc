/*
 * Binds the four views of the password-change screen to the activity's fields, and clears them
 * again. inject finds each view by its layout id in the given source and casts it to the field's
 * type. reset sets the same fields back to null.
 */
package com.pelnelix.care.setting.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class SettingsChangePasswordActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, SettingsChangePasswordActivity target, Object source) {
    View view;
    // The text naming the field is what ButterKnife puts in its error when no view with this id
    // exists in source.
    view = finder.findRequiredView(source, R.id.et_setting_change_password_old, "field 'mOldPasswordEt'");
    target.mOldPasswordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.tv_setting_change_password_submit, "field 'mSubmit'");
    target.mSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.et_setting_change_password_new, "field 'mNewPasswordEt'");
    target.mNewPasswordEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.et_setting_change_password_new_check, "field 'mCheckPasswordEt'");
    target.mCheckPasswordEt = (EditText) view;
  }

  public static void reset(SettingsChangePasswordActivity target) {
    target.mOldPasswordEt = null;
    target.mSubmit = null;
    target.mNewPasswordEt = null;
    target.mCheckPasswordEt = null;
  }
}
