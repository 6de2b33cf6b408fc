/*
 * Binds the comment dialog's views. It finds the content EditText and the rating bar in the source
 * and stores them in the dialog's fields, then wires the cancel view to doCancel and the OK view
 * to doSubmit. reset clears the two view fields, but the click listeners stay on the views.
 */
package com.pelnelix.care.order.dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

// Generated code from Butterknife. Do not modify!
public class OrderCommentDialog$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderCommentDialog target, Object source) {
    View view;
    // findRequiredView fails when the id is missing from the inflated layout, and this text names
    // the field in that failure.
    view = finder.findRequiredView(source, R.id.activity_order_comment_content, "field 'mContentView'");
    target.mContentView = (EditText) view;
    view = finder.findRequiredView(source, R.id.order_comment_rating, "field 'mRstingBar'");
    target.mRstingBar = (RatingBar) view;
    view = finder.findRequiredView(source, R.id.activity_order_comment_cancle, "method 'doCancel'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doCancel();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_order_comment_ok, "method 'doSubmit'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0) {
          target.doSubmit();
        }
      });
  }

  public static void reset(OrderCommentDialog target) {
    target.mContentView = null;
    target.mRstingBar = null;
  }
}
