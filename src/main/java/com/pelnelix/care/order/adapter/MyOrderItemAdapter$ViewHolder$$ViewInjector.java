/*
 * Binds the seven views of one order row to a ViewHolder's fields and clears them again. inject
 * looks up each view by id in the source and casts it to the field's type, and reset sets all
 * seven fields to null.
 */
package com.pelnelix.care.order.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

public class MyOrderItemAdapter$ViewHolder$$ViewInjector {
  /**
   * findRequiredView fails when an id is absent from the layout; the text names the field for that
   * message. The casts require the ids to be a TextView, or a CircleImageView for the avatar.
   */
  public static void inject(ButterKnife.Finder finder, final MyOrderItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_list_my_order_address, "field 'address'");
    target.address = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_my_order_username, "field 'username'");
    target.username = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_my_order_type, "field 'type'");
    target.type = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_my_order_price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_my_order_status, "field 'status'");
    target.status = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_my_order_date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_my_order_avatar, "field 'avatar'");
    target.avatar = (CircleImageView) view;
  }

  /**
   * Drops the view references only; the views themselves stay unchanged.
   */
  public static void reset(MyOrderItemAdapter.ViewHolder target) {
    target.address = null;
    target.username = null;
    target.type = null;
    target.price = null;
    target.status = null;
    target.date = null;
    target.avatar = null;
  }
}
