/*
 * Binds the reservation time dialog's seven views to its fields and attaches click handlers.
 * Cancel goes to doCancel, the plus and minus buttons to doAddHour and doReduce, the start-time
 * and date labels to doStartTime and doDatePicker, and OK to doSubmit. The hours label is bound
 * with no click handler. reset nulls all seven fields but leaves the listeners on the views.
 */
package com.pelnelix.care.order.dialog;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

// Generated code from Butterknife. Do not modify!
public class OrderTimeDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderTimeDialog target, Object source) {
    View view;
    // Each lookup fails if the id is missing from the layout, and the text names the field and
    // method in that failure.
    view = finder.findRequiredView(source, R.id.fragment_order_cancle, "field 'mCancelTv' and method 'doCancel'");
    target.mCancelTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_order_hour_add, "field 'mAddTv' and method 'doAddHour'");
    // The cast requires an ImageButton at this id despite the field's name.
    target.mAddTv = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doAddHour();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_order_start_time, "field 'mTimeTv' and method 'doStartTime'");
    target.mTimeTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doStartTime();
        }
      });
    // Only display view here: it shows the hour count and reacts to no clicks.
    view = finder.findRequiredView(source, R.id.fragment_order_nurse_hour, "field 'mHourTv'");
    target.mHourTv = (TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_order_hour_reduce, "field 'mReduceTv' and method 'doReduce'");
    // Like the plus button, this must be an ImageButton in the layout or the cast fails.
    target.mReduceTv = (ImageButton) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doReduce();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_order_date, "field 'mDateTv' and method 'doDatePicker'");
    target.mDateTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doDatePicker();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_order_ok, "field 'mSubmitTv' and method 'doSubmit'");
    target.mSubmitTv = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doSubmit();
        }
      });
  }

  public static void reset(OrderTimeDialog target) {
    target.mCancelTv = null;
    target.mAddTv = null;
    target.mTimeTv = null;
    target.mHourTv = null;
    target.mReduceTv = null;
    target.mDateTv = null;
    target.mSubmitTv = null;
  }
}
