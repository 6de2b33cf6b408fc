package com.pelnelix.care.order.ui;

import android.os.Bundle;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.order.model.Order;

/**
 * Shows a marker at the order's location at zoom 17, with the user's own location layer enabled.
 */
public class OrderLocationActivity extends BackActivity {
    @InjectView(R.id.activity_order_location_bmapView)
    MapView mMapView;

    private BaiduMap mBaiduMap = null;
    private Order mOrder;
    private double mLat;
    private double mLong;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_location);
        ButterKnife.inject(this);

        // The map is fetched before the order check so onDestroy can still disable location when
        // onCreate finishes early.
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);
        mOrder = (Order) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_ORDER);
        if(mOrder == null) {
            finish();
        } else {
            inintMap();
        }
    }

    private void inintMap() {
        setTitle(R.string.location_order_address);
        MapStatusUpdateFactory.zoomTo(17);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMyLocationEnabled(true);

        mLat = mOrder.getLocation().getLat();
        mLong = mOrder.getLocation().getLng();

        LatLng ll = new LatLng(mLat, mLong);
        mBaiduMap.addOverlay(new MarkerOptions().position(ll).
                icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marka)));

        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(17).build()));
        mBaiduMap.animateMapStatus(status);
    }

    @Override
    protected void onPause() {
        // The map view's lifecycle is forwarded as the Baidu map SDK requires.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Location is turned off before the map view is destroyed. mMapView is unusable after this
        // point.
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }
}
