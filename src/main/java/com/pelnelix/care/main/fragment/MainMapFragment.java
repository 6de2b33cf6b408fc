/*
 * Shows nearby nurses as markers on a map centred on the device's position. Lifecycle callbacks
 * drive the map view and a location client: onResume starts location updates and onPause stops
 * them. Each changed fix is stored in mLastLocation and triggers a page-1 nurse-list request built
 * from it. loadingData then clears the map and draws one marker per nurse, but only while the
 * activity is in map mode. Each marker carries its nurse in a bundle, so a tap opens that nurse's
 * profile screen.
 */
package com.pelnelix.care.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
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
import com.baidu.mapapi.model.LatLng;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.main.api.NurseListApi;
import com.pelnelix.care.main.model.Nurse;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.util.ArrayList;

/**
 * 地理位置
 */
public class MainMapFragment extends BaseFragment implements AbOnListViewListener {
	public final static String TAG = MainMapFragment.class.getSimpleName();
	
	private MainActivity mActivity;
	@InjectView(R.id.main_fragment_mapView)
	MapView mMapView;
	private BaiduMap mMap;
	private Drawable mDefaultDrawable;

	// 百度定位
	private boolean isFirstLocation;
	private BDLocation mLastLocation;
	private LocationClient mLocationClient;
	/**
	 * Built with the fragment, so the one listener is registered only when the location client is
	 * first created.
	 */
	private BDLocationListener myListener = new MyLocationListenner();
	private SDKReceiver mReceiver;
	
	/**
	 * Page sent with each request: onRefresh resets it to 1, onLoadMore raises it, and onError
	 * lowers it again after a failed load-more.
	 */
	private int mPage = 1;

	@Override
	public void onAttach(Activity activity) {
		// Cast fails with ClassCastException unless the host is MainActivity; onCreate needs
		// mActivity already set for SDK initialisation.
		mActivity = (MainActivity) activity;
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 在使用SDK各组件之前初始化context信息，传入ApplicationContext
		SDKInitializer.initialize(mActivity.getApplicationContext());
		// Needed for onCreateOptionsMenu to be called and add the map menu.
		setHasOptionsMenu(true);
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent, which is why the InflateParams lint warning is suppressed.
		View view = inflater.inflate(R.layout.fragment_main_nurse_map, null);
		// Must run before initView and initData, because initMap reads mMapView.
		ButterKnife.inject(this, view);
		
		initView();
		initData();
		
		return view;
	}

	@Override
	public void onResume() {
		// Makes the first fix after every resume pan the map to the device again.
		isFirstLocation = true;
		mMapView.onResume();
		startLocation();
		super.onResume();
	}

	@Override
	public void onPause() {
		// MapView的生命周期与Activity同步，当activity挂起时需调用MapView.onPause()
		mMapView.onPause();
		stopLocation();
		super.onPause();
	}

	@Override
	public void onDestroyView() {
		// The map view goes with the view it was inflated in; a view made again brings a new one.
		mMapView.onDestroy();
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// Called once per fragment, matching the guard in registerReceiver that keeps a single
		// receiver across recreated views.
		unregisterReceiver();
		super.onDestroy();
	}
	
	private void initView() {
		mDefaultDrawable = getResources().getDrawable(R.drawable.ic_default_avatar);
	}
	
