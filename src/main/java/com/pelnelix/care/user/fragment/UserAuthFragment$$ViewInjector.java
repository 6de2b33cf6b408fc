/*
 * Binds UserAuthFragment's views from its layout. inject finds each of the four view ids, casts it
 * into the matching field, and gives the two RelativeLayout rows click listeners that call the
 * fragment's navigation methods. reset sets the same fields back to null.
 */
package com.pelnelix.care.user.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class UserAuthFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final UserAuthFragment target, Object source) {
    View view;
    // findRequiredView fails with this field and method description when the id is absent from the
    // layout, so a layout mismatch shows up here and not as a later null field.
    view = finder.findRequiredView(source, R.id.auth_real_rel, "field 'mAuthRel' and method 'go2RealNameActivity'");
    target.mAuthRel = (RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0) {
        target.go2RealNameActivity();
      }
    });
    view = finder.findRequiredView(source, R.id.profession_real_rel, "field 'mprofessionRel' and method 'go2Professionctivity'");
    target.mprofessionRel = (RelativeLayout) view;
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(
        View p0) {
        target.go2Professionctivity();
      }
    });
    view = finder.findRequiredView(source, R.id.fragment_profession_pvcert, "field 'mPvcertTv'");
    target.mPvcertTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.auth_real_text, "field 'mTextView'");
    target.mTextView = (TextView) view;
  }

  public static void reset(UserAuthFragment target) {
    target.mAuthRel = null;
    target.mprofessionRel = null;
    target.mPvcertTv = null;
    target.mTextView = null;
  }
}
