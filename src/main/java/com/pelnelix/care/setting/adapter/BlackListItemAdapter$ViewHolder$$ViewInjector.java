/*
 * Binds the three views of a blacklist row to the fields of BlackListItemAdapter.ViewHolder, which
 * calls ButterKnife.inject in its constructor. inject looks up each id in source through the
 * finder, casts the view to the field's type and assigns it. The text passed with each lookup
 * names the target field for the failure message.
 */
package com.pelnelix.care.setting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

public class BlackListItemAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final BlackListItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.blacklist_list_item_detete, "field 'mBlackItemdeleteTv'");
    target.mBlackItemdeleteTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.blacklist_list_item_name, "field 'mBlackItemNameTv'");
    target.mBlackItemNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.blacllist_list_item_head, "field 'mBlackItemHeadIv'");
    target.mBlackItemHeadIv = (CircleImageView) view;
  }

  /**
   * Nulls all three fields, so the holder no longer keeps the row's views reachable.
   */
  public static void reset(BlackListItemAdapter.ViewHolder target) {
    target.mBlackItemdeleteTv = null;
    target.mBlackItemNameTv = null;
    target.mBlackItemHeadIv = null;
  }
}