	private void initData() {
		initMap();
		registerReceiver();
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_map_menu, menu);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			super.onClick(v);
			break;
		}
	}
 
	public void initMapAdapter(ArrayList<Nurse> list) {
		// Clearing first means each response replaces all markers rather than adding to them, a
		// load-more page included.
		mMap.clear();
		for (Nurse item : list) {
			setMapItem(item);
		}
	}
	
	private void setMapItem(Nurse nurse) {
		// A fresh item view for each nurse, since each marker icon is a snapshot of its own view.
		View view = mActivity.getLayoutInflater().inflate(R.layout.item_map_nurse, null);
		CircleImageView avatar = (CircleImageView) view.findViewById(R.id.map_nurse_avatar);
		TextView name = (TextView) view.findViewById(R.id.map_nurse_name);
		RatingBar stars = (RatingBar) view.findViewById(R.id.main_fragment_star);
		name.setText(nurse.getShortName());

		stars.setRating(nurse.getNurseData().getAverage());
		// With no avatar URL the marker is drawn at once with a default picture; otherwise no
		// marker is added here, and this fragment, the nurse and the view go to the image listener
		// instead.
		if (StringUtils.isEmpty(nurse.getAvatarUrl())) {
			if (nurse.isMale())
				avatar.setImageResource(R.drawable.ic_default_male);
			else if (nurse.isFemale())
				avatar.setImageResource(R.drawable.ic_default_female);
			else
				avatar.setImageResource(R.drawable.ic_default_avatar);
			addMarker(nurse, view);
		} else {
			avatar.setTag(nurse.getAvatarUrl());
			ImageCacheManager.loadImage(nurse.getAvatarUrl(), 
					ImageCacheManager.getImageListener(nurse.getAvatarUrl(), avatar, mDefaultDrawable, this, nurse, view));
		}
	}
	
	// 添加图层	
	public void addMarker(Nurse nurse, View view) {
		// Marker icons take images, not live views, so the item view is rendered to a bitmap
		// first.
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(getViewBitmap(view));
		LatLng latLng = new LatLng(nurse.getLocation().getLat(), nurse.getLocation().getLng());
		MarkerOptions option = new MarkerOptions()
			.position(latLng)
			.title(String.valueOf(nurse.getId()))
			.icon(bitmap);
		Bundle bundle = new Bundle();
        bundle.putSerializable("com.pelnelix.care.EXTRA_OBJECT_NURSE", nurse);
		// addOverlay returns the general overlay type; the cast holds because the options built
		// are MarkerOptions.
		Marker marker = (Marker) mMap.addOverlay(option);
		// The click listener in initMap reads the nurse back from this bundle under the same key.
		marker.setExtraInfo(bundle);
	}

	private Bitmap getViewBitmap(View addViewContent) {
		// The view was never attached to a window, so it must be measured and laid out before its
		// drawing cache can be built.
		addViewContent.setDrawingCacheEnabled(true);
		// UNSPECIFIED with size 0 lets the view take its natural width and height.
		addViewContent.measure(
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		addViewContent.layout(0, 0, addViewContent.getMeasuredWidth(), addViewContent.getMeasuredHeight());
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		return Bitmap.createBitmap(cacheBitmap);
	}
	
	private void initMap() {
		// Zoom 14 is set before any fix arrives; the first fix later pans the map without changing
		// this zoom.
		MapStatusUpdate status = MapStatusUpdateFactory.zoomTo(14);
		mMapView.showScaleControl(false);
		mMapView.showZoomControls(false);
		mMap = mMapView.getMap();
		mMap.animateMapStatus(status);
		// 开启定位图层
		mMap.setMyLocationEnabled(true);
		
		mMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {

			@Override
			public boolean onMarkerClick(Marker marker) {
				Intent intent = new Intent(mActivity, UserProfileActivity.class);
				// The key must match the one used in addMarker, or the extra would be null.
				intent.putExtra(Globals.EXTRA_OBJECT_NURSE, 
						(Nurse) marker.getExtraInfo().get("com.pelnelix.care.EXTRA_OBJECT_NURSE"));
				intent.putExtra(UserProfileActivity.INTENT_TYPE, UserProfileActivity.INTENT_TYPE_NURSE);
				mActivity.startActivity(intent);
				return false;
			}
		});
	}
	
	/**
	 * 注册 SDK 广播监听者
	 */
	private void registerReceiver() {
		// Once per fragment: a view made again keeps the receiver, which onDestroy removes.
		if (mReceiver != null) {
			return;
		}
		IntentFilter iFilter = new IntentFilter();
		// onReceive compares against these same literal actions.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		mReceiver = new SDKReceiver();
		mActivity.registerReceiver(mReceiver, iFilter);
	}

	/**
	 * 取消广播监听者
	 */
	private void unregisterReceiver() {
		// 退出时停止定位服务
		Intent intent = new Intent(mActivity, f.class);
		mActivity.stopService(intent);
		mActivity.unregisterReceiver(mReceiver);
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public class SDKReceiver extends BroadcastReceiver {

		@Override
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

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Skips a null fix and a fix that arrives after the map view field has been cleared.
			if (location == null || mMapView == null)
				return;
			// The accuracy circle on the map takes its radius from the fix.
			MyLocationData locData = new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.direction(5000).latitude(location.getLatitude())
				.longitude(location.getLongitude()).build();
			mMap.setMyLocationData(locData);
			// Any change in position resets to page 1 and reloads; with a 1000 ms scan span this
			// can happen every second.
			if (mLastLocation == null ||
					Math.abs(location.getLatitude() - mLastLocation.getLatitude()) > 0.0 || 
					Math.abs(location.getLongitude() - mLastLocation.getLongitude()) > 0.0) {
				mLastLocation = location;
				onRefresh();
			}
			// isFirstLocation is set in onResume and cleared here, so only one pan happens per
			// resume.
			if (isFirstLocation) {
				isFirstLocation = false;
				LatLng ll = new LatLng(location.getLatitude(),
						location.getLongitude());
				// newLatLng only moves the centre and keeps the zoom set in initMap.
				MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
				mMap.animateMapStatus(status);
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
		}

	}

	private void startLocation() {
		// The client is built and configured once and then reused; later resumes only start it
		// again.
		if (mLocationClient == null) {
			mLocationClient = new LocationClient(mActivity);
			mLocationClient.registerLocationListener(myListener);
			LocationClientOption option = new LocationClientOption();
			option.setOpenGps(true);
			option.setCoorType("bd09ll"); // 设置坐标类型
			// Requests a fix every 1000 ms.
			option.setScanSpan(1000);
			option.setAddrType("all");
			mLocationClient.setLocOption(option);
		}
		if (mLocationClient != null) {
			mLocationClient.start();
		}
	}
	
	private void stopLocation() {
		if (mLocationClient != null) {
			mLocationClient.stop();
		}
	}
	

	@Override
	public void onRefresh() {
		// A refresh always starts again from page 1.
		mPage = 1;
		doNurseListTask();
	}

	@Override
	public void onLoadMore() {
		// For example, page 2 becomes 3; if that request fails, onError sets it back to 2.
		mPage++;
		doNurseListTask();
	}

	/**
	 * 护士列表
	 */
	private void doNurseListTask() {
		// Uses the last stored fix; the location listener calls onRefresh only after it has set
		// mLastLocation.
		doNurseListTask(mLastLocation.getLatitude(), mLastLocation.getLongitude(), mPage);
	}

	/**
	 * 护士列表
	 * 
	 * @param lat 纬度
	 * @param lng 经度
	 * @param page 第几页
	 */
	private void doNurseListTask(double lat, double lng, int page) {
		// Sends the latitude, longitude and page as NurseListApi parameters and parses the reply
		// as Nurse.ResponseData.
		executeRequest(new GsonRequest<Nurse.ResponseData>(
				"https://nurses.example/users/nurse_list.json",
				NurseListApi.getParams(lat, lng, page),
				Nurse.ResponseData.class, 
				responseListener(), 
				errorListener()));
	}

	@Override
	protected void loadingData(BaseModel object) {
		super.loadingData(object);
		// Other model types passed to this hook are left to the base class alone.
		if (object instanceof Nurse.ResponseData) {
			ArrayList<Nurse> datas = ((Nurse.ResponseData) object).users;
			// In list mode the response is not drawn on the map.
			if (mActivity.isMapModel()) {
				initMapAdapter(datas);
			}
		}
	}
	
	@Override
	protected void onError(NetworkResponse response) {
		// For example, a failed page 3 sets mPage back to 2, so the next onLoadMore asks for page
		// 3 again; a failed refresh leaves it at 1.
		if (mPage != 1) // 如果不是刷新,请求出错须将请求页数恢复计数
			mPage--;
		super.onError(response);
	}

}
