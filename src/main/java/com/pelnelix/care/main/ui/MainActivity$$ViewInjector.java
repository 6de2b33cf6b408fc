/*
 * Binds the three views in MainActivity's layout into its fields. inject looks up each id as a
 * required view and casts it to the field's type. reset sets the same three fields to null so the
 * activity stops holding those views.
 */
package com.pelnelix.care.main.ui;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.FoldingDrawerLayout;
import com.pelnelix.care.R;

public class MainActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'mDrawerLayout'");
    target.mDrawerLayout = (FoldingDrawerLayout) view;
    view = finder.findRequiredView(source, R.id.blur_image, "field 'blurImage'");
    target.blurImage = (ImageView) view;
    view = finder.findRequiredView(source, R.id.content_frame, "field 'contentLayout'");
    target.contentLayout = (FrameLayout) view;
  }

  public static void reset(MainActivity target) {
    target.mDrawerLayout = null;
    target.blurImage = null;
    target.contentLayout = null;
  }
}
