/*
 * Binds AdCoverActivity's pull-to-refresh layout and web view from its layout into the activity's
 * fields, and clears both on reset.
 */
package com.pelnelix.care.main.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class AdCoverActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.main.ui.AdCoverActivity target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.activity_cover_layout, "field 'mRefreshView'");
    target.mRefreshView = (com.pelnelix.base.view.pullview.PullToRefreshLayout) view;
    view = finder.findRequiredView(source, R.id.activity_cover_webview, "field 'mWebView'");
    target.mWebView = (com.pelnelix.base.view.pullview.PullableWebView) view;
  }

  /**
   * Drops both view references so the activity stops holding them.
   */
  public static void reset(com.pelnelix.care.main.ui.AdCoverActivity target) {
    target.mRefreshView = null;
    target.mWebView = null;
  }
}
