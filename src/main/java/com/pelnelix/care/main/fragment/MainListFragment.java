/*
 * Shows a paged, pull-to-refresh list of nurses near the device's last known position. Each resume
 * starts the location client, and the first fix after a resume triggers a refresh; later fixes
 * keep mLastLocation current. Refresh and load-more set mPage, then send a nurse list request with
 * the stored coordinates. loadingData replaces or appends the results depending on mPage, and
 * onError undoes a failed load-more. The location client is stopped on pause.
 */
package com.pelnelix.care.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.R;
import com.pelnelix.care.main.adapter.NurseItemAdapter;
import com.pelnelix.care.main.api.NurseListApi;
import com.pelnelix.care.main.model.Nurse;
import com.pelnelix.care.main.ui.MainActivity;

import java.util.ArrayList;

public class MainListFragment extends BaseFragment implements AbOnListViewListener {
    public static final String TAG = MainListFragment.class.getSimpleName();
    /**
     * Receives fixes from the location client that startLocation registers.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null) {
                return;
            } else {
                // Replaces the stored fix when there is none yet or when either coordinate differs
                // by any amount. For example, the same latitude with longitude moved by 0.0001
                // replaces mLastLocation.
                if (mLastLocation == null || Math.abs(location.getLatitude() - mLastLocation.getLatitude()) > 0
                        || Math.abs(location.getLongitude() - mLastLocation.getLongitude()) > 0) {
                    mLastLocation = location;
                }
                // isFirstLocation is cleared before onRefresh runs and is set again only in
                // onResume, so each resume gets one automatic refresh, on its first non-null fix.
                if (isFirstLocation) {
                    isFirstLocation = false;
                    // 发起查询
                    onRefresh();
                }
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }

    private LocationClient mLocationClient;
    /**
     * Registered on the client once, when startLocation first builds it.
     */
    private BDLocationListener myListener = new MyLocationListenner();
    private BDLocation mLastLocation;
    /**
     * Set true by onResume and cleared by the listener on the first fix.
     */
    private boolean isFirstLocation;

    @InjectView(R.id.empty_layout)
    TextView mEmptyView;
    @InjectView(R.id.main_fragment_list)
    AbPullListView mListView;
    private NurseItemAdapter mAdapter;

    @InjectView(R.id.main_fragment_tab_location)
    RelativeLayout mLocationTab;
    @InjectView(R.id.main_fragment_tab_location_tv)
    TextView mLocationTv;
    @InjectView(R.id.main_fragment_tab_gender)
    RelativeLayout mGenderTab;
    @InjectView(R.id.main_fragment_tab_gender_tv)
    TextView mGenderTv;
    @InjectView(R.id.main_fragment_tab_price)
    RelativeLayout mStatusTab;
    @InjectView(R.id.main_fragment_tab_price_tv)
    TextView mStatusTv;

    private MainActivity mActivity;

    /**
     * 1-based number of the last requested page. onRefresh resets it to 1, onLoadMore increments
     * it, and onError rolls back a failed increment.
     */
    private int mPage = 1;

    @Override
    public void onAttach(Activity activity) {
        mActivity = (MainActivity) activity;
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses mActivity, which onAttach sets before onCreate runs.
        SDKInitializer.initialize(mActivity.getApplicationContext());
        setHasOptionsMenu(true);
    }

    @SuppressLint("InflateParams") @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_nurse_list, null);
        ButterKnife.inject(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume() {
        // Re-arming this before starting location makes the first fix after every resume reload
        // page 1.
        isFirstLocation = true;
        initData();
        super.onResume();
    }

    @Override
    public void onPause() {
        // Stops location updates while the fragment is paused; the next resume restarts the same
        // client.
        stopLocation();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initView() {
        //init Adapter
        mAdapter = new NurseItemAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        mListView.setAbOnListViewListener(this);

        // These tab clicks go to onClick, which hands every id to the superclass.
        mLocationTab.setOnClickListener(this);
        mGenderTab.setOnClickListener(this);
        mStatusTab.setOnClickListener(this);
    }

    private void initData() {
        startLocation();
    }

    /**
     * 动态菜单
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_list_menu, menu);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                super.onClick(v);
                break;
        }
    }

    /**
     * 开启并配置定位服务
     */
    private void startLocation() {
        // The client and its options are built once; later calls only restart it.
        if (mLocationClient == null) {
            // 开启定位服务
            mLocationClient = new LocationClient(mActivity);
            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            option.setAddrType("all");
            mLocationClient.setLocOption(option);
        }

        // 发起定位请求
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    /**
     * 停止定位服务
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();

        }
    }

    @Override
    public void onRefresh() {
        // A refresh always restarts from page 1, which loadingData treats as replace rather than
        // append.
        mPage = 1;
        doNurseListTask();
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request is sent; if the request fails, onError steps it back, so
        // a failed page 3 returns mPage to 2.
        mPage++;
        doNurseListTask();
    }

    private void doNurseListTask(){
        // Needs a fix first, because mLastLocation is set only by the location listener; a pull
        // before the first fix just ends, and that fix loads page 1.
        if (mLastLocation == null) {
            mListView.stopRefresh();
            return;
        }
        // Both coordinates come from the same stored fix.
        doNurseListTask(mLastLocation.getLatitude(), mLastLocation.getLongitude(), mPage);
    }

    private void doNurseListTask(double locationLat,double locationLng, int page) {
        // The listeners come from BaseFragment; loadingData below checks for Nurse.ResponseData
        // before using a result.
        GsonRequest<Nurse.ResponseData> gsonRequest = new GsonRequest<Nurse.ResponseData>(NurseListApi.URL,
                NurseListApi.getParams(locationLat, locationLng, page),
                Nurse.ResponseData.class, responseListener(), errorListener());
        executeRequest(gsonRequest);
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        // Any other model type is ignored here once the superclass has seen it.
        if (object instanceof Nurse.ResponseData) {
            ArrayList<Nurse> datas = ((Nurse.ResponseData)object).users;
            // Page 1 clears the adapter and replaces its contents, while later pages append. For
            // example, after onLoadMore sets mPage to 2, the returned nurses go below the existing
            // ones.
            if(mPage == 1){
                mAdapter.init();
                mAdapter.addAll(datas);
                // The empty view is attached only when page 1 comes back with no nurses.
                if(datas.size() == 0){
                    mListView.setEmptyView(mEmptyView);
                }
                mAdapter.notifyDataSetChanged();
                mListView.stopRefresh();
            }else{
                mAdapter.addAll(datas);
                mAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            }
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        // A failed load-more steps mPage back, so the next load-more asks for the same page again;
        // a failed page 1 only ends the refresh indicator.
        if(mPage != 1){
            mPage--;
            mListView.stopLoadMore();
        }else{
            mListView.stopRefresh();
        }
        super.onError(response);
    }
}
