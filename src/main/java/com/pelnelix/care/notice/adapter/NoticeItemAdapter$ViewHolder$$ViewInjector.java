/*
 * Binds the avatar, content and time views of a notice row to the ViewHolder's fields, and nulls
 * them on reset.
 */
package com.pelnelix.care.notice.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class NoticeItemAdapter$ViewHolder$$ViewInjector {
  /**
   * Each lookup throws, naming the quoted field, when the row lacks that id; the avatar is cast to
   * CircleImageView.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.notice.adapter.NoticeItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.notice_list_item_userhead, "field 'mNoticeHead'");
    target.mNoticeHead = (com.pelnelix.base.view.CircleImageView) view;
    view = finder.findRequiredView(source, R.id.notice_list_item_content, "field 'mNoticeContent'");
    target.mNoticeContent = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.notice_list_item_time, "field 'mNoticeTime'");
    target.mNoticeTime = (android.widget.TextView) view;
  }

  /**
   * Releases the three view references held by the holder.
   */
  public static void reset(com.pelnelix.care.notice.adapter.NoticeItemAdapter.ViewHolder target) {
    target.mNoticeHead = null;
    target.mNoticeContent = null;
    target.mNoticeTime = null;
  }
}
