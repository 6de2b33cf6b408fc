/*
 * Binds the three certificate-screen views to PCertificationActivity's fields by id and clears
 * them again: inject finds each required view in the source through the finder and casts it to its
 * field type, and reset sets the same three fields to null.
 */
package com.pelnelix.care.user.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

// Generated code from Butter Knife. Do not modify!
public class PCertificationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.user.ui.PCertificationActivity target, Object source) {
    View view;
    // The quoted text names the field in the error Butter Knife raises when a required id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.certificate_two_iv, "field 'mCertificateTwo'");
    target.mCertificateTwo = (ImageView) view;
    view = finder.findRequiredView(source, R.id.certificate_submit, "field 'mSubmit'");
    target.mSubmit = (TextView) view;
    view = finder.findRequiredView(source, R.id.certificate_one_iv, "field 'mCertificateOne'");
    target.mCertificateOne = (ImageView) view;
  }

  public static void reset(com.pelnelix.care.user.ui.PCertificationActivity target) {
    target.mCertificateTwo = null;
    target.mSubmit = null;
    target.mCertificateOne = null;
  }
}
