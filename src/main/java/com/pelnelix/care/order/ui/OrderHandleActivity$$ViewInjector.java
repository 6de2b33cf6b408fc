package com.pelnelix.care.order.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

/**
 * Binds layout views to the activity's fields by id and wires the three click methods.
 * findRequiredView fails when an id is absent from the layout; the quoted text names the field and
 * method in that failure.
 */
public class OrderHandleActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderHandleActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_count, "field 'mCount'");
    target.mCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_average, "field 'mAverage'");
    target.mAverage = (TextView) view;
    // The click methods must not be private, since this class calls them directly.
    view = finder.findRequiredView(source, R.id.activity_order_handle_submit, "field 'mSubmit' and method 'doSubmit'");
    target.mSubmit = (Button) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.doSubmit();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_order_handle_name, "field 'mName'");
    target.mName = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_price, "field 'mPrice'");
    target.mPrice = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_time, "field 'mTime'");
    target.mTime = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_address, "field 'mAddress'");
    target.mAddress = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_avatar, "field 'mAvatar'");
    target.mAvatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_bmapView, "field 'mMapView'");
    target.mMapView = (MapView) view;
    view = finder.findRequiredView(source, R.id.activity_order_handle_accept, "field 'mAccept' and method 'doAccept'");
    target.mAccept = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.doAccept();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_order_handle_refuse, "field 'mRefuse' and method 'doRefuse'");
    target.mRefuse = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          target.doRefuse();
        }
      });
  }

  /**
   * Only clears the field references. The click listeners set in inject stay attached to the
   * views.
   */
  public static void reset(OrderHandleActivity target) {
    target.mCount = null;
    target.mAverage = null;
    target.mSubmit = null;
    target.mName = null;
    target.mPrice = null;
    target.mTime = null;
    target.mAddress = null;
    target.mAvatar = null;
    target.mMapView = null;
    target.mAccept = null;
    target.mRefuse = null;
  }
}
