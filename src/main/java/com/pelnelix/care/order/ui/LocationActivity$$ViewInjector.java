/*
 * Binds the views of a location-picking screen to LocationActivity fields by id, and makes a tap
 * on the confirm view call doSure. inject runs after the layout is set. reset nulls the same four
 * fields, so a reset target's views must not be used.
 */
package com.pelnelix.care.order.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.pelnelix.care.R;

public class LocationActivity$$ViewInjector {
  /**
   * Each required id is looked up in source and cast to the field's declared view type. A missing
   * view makes findRequiredView fail with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final LocationActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.location_activity_sure, "field 'mLocationSure' and method 'doSure'");
    target.mLocationSure = (TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override
        public void onClick(
          android.view.View p0
        ) {
          target.doSure();
        }
      });
    view = finder.findRequiredView(source, R.id.activity_location_list, "field 'mListView'");
    target.mListView = (ListView) view;
    view = finder.findRequiredView(source, R.id.location_activity_edit, "field 'mLocatonEd'");
    target.mLocatonEd = (EditText) view;
    view = finder.findRequiredView(source, R.id.activity_location_bmapView, "field 'mMapView'");
    target.mMapView = (MapView) view;
  }

  public static void reset(LocationActivity target) {
    target.mLocationSure = null;
    target.mListView = null;
    target.mLocatonEd = null;
    target.mMapView = null;
  }
}
