/*
 * Binds the real-name screen's submit button, ID image and two text inputs to RealNameActivity's
 * fields. inject finds each required view by id in the source through the finder and casts it to
 * the field's type; reset sets all four fields back to null.
 */
package com.pelnelix.care.user.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

// Generated code from Butter Knife. Do not modify!
public class RealNameActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.user.ui.RealNameActivity target, Object source) {
    View view;
    // The quoted text names the field in the error Butter Knife raises when a required id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.real_name_submit, "field 'mSubmit'");
    target.mSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.realname_camera_iv, "field 'mIDIv'");
    target.mIDIv = (ImageView) view;
    view = finder.findRequiredView(source, R.id.auth_real_text, "field 'mRealNameEt'");
    target.mRealNameEt = (EditText) view;
    view = finder.findRequiredView(source, R.id.realname_phone, "field 'mPhoneEt'");
    target.mPhoneEt = (EditText) view;
  }

  public static void reset(com.pelnelix.care.user.ui.RealNameActivity target) {
    target.mSubmit = null;
    target.mIDIv = null;
    target.mRealNameEt = null;
    target.mPhoneEt = null;
  }
}
