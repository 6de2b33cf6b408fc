/*
 * Sets MyMultiEditDialog's text field to the EditText found by id in the layout passed to
 * ButterKnife.inject, throwing if it is absent, and clears the field in reset.
 */
package com.pelnelix.base.dialog;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class MyMultiEditDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.base.dialog.MyMultiEditDialog target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.dialog_input_panel_edit, "field 'mEditView'");
    target.mEditView = (EditText) view;
  }

  public static void reset(com.pelnelix.base.dialog.MyMultiEditDialog target) {
    target.mEditView = null;
  }
}
