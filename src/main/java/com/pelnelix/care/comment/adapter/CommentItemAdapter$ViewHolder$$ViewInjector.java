/*
 * Fills the nine view fields of CommentItemAdapter.ViewHolder by looking up each id in the source
 * and casting the result to the field's type. A missing view makes findRequiredView fail, and the
 * quoted field name identifies which one. reset sets the same nine fields to null, so the holder
 * no longer refers to the row's views.
 */
package com.pelnelix.care.comment.adapter;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

public class CommentItemAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final CommentItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.comment_list_item_userhead, "field 'mUserHeadIv'");
    target.mUserHeadIv = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.comment_list_item_usercontent, "field 'mUserContentTv'");
    target.mUserContentTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_list_item_time, "field 'mTimeTv'");
    target.mTimeTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_tradeuser_head_iv, "field 'mTradeUserHeadIv'");
    target.mTradeUserHeadIv = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.comment_tradeuser_stars, "field 'mLevel'");
    target.mLevel = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.comment_tradeuser_count, "field 'mTradeUserCountTv'");
    target.mTradeUserCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_tradeuser_name, "field 'mTradeUserNameTv'");
    target.mTradeUserNameTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_user_count, "field 'mUserCountTv'");
    target.mUserCountTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.comment_list_item_user_name, "field 'mUserNameTv'");
    target.mUserNameTv = (TextView) view;
  }

  /**
   * This clears exactly the fields inject set. Any field added to one method must also be added to
   * the other.
   */
  public static void reset(CommentItemAdapter.ViewHolder target) {
    target.mUserHeadIv = null;
    target.mUserContentTv = null;
    target.mTimeTv = null;
    target.mTradeUserHeadIv = null;
    target.mLevel = null;
    target.mTradeUserCountTv = null;
    target.mTradeUserNameTv = null;
    target.mUserCountTv = null;
    target.mUserNameTv = null;
  }
}
