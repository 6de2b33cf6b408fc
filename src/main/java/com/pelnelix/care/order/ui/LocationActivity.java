/*
 * Lets the user pick a place on a map and returns its latitude, longitude and address text to the
 * calling activity. The location client centres the map once on the device position. Each finished
 * map move drops a marker and reverse-geocodes the centre, and its city, district and street feed
 * a suggestion search whose results fill the list. Drawing or tapping a row sets mCity, and
 * tapping also fills the edit box. Text changes in the box are forward-geocoded within mCity, and
 * a successful result stores the point and mAddress. The search menu item returns these only once
 * mAddress is set.
 */
package com.pelnelix.care.order.ui;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.f;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.LogUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;

import java.util.List;

/**
 * @describe : 选择地址页面
 */
public class LocationActivity extends BackActivity {
	/**
	 * These fields are package-visible because the generated injector assigns them directly. They
	 * stay null until ButterKnife.inject runs in onCreate.
	 */
	@InjectView(R.id.location_activity_sure) TextView mLocationSure;
	@InjectView(R.id.activity_location_list) ListView mListView;	//地址列表
	@InjectView(R.id.location_activity_edit) EditText mLocatonEd;	//地址输入框
	
	//百度地图相关
	@InjectView(R.id.activity_location_bmapView) MapView mMapView;
	/**
	 * Taken from mMapView in initMap; all camera moves, markers and location data go through it.
	 */
	private BaiduMap mMap;
	// 定位相关
	private LocationClient mLocationClient;
	/**
	 * Registered in checkLocation and unregistered in onReceiveLocation after the first fix.
	 */
	private BDLocationListener myListener = new MyLocationListenner();
	// 定位图标描述 
	private BitmapDescriptor mMarkaBitmap;
    // 覆盖物
    private OverlayOptions mMarkerOptions;
    
    /**
     * The marker last added by showMarker; the map listeners remove it before adding the next, so
     * only one follows the centre.
     */
    private Marker mOverlay;
    
    private SDKReceiver mReceiver;
	private GeoCoder mGeoCoder;
	private SuggestionSearch mSuggestionSearch;
	
	/**
	 * Set only by a successful forward geocode; doIntent returns them, and they stay 0.0 until
	 * then.
	 */
	private double mLatitude; //经纬度
	private double mLongitude; 
	/**
	 * Cleared on each geocoded text change and set to the box text when that geocode succeeds, so
	 * non-empty means the text has a matching point.
	 */
	private String mAddress;		//地址
	/**
	 * Taken from suggestion rows; typing is not geocoded while this is empty.
	 */
	private String mCity;			//城市
	/**
	 * Centre from the last reverse geocode, passed as the location of the follow-up suggestion
	 * search.
	 */
	private LatLng mLocation;		//当前位置的经纬度

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The layout must be set before inject, which finds the views in it.
		setContentView(R.layout.activity_location);
		
		ButterKnife.inject(this);
		
		// 初始化SDK的context信息，传入ApplicationContext 
		SDKInitializer.initialize(getApplicationContext());
		
		setTitle(R.string.location_activity_title);
		
		// initMap uses mMapView, so it must follow inject.
		initMap();
		
		initReceiver();
		
