/*
 * Binds the fragment's map view field from the inflated layout and clears it again; inject must
 * run before the fragment reads mMapView.
 */
package com.pelnelix.care.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.pelnelix.care.R;

public class MainMapFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final MainMapFragment target, Object source) {
    View view;
    // The description string names the field in the error raised when the id is missing from the
    // layout.
    view = finder.findRequiredView(source, R.id.main_fragment_mapView, "field 'mMapView'");
    target.mMapView = (MapView) view;
  }

  public static void reset(MainMapFragment target) {
    target.mMapView = null;
  }
}
