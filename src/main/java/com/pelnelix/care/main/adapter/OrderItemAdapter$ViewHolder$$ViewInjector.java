/*
 * Binds the seven views of an order list row (avatar, price, time, date, type, user name and
 * address) into OrderItemAdapter.ViewHolder, and nulls them all in reset. Every lookup is
 * required, so the holder cannot be built from a row layout that lacks any of these ids, and the
 * error names the missing field. The avatar is cast to CircleImageView and the other six to
 * TextView.
 */
package com.pelnelix.care.main.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

public class OrderItemAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_list_order_avatar, "field 'avatar'");
    target.avatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.item_list_order_price, "field 'price'");
    target.price = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_order_time, "field 'time'");
    target.time = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_order_date, "field 'date'");
    target.date = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_order_type, "field 'type'");
    target.type = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_order_username, "field 'username'");
    target.username = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_order_address, "field 'address'");
    target.address = (TextView) view;
  }

  public static void reset(OrderItemAdapter.ViewHolder target) {
    target.avatar = null;
    target.price = null;
    target.time = null;
    target.date = null;
    target.type = null;
    target.username = null;
    target.address = null;
  }
}
