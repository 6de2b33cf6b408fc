/*
 * Shows a Baidu map in one of two modes chosen from the launch intent: with latitude and longitude
 * extras it pins that point, and without them it lets the user pick a location to send back. In
 * pick mode, a LocationClient streams fixes to MyLocationListenner, and the first fix places a
 * draggable marker and starts a reverse geocode. MyGeoCoderResultListener stores the resulting
 * address. The send menu action returns the current point and address through setResult. Lifecycle
 * callbacks keep the map view, the SDK error receiver and the location client started and stopped
 * with the activity.
 */
package com.pelnelix.care.chat.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.f;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.pelnelix.base.ui.CloseActivity;
import com.pelnelix.base.util.LogUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;

public class MapActivity extends CloseActivity {
    private static final String TAG = MapActivity.class.getSimpleName();

    /**
     * These three keys serve as input in view mode and as output in the result intent built by
     * sendLocation.
     */
    public static final String EXTRA_MAP_LAT = "com.tuopan.upp.extra.EXTRA_MAP_LAT";
    public static final String EXTRA_MAP_LNG = "com.tuopan.upp.extra.EXTRA_MAP_LNG";
    public static final String EXTRA_ADDRESS = "com.tuopan.upp.extra.EXTRA_ADDRESS";

    private IntentFilter mFilter;
    private SDKReceiver mReceiver;
    private BaiduMap mMap;
    private MapView mMapView;
    private LocationClient mLocationClient;
    private BDLocationListener myListener = new MyLocationListenner();
    private BitmapDescriptor mMarkaBitmap;
    /**
     * Cleared by the first fix, so the camera is centred and the marker added just once.
     */
    private boolean isFirstLocation = true;
    private GeoCoder mSearch;
    /**
     * The point that sendLocation returns: the first fix, or the marker's position after a drag.
     */
    private BDLocation mLastLocation;
    private String address;
    /**
     * Counts reverse-geocode requests still in flight, so that only the reply to the newest
     * request sets address.
     */
    private int mPendingGeoCodes;
    private ProgressDialog mProgressDialog;
    /**
     * True in view mode; it decides whether the send menu is inflated.
     */
    private boolean isShowMap;
    /**
     * Kept so that the location listener can enable the send action once a fix arrives.
     */
    private MenuItem mItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Initialized before setContentView, because the layout contains the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_chat_baidumap);

        // The filter is built here but registered only in onResume and unregistered in onPause, so
        // SDK errors are reported only while the activity is in the foreground.
        mFilter = new IntentFilter();
        mFilter.addAction(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR);
        mFilter.addAction(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR);
        mReceiver = new SDKReceiver();

        initMapView();
    }

    private void initMapView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        mMapView.setLongClickable(true);

        // Zoom level 17 is applied in both modes, before any point is shown.
        MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(17);
        mMap = mMapView.getMap();
        mMap.animateMapStatus(status);

        mMarkaBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marka);

        Intent intent = getIntent();
        // Both coordinates must be present to enter view mode. If either is missing, the activity
        // falls back to pick mode.
        if (intent.hasExtra(EXTRA_MAP_LAT)
                && intent.hasExtra(EXTRA_MAP_LNG)) {
            setTitle(R.string.map_activity_title);
            isShowMap = true;
            showMap(intent.getDoubleExtra(EXTRA_MAP_LAT, 0),
                    intent.getDoubleExtra(EXTRA_MAP_LNG, 0),
                    intent.getStringExtra(EXTRA_ADDRESS));
        } else {
            setTitle(R.string.map_activity_share_title);
            isShowMap = false;
            showLocation();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //注册 SDK 广播监听者
        registerReceiver(mReceiver, mFilter);
        mMapView.onResume();

        // mLocationClient is created only in pick mode, so in view mode no location updates run.
        // In pick mode they follow resume and pause.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        //取消监听 SDK 广播
        unregisterReceiver(mReceiver);
        mMapView.onPause();

        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient = null;
            // The location layer is turned off only when it was turned on, which happens in pick
            // mode.
            mMap.setMyLocationEnabled(false);
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        mMapView.onDestroy();
        mMapView = null;

        Intent intent = new Intent(this, f.class);
        stopService(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // View mode keeps the default menu, so it has no send action.
        if (isShowMap) {
            return super.onCreateOptionsMenu(menu);
        }
        getMenuInflater().inflate(R.menu.chat_maps_menu, menu);
        mItem = menu.getItem(0);
        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        if (item.getItemId() == R.id.action_send) {
            sendLocation();
            return true;
        }
        return super.onMenuItemSelected(featureId, item);
    }

    /**
     * Adds a fixed, non-draggable marker at the given point and moves the camera there without
     * animation.
     */
    private void showMap(double latitude, double longitude, String address) {
        LatLng point = new LatLng(latitude, longitude);
        mMap.addOverlay(new MarkerOptions().position(point).icon(mMarkaBitmap));
        mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(point));
    }

    private void showLocation() {
        mProgressDialog = new ProgressDialog(this);
        // Only a cancel, such as the back key, ends the wait. Because no location exists yet,
        // cancelling closes the activity.
        mProgressDialog.setCanceledOnTouchOutside(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage(getString(R.string.map_activity_waiting_location));
        mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                finish();
            }
        });
        mProgressDialog.show();

        mMap.setMyLocationEnabled(true);
        mLocationClient = new LocationClient(this);
        mLocationClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        option.setCoorType("bd09ll");
        // Asks for a fix every 1000 ms. Each fix updates the location dot, but only the first one
        // sets mLastLocation.
        option.setScanSpan(1000);
        option.setAddrType("all");
        mLocationClient.setLocOption(option);

        // The geocoder is created only in pick mode. onDestroy checks for null before destroying
        // it.
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(new MyGeoCoderResultListener());

        mMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }

            @Override
            public void onMarkerDrag(Marker marker) {
            }

            // The marker is added only after the first fix has set mLastLocation. The dragged
            // point replaces that fix, without the fix's address, and sendLocation returns it.
            @Override
            public void onMarkerDragEnd(Marker marker) {
                //获取拖动后的经纬度
                LogUtils.info(TAG, "onMarkerDragEnd: location=" + marker.getPosition());
                mLastLocation = new BDLocation();
                mLastLocation.setLatitude(marker.getPosition().latitude);
                mLastLocation.setLongitude(marker.getPosition().longitude);
                getReverseGeoCode();
            }
        });
    }

    private void getReverseGeoCode() {
        // Cleared first so that, until the new reverse-geocode result arrives, sendLocation falls
        // back to the fix's own address string (none for a dragged point) instead of sending the
        // address of an earlier point.
        address = null;
        if (mSearch != null && mLastLocation != null) {
            LatLng point = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            if (mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(point))) {
                // The counter rises only when the request was accepted. For example, two quick
                // drags raise it to 2. The first reply drops it to 1 and is ignored, and the
                // second drops it to 0 and sets address.
                mPendingGeoCodes++;
            }
        }
    }

    /**
     * Receives reverse-geocode replies from mSearch. The forward-geocode callback does nothing
     * with its result.
     */
    public class MyGeoCoderResultListener implements OnGetGeoCoderResultListener{

        @Override
        public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
            if (geoCodeResult != null && geoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            }
        }

        @Override
        public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
            // Only a successful result for the latest point sets the address; on failure it stays
            // null and the fallback in sendLocation applies.
            if (--mPendingGeoCodes == 0 && reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
                LogUtils.info(TAG, "onGetReverseGeoCodeResult: address=" + reverseGeoCodeResult.getAddress());
                address = reverseGeoCodeResult.getAddress();
            }
        }
    }

    /**
     * 构造广播监听类，监听 SDK key 验证以及网络异常广播
     */
    public class SDKReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // The receiver is registered only for these two actions. Each one shows a short toast,
            // and the activity stays open.
            if (action.equals(SDKInitializer.SDK_BROADTCAST_ACTION_STRING_PERMISSION_CHECK_ERROR)) {
                ToastUtils.showShort(R.string.map_activity_error_permission);
            } else if (action.equals(SDKInitializer.SDK_BROADCAST_ACTION_STRING_NETWORK_ERROR)) {
                ToastUtils.showShort(R.string.map_activity_error_network);
            }
        }
    }

    /**
     * Handles each fix from mLocationClient in pick mode. It updates the location dot on every
     * fix, and it sets the sendable point and marker only on the first.
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // mMapView is nulled in onDestroy, so a fix delivered after destruction is ignored.
            if (location == null || mMapView == null) {
                return;
            }
            LogUtils.info(TAG, "onReceiveLocation: latitude=" + location.getLatitude() + "; longitude=" + location.getLongitude() + "; address=" + location.getAddrStr());

            // Runs on every fix. After the first one, dismiss has no visible effect.
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (mItem != null) {
                mItem.setEnabled(true);
            }

            // The fix's accuracy radius sets the size of the accuracy circle around the dot.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针 0-360
                    .direction(100).latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mMap.setMyLocationData(locData);

            // Only the first fix becomes mLastLocation and triggers a reverse geocode. Later fixes
            // move the dot but not the point that will be sent, so a dragged marker position is
            // not overwritten.
            if (mLastLocation == null) {
                mLastLocation = location;
                getReverseGeoCode();
            }
            if (isFirstLocation) {
                isFirstLocation = false;
                // On the first fix, mLastLocation was just set to this same location, so the
                // coordinates match and it is kept.
                if (mLastLocation.getLatitude() != location.getLatitude() || mLastLocation.getLongitude() != location.getLongitude()) {
                    mLastLocation = location;
                }
                LatLng ll = new LatLng(mLastLocation.getLatitude(),
                        mLastLocation.getLongitude());
                MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
                mMap.animateMapStatus(status);

                // The marker's zIndex of 9 and draggable flag let the user move it. Dropping it
                // replaces mLastLocation through onMarkerDragEnd.
                OverlayOptions options = new MarkerOptions()
                        .position(ll)
                        .icon(mMarkaBitmap)
                        .zIndex(9)
                        .draggable(true);
                mMap.addOverlay(options);
            }
        }

        @Override
        public void onReceivePoi(BDLocation bdLocation) {

        }
    }

    /**
     * Finishes without calling setResult, so the caller gets no location back.
     */
    public void back(View v) {
        finish();
    }

    /**
     * Reached from the send action. It returns the point and address to the caller and closes the
     * activity.
     */
    private void sendLocation() {
        LogUtils.debug(TAG, "sendLocation: latitude=" + mLastLocation.getLatitude()
                + "; longitude=" + mLastLocation.getLongitude()
                + "; address=" + mLastLocation.getAddrStr());
        // Reuses the launch intent, so any extras the caller put in come back with the location
        // extras.
        Intent intent = getIntent();
        intent.putExtra(EXTRA_MAP_LAT, mLastLocation.getLatitude());
        intent.putExtra(EXTRA_MAP_LNG, mLastLocation.getLongitude());
        // A reverse-geocoded address is preferred. Otherwise the fix's own address string is used,
        // and a dragged point has none.
        intent.putExtra(EXTRA_ADDRESS, address != null ? address : mLastLocation.getAddrStr());
        setResult(RESULT_OK, intent);
        finish();
    }
}
