/*
 * Binds the views of OrderPayActivity's layout into its fields and wires two click handlers, and
 * clears those fields again. inject looks up each view by id through the finder, casts it to the
 * field's type, and attaches listeners that call doPayId on the submit view and doCoupon on the
 * coupon view. reset nulls the nine bound fields.
 */
package com.pelnelix.care.order.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class OrderPayActivity$$ViewInjector {
  /**
   * target is final so the anonymous listeners can capture it. ButterKnife's findRequiredView
   * fails with an error that includes the description string when a view id is not in the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.order.ui.OrderPayActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_order_total_price, "field 'mTotalPrice'");
    target.mTotalPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_balance_select, "field 'mBalanceCb'");
    target.mBalanceCb = (CheckBox) view;
    view = finder.findRequiredView(source, R.id.activity_order_price, "field 'mOrderPrice'");
    target.mOrderPrice = (TextView) view;
    // The submit view is both stored in mSubmit and given a listener, which is why the description
    // names a field and a method.
    view = finder.findRequiredView(source, R.id.activity_order_pay_submit, "field 'mSubmit' and method 'doPayId'");
    target.mSubmit = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doPayId();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_order_paid, "field 'mPaid'");
    target.mPaid = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_discount, "field 'mDiscount'");
    target.mDiscount = (TextView) view;
    view = finder.findRequiredView(source, R.id.order_balance, "field 'mOrderBalance'");
    target.mOrderBalance = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_pay_amount, "field 'mAmountView'");
    target.mAmountView = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_hour, "field 'mOrderHour'");
    target.mOrderHour = (TextView) view;
    // The coupon row is only given a click listener and is not stored in any field, so reset has
    // nothing to clear for it.
    view = finder.findRequiredView(source, R.id.activity_order_pay_coupon, "method 'doCoupon'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0
        ) {
          target.doCoupon();
        }
      });
  }

  /**
   * Only the field references are cleared. The click listeners set by inject stay attached to the
   * views.
   */
  public static void reset(com.pelnelix.care.order.ui.OrderPayActivity target) {
    target.mTotalPrice = null;
    target.mBalanceCb = null;
    target.mOrderPrice = null;
    target.mSubmit = null;
    target.mPaid = null;
    target.mDiscount = null;
    target.mOrderBalance = null;
    target.mAmountView = null;
    target.mOrderHour = null;
  }
}
