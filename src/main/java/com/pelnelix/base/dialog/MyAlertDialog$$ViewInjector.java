/*
 * Wires MyAlertDialog's list field to the ListView in the layout that its constructor passes to
 * ButterKnife.inject, and sets that field back to null in reset.
 */
package com.pelnelix.base.dialog;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class MyAlertDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.base.dialog.MyAlertDialog target, Object source) {
    View view;
    // The lookup throws if the layout lacks this id.
    view = finder.findRequiredView(source, R.id.dialog_custom_panel_list, "field 'mListView'");
    target.mListView = (ListView) view;
  }

  public static void reset(com.pelnelix.base.dialog.MyAlertDialog target) {
    target.mListView = null;
  }
}
