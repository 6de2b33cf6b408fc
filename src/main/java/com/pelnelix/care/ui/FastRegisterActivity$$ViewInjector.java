/*
 * Binds the registration screen's seven views to the activity's injected fields and later clears
 * them. inject must run after the layout is set, since every lookup is by id in source; reset
 * undoes it.
 */
package com.pelnelix.care.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class FastRegisterActivity$$ViewInjector {
  /**
   * Each findRequiredView call looks up one id in source, and its quoted field name is the text
   * ButterKnife puts in its error if that view is missing. The cast then fixes the widget type
   * each field expects, so a layout element of another type fails here at bind time.
   */
  public static void inject(ButterKnife.Finder finder, final FastRegisterActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fastreg_layout_password_agin, "field 'mPassWordEdtTwo'");
    target.mPassWordEdtTwo = (EditText) view;
    view = finder.findRequiredView(source, R.id.fastreg_layout_next_btn, "field 'mRegisterTv'");
    target.mRegisterTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastreg_layout_mobile_ed, "field 'mMobileEdt'");
    target.mMobileEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.fastreg_layout_code_ed, "field 'mCodeEdt'");
    target.mCodeEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.fastreg_layout_service_terms, "field 'mServiceTv'");
    target.mServiceTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fastreg_layout_password_new, "field 'mPassWordEdt'");
    target.mPassWordEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.fastreg_layout_code_btn, "field 'mCodeBtn'");
    target.mCodeBtn = (Button) view;
  }

  /**
   * Nulls every field that inject set, so the activity no longer holds references to the view tree
   * after it is unbound.
   */
  public static void reset(FastRegisterActivity target) {
    target.mPassWordEdtTwo = null;
    target.mRegisterTv = null;
    target.mMobileEdt = null;
    target.mCodeEdt = null;
    target.mServiceTv = null;
    target.mPassWordEdt = null;
    target.mCodeBtn = null;
  }
}
