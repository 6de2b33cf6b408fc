/*
 * Binds the four views of the first registration screen onto a RegisterFristFragment and clears
 * them again. inject looks up each id in source through the finder, which requires the view to be
 * present, and casts it into the matching field. reset nulls the same fields, so the fragment
 * stops holding those views.
 */
package com.pelnelix.care.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class RegisterFristFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final RegisterFristFragment target, Object source) {
    View view;
    // The quoted field name only describes which binding failed when the view is absent.
    view = finder.findRequiredView(source, R.id.register_layout_mobile_ed, "field 'mMobileEdt'");
    target.mMobileEdt = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_layout_code_ed, "field 'mCodeEdt'");
    target.mCodeEdt = (EditText) view;
    view = finder.findRequiredView(source, R.id.register_layout_next_btn, "field 'mNextBtn'");
    target.mNextBtn = (TextView) view;
    view = finder.findRequiredView(source, R.id.register_layout_code_btn, "field 'mCodeBtn'");
    target.mCodeBtn = (Button) view;
  }

  public static void reset(RegisterFristFragment target) {
    target.mMobileEdt = null;
    target.mCodeEdt = null;
    target.mNextBtn = null;
    target.mCodeBtn = null;
  }
}