		mLocatonEd.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Geocoding runs only once mCity is known, and mCity is set only when a suggestion
				// row is drawn. Text typed before any suggestions appear is not geocoded and does
				// not update mAddress. Otherwise mAddress stays empty until the geocode answers with
				// the text's own point, so the text is never returned with an earlier place's point.
				if (!StringUtils.isEmpty(mCity)){
					mGeoCoder.geocode(new GeoCodeOption().city(mCity).address(s.toString()));
					mAddress = null;
				}
			}
		});
	}

	@Override
	public void onResume() {
		// Creates the client on first resume and restarts it on later ones, because onPause stops
		// it.
		checkLocation();
		mMapView.onResume();
		super.onResume();
	}

	@Override
	public void onPause() {
		mMapView.onPause();
		// 暂停时停止定位
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
		super.onPause();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public void onDestroy() {
		mMapView.onDestroy();
		mGeoCoder.destroy();

		Intent intent = new Intent(this, f.class);
		stopService(intent);
		// Pairs with the registration done in initReceiver from onCreate.
		unregisterReceiver(mReceiver);
		
		super.onDestroy();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_location_menu, menu);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.activity_location_search:
			// Checks in order. Empty box shows the input prompt. Text whose geocode has not
			// succeeded, so mAddress is null, shows the error. Otherwise the result is returned.
			if (StringUtils.isEmpty(mLocatonEd.getText().toString())){
				ToastUtils.showShort(R.string.location_activity_input);
			} else if (StringUtils.isEmpty(mAddress)){
				ToastUtils.showShort(R.string.location_activity_errror);
			} else {
				doIntent();
			}
			break;

		default:
			break;
		}
		return super.onOptionsItemSelected(item);
	}
	
	/**
	 * @describe : 地图信息初始化
	 */
	private void initMap(){
		// Zoom level 17 is applied through animateMapStatus on the map obtained below.
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(17F);
		mMarkaBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marka);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		
		mMap = mMapView.getMap();
		mMap.animateMapStatus(status);
		mMap.setMyLocationEnabled(true);
		
		mSuggestionSearch = SuggestionSearch.newInstance();
		mSuggestionSearch.setOnGetSuggestionResultListener(listener);
		
		mGeoCoder = GeoCoder.newInstance();
		mGeoCoder.setOnGetGeoCodeResultListener(onGetGeoCoderListener);
		
		// Set after mGeoCoder exists, because the finish callback calls it.
		mMap.setOnMapStatusChangeListener(mStatusLinstener);
	}
	
	/**
	 * @describe : 网络和权限错误监听
	 */
	private void initReceiver(){
		IntentFilter iFilter = new IntentFilter();
		// These action strings are the ones SDKReceiver compares against.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		registerReceiver(mReceiver, iFilter);
	}
	
	/**
	 * @describe : 检查定位
	 */
	private void checkLocation(){
		// Built once. The scan span asks for a fix every 1000 ms, but the listener is dropped
		// after the first one.
		if (mLocationClient == null){
			mLocationClient = new LocationClient(this);
			mLocationClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);				// 打开gps
			option.setCoorType("bd09ll");			// 设置坐标类型
			option.setScanSpan(1000);
			option.setAddrType("all");
			mLocationClient.setLocOption(option);
		}
		
		if (!mLocationClient.isStarted()){
			mLocationClient.start();
		}
	}
	
	/**
	 * @describe : 地图添加图标
	 * @param ll
	 */
	private void showMarker(LatLng ll){
		// Each call adds a new overlay and keeps only the latest in mOverlay, so callers remove
		// the old one first.
		mMarkerOptions = new MarkerOptions().position(ll).icon(mMarkaBitmap).zIndex(9).draggable(true);
         //在地图上添加Marker，并显示
		mOverlay = (Marker) mMap.addOverlay(mMarkerOptions);
	}
	
	private BaiduMap.OnMapStatusChangeListener mStatusLinstener = new BaiduMap.OnMapStatusChangeListener() {
		
		@Override
		public void onMapStatusChangeStart(MapStatus status) {
		}
		
		/**
		 * @describe : 移动结束后显示标记
		 * @param status
		 */
		@Override
		public void onMapStatusChangeFinish(MapStatus status) {
			// The reverse geocode runs only when movement ends, so one lookup is made per move
			// rather than one per frame.
			if (mOverlay != null){
				mOverlay.remove();
			}
			showMarker(status.target);
			mGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(status.target));
		}
		
		@Override
		public void onMapStatusChange(MapStatus status) {
			// While the map moves, the marker is replaced at each new centre without any lookup.
			if (mOverlay != null){
				mOverlay.remove();
			}
			showMarker(status.target);
		}
	};
	
	@OnClick(R.id.location_activity_sure) void doSure(){
		// Toggles the soft keyboard; HIDE_NOT_ALWAYS lets a keyboard opened by the user stay up.
		InputMethodManager in = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		in.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * @describe : 用户数据传入上一个activity
	 */
	private void doIntent(){
		// The extras carry the last geocoded point and the box text it was found for; the caller
		// reads them under the Globals keys.
		Intent intent = new Intent();
		intent.putExtra(Globals.EXTRA_LOCATION_LAT, mLatitude);
		intent.putExtra(Globals.EXTRA_LOCATION_LNG, mLongitude);
		intent.putExtra(Globals.EXTRA_LOCATION_ADDRESS, mAddress);
		setResult(RESULT_OK, intent);
		finish();
	}
	
	/**
	 * @describe : 检测SDK带来的网络和权限验证错误
	 */
	public class SDKReceiver extends BroadcastReceiver {
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals("permission check error")) {
			} else if (action.equals("network error")) {
			}
		}
	}
	
	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {
		public void onReceiveLocation(BDLocation location) {
			// Ignores null fixes and fixes that arrive after the map view is gone.
			if (location == null || mMapView == null) {
				return;
			}

			LogUtils.info("MyLocationListenner", "onReceiveLocation: latitude=" + location.getLatitude() + "; longitude=" + location.getLongitude()
					+ "; address=" + location.getAddrStr());
			LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
			MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
			mMap.animateMapStatus(u);
			MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
					// 此处设置开发者获取到的方向信息，顺时针0-360
					.direction(5000).latitude(location.getLatitude()).longitude(location.getLongitude()).build();
			// Shows the device position on the map with the fix's radius as accuracy.
			mMap.setMyLocationData(locData);
			
			// After the first fix the map is not recentred again, so later panning by the user is
			// kept; the client itself runs on until onPause.
			mLocationClient.unRegisterLocationListener(myListener);
		}
		
		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
	
	private OnGetGeoCoderResultListener onGetGeoCoderListener = new OnGetGeoCoderResultListener() {
		
		@Override
		public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				
			} else {
				ReverseGeoCodeResult.AddressComponent address = result.getAddressDetail();
				// The keyword joins the parts with no separator, e.g. city "A", district "B" and
				// street "C" give "ABC".
				String keyword = address.city + address.district + address.street;
				String city = address.city;
				mLocation = result.getLocation();
				mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(keyword).city(city).location(mLocation));
			}
		}
		
		@Override
		public void onGetGeoCodeResult(GeoCodeResult result) {
			if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
				
			} else {
				// Removes all overlays, including the marker, before moving to the geocoded point.
				mMap.clear();
				
				// Moves the camera at once, without animation, unlike the fix handler.
				mMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
				mLatitude = result.getLocation().latitude;
				mLongitude = result.getLocation().longitude;
				// The stored address is the user's own text, not the address string in the result.
				mAddress = mLocatonEd.getText().toString();
				// Refreshes the list with suggestions around the geocoded point in the same city.
				mSuggestionSearch.requestSuggestion(new SuggestionSearchOption().keyword(result.getAddress()).city(mCity).location(result.getLocation()));
			}
		}
	};
	
	private OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
		
		@Override
		public void onGetSuggestionResult(SuggestionResult res) {
			// On an empty or null result the current list is left as it is.
			if (res == null || res.getAllSuggestions() == null) {
				return;
			}

			List<SuggestionResult.SuggestionInfo> allSuggestions = res.getAllSuggestions();
			// A new adapter replaces the list on each result; it keeps the reference to the
			// result's list.
			mListView.setAdapter(new SuggestionAdapter(allSuggestions));
		}
	}; 
	
	class SuggestionAdapter extends BaseAdapter {
		private List<SuggestionResult.SuggestionInfo> list;

		public SuggestionAdapter(List<SuggestionResult.SuggestionInfo> list) {
			super();
			this.list = list;
		}

		@Override
		public int getCount() {
			// The row count is the size of the suggestion list.
			return list.size();
		}

		@Override
		public SuggestionResult.SuggestionInfo getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// All rows report id 0, so item ids carry no meaning.
			return 0;
		}

		@SuppressLint({ "ViewHolder", "InflateParams" })
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call; convertView is not reused.
			final View view = getLayoutInflater().inflate(android.R.layout.simple_list_item_1, null);
			final TextView tv = (TextView) view.findViewById(android.R.id.text1);
			final SuggestionResult.SuggestionInfo info = getItem(position);
			// The row text joins the city and the rest with a dash, e.g. city "X", district "Y"
			// and key "Z" give "X-YZ".
			final String address = info.city + "-" + info.district + info.key;
			// Only the city is taken from the row; the address and point returned are set where
			// a row is chosen (its text is geocoded, within its own city, in onGetGeoCodeResult).
			mCity = info.city;
			tv.setText(address);
			view.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Setting the text fires afterTextChanged, which geocodes this address within
					// mCity, the chosen row's city and not that of the last row drawn.
					mCity = info.city;
					// Tapping a row fills the box, so its geocode then sets mAddress and the point
					// returned by the search item.
					mLocatonEd.setText(address);
				}
			});
			
			return view;
		}

	}
}
