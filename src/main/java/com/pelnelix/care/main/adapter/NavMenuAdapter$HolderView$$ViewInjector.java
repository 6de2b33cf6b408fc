/*
 * Binds the label, count and icon views of one navigation menu row into a
 * NavMenuAdapter.HolderView, and nulls them in reset. Each lookup is required, so a row layout
 * missing one of these ids fails when the holder is built.
 */
package com.pelnelix.care.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class NavMenuAdapter$HolderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NavMenuAdapter.HolderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.menu_list_item_label, "field 'mTextView'");
    target.mTextView = (TextView) view;
    view = finder.findRequiredView(source, R.id.menu_list_item_count, "field 'mCountView'");
    target.mCountView = (TextView) view;
    view = finder.findRequiredView(source, R.id.menu_list_item_icon, "field 'mImageView'");
    target.mImageView = (ImageView) view;
  }

  public static void reset(NavMenuAdapter.HolderView target) {
    target.mTextView = null;
    target.mCountView = null;
    target.mImageView = null;
  }
}
