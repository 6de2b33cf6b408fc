/*
 * Binds the thumbnail, title and time views of an action row to the ViewHolder's fields, and nulls
 * them again on reset.
 */
package com.pelnelix.care.notice.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class ActionItemAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup throws, naming the quoted field, if the row lacks that id; the casts assume the
   * layout's view types match.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.notice.adapter.ActionItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.action_list_item_thumbnail, "field 'mActionIV'");
    target.mActionIV = (android.widget.ImageView) view;
    view = finder.findRequiredView(source, R.id.action_list_item_title, "field 'mActionTitle'");
    target.mActionTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.action_list_item_time, "field 'mActionTime'");
    target.mActionTime = (android.widget.TextView) view;
  }

  /**
   * Releases the three view references held by the holder.
   */
  public static void reset(com.pelnelix.care.notice.adapter.ActionItemAdapter.ViewHolder target) {
    target.mActionIV = null;
    target.mActionTitle = null;
    target.mActionTime = null;
  }
}
