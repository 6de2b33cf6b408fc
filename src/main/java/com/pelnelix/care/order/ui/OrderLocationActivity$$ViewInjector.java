package com.pelnelix.care.order.ui;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.pelnelix.care.R;

/**
 * Binds the single map view, failing if the layout lacks it. reset clears that one reference.
 */
public class OrderLocationActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final OrderLocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.activity_order_location_bmapView, "field 'mMapView'");
    target.mMapView = (MapView) view;
  }

  public static void reset(OrderLocationActivity target) {
    target.mMapView = null;
  }
}
