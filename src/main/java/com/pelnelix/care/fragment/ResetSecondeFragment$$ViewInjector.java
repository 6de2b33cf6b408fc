/*
 * Binds the three views of the second reset-password layout into ResetSecondeFragment's fields by
 * id, and clears them again. findRequiredView fails, naming the quoted field, when an id is
 * missing from the source view.
 */
package com.pelnelix.care.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class ResetSecondeFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final ResetSecondeFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.reset_layout_password_new, "field 'mPasswordAgainEdt'");
    target.mPasswordAgainEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.reset_layout_subimt, "field 'mResetBtn'");
    target.mResetBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.reset_layout_password_agin, "field 'mPasswordNewEdt'");
    target.mPasswordNewEdt = (EditText) view;
  }

  /**
   * Nulls every bound field so the fragment stops holding the old views.
   */
  public static void reset(ResetSecondeFragment target) {
    target.mPasswordAgainEdt = null;
    target.mResetBtn = null;
    target.mPasswordNewEdt = null;
  }
}
