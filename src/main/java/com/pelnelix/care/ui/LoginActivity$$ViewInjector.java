/*
 * Binds the login screen's views into a LoginActivity's fields and clears them again. inject looks
 * up each layout id through the ButterKnife finder, casts the found view to the field's type and
 * stores it. reset sets the same eight fields back to null. inject has to run before anything
 * reads these fields; LoginActivity.onCreate calls it before initView.
 */
package com.pelnelix.care.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class LoginActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.ui.LoginActivity target, Object source) {
    View view;
    // ButterKnife's findRequiredView fails when the id is not in the source, and the quoted text
    // names the field in that failure, so each field here must have its view in the layout.
    view = finder.findRequiredView(source, R.id.login_activity_weixin, "field 'mLoginWeixin'");
    target.mLoginWeixin = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.login_activity_qq, "field 'mLoginQq'");
    target.mLoginQq = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.login_layout_password, "field 'mEtPassword'");
    target.mEtPassword = (EditText) view;

    view = finder.findRequiredView(source, R.id.login_activity_weibo, "field 'mLoginWeibo'");
    target.mLoginWeibo = (LinearLayout) view;

    view = finder.findRequiredView(source, R.id.login_layout_login_button, "field 'mLoginTv'");
    target.mLoginTv = (TextView) view;

    view = finder.findRequiredView(source, R.id.login_layout_reset_button, "field 'mResetTv'");
    target.mResetTv = (TextView) view;

    view = finder.findRequiredView(source, R.id.login_layout_account, "field 'mEtAccount'");
    target.mEtAccount = (EditText) view;

    view = finder.findRequiredView(source, R.id.login_layout_register_button, "field 'mRegisterTv'");
    target.mRegisterTv = (TextView) view;

  }

  /**
   * Clears exactly the eight fields that inject assigns, so the two methods must be edited
   * together when a bound view is added or removed.
   */
  public static void reset(com.pelnelix.care.ui.LoginActivity target) {
    target.mLoginWeixin = null;
    target.mLoginQq = null;
    target.mEtPassword = null;
    target.mLoginWeibo = null;
    target.mLoginTv = null;
    target.mResetTv = null;
    target.mEtAccount = null;
    target.mRegisterTv = null;
  }
}
