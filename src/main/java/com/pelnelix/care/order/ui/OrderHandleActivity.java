package com.pelnelix.care.order.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.CloseActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.order.api.OrderAcceptApi;
import com.pelnelix.care.order.api.OrderHandleApi;
import com.pelnelix.care.order.api.OrderRefuseApi;
import com.pelnelix.care.order.api.OrderShowApi;
import com.pelnelix.care.order.db.OrderDatabase;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.user.ui.RealNameActivity;
import com.pelnelix.care.user.ui.UserActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.text.DecimalFormat;

/**
 * Shows one order. Anyone but the order's trade user may grab it; the trade user may accept or
 * refuse it instead. Every request's result arrives in loadingData.
 */
public class OrderHandleActivity extends CloseActivity {

    /**
     * Only the distinctness of these codes matters; loadingData switches on them to tell which
     * POST a VoidModel answers.
     */
    private static final int ACTION_ORDER_HANDLE = 1000;
    private static final int ACTION_ORDER_ACCEPT = 10001;
    private static final int ACTION_ORDER_REFUSE = 10002;

    @InjectView(R.id.activity_order_handle_count)
    TextView mCount;
    @InjectView(R.id.activity_order_handle_average)
    TextView mAverage;
    @InjectView(R.id.activity_order_handle_submit)
    Button mSubmit;
    @InjectView(R.id.activity_order_handle_name)
    TextView mName;
    @InjectView(R.id.activity_order_handle_price)
    TextView mPrice;
    @InjectView(R.id.activity_order_handle_time)
    TextView mTime;
    @InjectView(R.id.activity_order_handle_address)
    TextView mAddress;
    @InjectView(R.id.activity_order_handle_avatar)
    CircleImageView mAvatar;
    @InjectView(R.id.activity_order_handle_bmapView)
    MapView mMapView;
    @InjectView(R.id.activity_order_handle_accept)
    TextView mAccept;
    @InjectView(R.id.activity_order_handle_refuse)
    TextView mRefuse;

    private MyAlertDialog mDialog;
    private Order mOrder;
    private Drawable mDefaultDrawable;
    /**
     * Set just before each POST. The order GET leaves it unchanged because its reply is an Order,
     * not a VoidModel.
     */
    private int mAction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_handle);
        ButterKnife.inject(this);

        // This is the same extra key loadingData uses when forwarding the order to
        // OrderDetailActivity.
        mOrder = (Order) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_ORDER);
        // Calling finish() inside onCreate sends the activity straight to onDestroy, so onResume,
        // and with it doOrderShow, never runs without an order.
        if (mOrder == null) {
            finish();
        } else {
            // Placeholder for the avatar while the image loads or when it cannot be loaded.
            mDefaultDrawable = getResources().getDrawable(R.drawable.ic_default_avatar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
        // Refetch on every resume. Views and map are only filled once the fresh Order reaches
        // loadingData, so coming back to this screen shows the server's current state.
        doOrderShow();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * Called only with an order fresh from the server.
     */
    private void initData() {
        initUser();
        initOrder();
    }

    /**
     * With no user on the order, name, rating, count and avatar are left as they were, and the
     * avatar gets no click handler.
     */
    private void initUser() {
        if (mOrder.getUser() != null) {
            mName.setText(mOrder.getUser().getShortName());
            mAverage.setText(
                    String.format(getString(R.string.order_handle_average),
                            String.valueOf(mOrder.getUser().getNurseData().getAverage())));

            if (!StringUtils.isEmpty(mOrder.getUser().getAvatarUrl())) {
                // Tags the view with the same URL that is handed to the image listener below.
                mAvatar.setTag(mOrder.getUser().getAvatarUrl());
                ImageCacheManager.loadImage(
                        mOrder.getUser().getAvatarUrl(),
                        ImageCacheManager.getImageListener(mOrder.getUser().getAvatarUrl(), mAvatar, mDefaultDrawable));
            }

            mCount.setText(
                    String.format(getString(R.string.order_handle_times),
                            String.valueOf(mOrder.getUser().getNurseData().getTimes())));

            mTime.setText(mOrder.getDateInfo());
            // Tapping the avatar opens the user's own page when the order is theirs. Otherwise it
            // opens the poster's profile, passing the user as an extra.
            mAvatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 个人中心
                    if (mOrder.getUserId() == UserManager.getInstance().getUser().getId()) {
                        Intent intent = new Intent(OrderHandleActivity.this, UserActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(OrderHandleActivity.this, UserProfileActivity.class);
                        intent.putExtra(Globals.EXTRA_OBJECT_USER, mOrder.getUser());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    private void initOrder() {
        setTitle(mOrder.getTypeInfo());
        // The pattern comes from a resource. With a pattern such as "0.00", a total of 12.5 shows
        // as "12.50".
        DecimalFormat df = new DecimalFormat(MyApp.getContext().getString(R.string.wallet_price_format));
        mPrice.setText(
                String.format(getString(R.string.order_handle_price),
                             df.format(mOrder.getTotalPrice())));
        mTime.setText(mOrder.getDateInfo());
        mAddress.setText(mOrder.getLocation().getAddress());

        // The accept/refuse row (the parent of mAccept) and the submit button are never visible
        // together. The row appears only for a logged-in user who is the order's trade user.
        // Everyone else, logged out users included, gets submit.
        if (UserManager.getInstance().isLogin()) {
            if (mOrder.getTradeUserId() == UserManager.getInstance().getUser().getId()) {
                ((View)mAccept.getParent()).setVisibility(View.VISIBLE);
                mSubmit.setVisibility(View.GONE);
            } else {
                ((View)mAccept.getParent()).setVisibility(View.GONE);
                mSubmit.setVisibility(View.VISIBLE);
            }
        } else {
            ((View)mAccept.getParent()).setVisibility(View.GONE);
            mSubmit.setVisibility(View.VISIBLE);
        }

        // Status 0 is the only state acted on here. For any other status, listeners are dropped
        // and both dialog buttons close the activity.
        if(mOrder.getStatusId()!= Order.STATUS_DEFAULT) {
            mSubmit.setOnClickListener(null);
            ((View)mAccept.getParent()).setOnClickListener(null);
            new MyAlertDialog(this)
                    .setTitle(R.string.sdk_label_dialog_title)
                    .setMessage(R.string.order_handle_timeout)
                    .setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
                        @Override
                        public boolean onClick() {
                            finish();
                            return true;
                        }
                    }).setNegativeButton(R.string.sdk_label_cancel, new MyDialog.ViewClickListener() {
                        @Override
                        public boolean onClick() {
                            finish();
                            return true;
                        }
                    }).show();
        }
    }

    /**
     * Sets zoom 17, then animates to the order's location and drops a marker there.
     */
    private void initMap() {
        mMapView.showScaleControl(false);
        mMapView.showZoomControls(false);

        BaiduMap mMap = mMapView.getMap();
        BitmapDescriptor mMarkaBitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marka);

        // Zoom is applied at once, and the centre is animated separately afterwards.
        mMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .zoom(17)
                .build()));

        LatLng ll = new LatLng(mOrder.getLocation().getLat(), mOrder.getLocation().getLng());
        MapStatusUpdate status = MapStatusUpdateFactory.newLatLng(ll);
        mMap.animateMapStatus(status);

        MarkerOptions mMarkerOptions = new MarkerOptions()
                .position(ll)
                .icon(mMarkaBitmap)
                .zIndex(9)
                .draggable(true);

        mMap.addOverlay(mMarkerOptions);
    }

    @SuppressLint("InflateParams")
    @OnClick(R.id.activity_order_handle_submit)
    void doSubmit() {
        // One dialog and content view are built on first use and shared with doAccept. Their text
        // shows mOrder as it was at that first build.
        if (mDialog == null) {
            mDialog = new MyAlertDialog(this);

            View mHandleView = getLayoutInflater().inflate(R.layout.dialog_order_handle, null);
            TextView typeTv = (TextView) mHandleView.findViewById(R.id.dialog_order_handle_type);
            TextView timeTv = (TextView) mHandleView.findViewById(R.id.dialog_order_handle_time);
            TextView addressTv = (TextView) mHandleView.findViewById(R.id.dialog_order_handle_address);

            typeTv.setText(mOrder.getTypeInfo());
            timeTv.setText(mOrder.getDateInfo());
            addressTv.setText(mOrder.getLocation().getAddress());

            mDialog.setCustomView(mHandleView);
        }

        // The positive button is rebound on every call because the dialog is shared with doAccept.
        // Without this, OK would run whichever action was bound last.
        mDialog.setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
                    @Override
                    public boolean onClick() {
                        // Only authenticated users may grab. Others get a prompt whose OK opens
                        // real-name authentication.
                        if (UserManager.getInstance().getUser().isAuth()) {
                            doOrderHandle();
                        } else {
                            new MyAlertDialog(OrderHandleActivity.this)
                                    .setTitle(R.string.sdk_label_dialog_title)
                                    .setMessage(R.string.user_no_authentication)
                                    .setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
                                        @Override
                                        public boolean onClick() {
                                            Intent intent = new Intent(getApplicationContext(), RealNameActivity.class);
                                            startActivity(intent);
                                            return true;
                                        }
                                    }).show();
                        }
                        return true;
                    }

                }
        ).show();
    }

    @SuppressLint("InflateParams")
    @OnClick(R.id.activity_order_handle_accept)
    void doAccept() {
        if (mDialog == null) {
            mDialog = new MyAlertDialog(this);

            View mHandleView = getLayoutInflater().inflate(R.layout.dialog_order_handle, null);
            TextView typeTv = (TextView) mHandleView.findViewById(R.id.dialog_order_handle_type);
            TextView timeTv = (TextView) mHandleView.findViewById(R.id.dialog_order_handle_time);
            TextView addressTv = (TextView) mHandleView.findViewById(R.id.dialog_order_handle_address);

            typeTv.setText(mOrder.getTypeInfo());
            timeTv.setText(mOrder.getDateInfo());
            addressTv.setText(mOrder.getLocation().getAddress());

            mDialog.setCustomView(mHandleView);
        }

        // Rebound on each call for the same reason as in doSubmit.
        mDialog.setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
                    @Override
                    public boolean onClick() {
                        doAcceptApi();
                        return true;
                    }
                }
        ).show();
    }

    @OnClick(R.id.activity_order_handle_refuse)
    void doRefuse() {
        // Refusing uses a plain confirmation dialog of its own, not the shared order dialog.
        new MyAlertDialog(this)
        .setTitle(R.string.sdk_label_dialog_title)
        .setMessage(R.string.order_refuse_dialog_message)
        .setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
            @Override
            public boolean onClick() {
                doRefuseApi();
                return true;
            }
        }).show();
    }

    /**
     * The reply is parsed as an Order and handled by loadingData's Order branch.
     */
    private void doOrderShow() {
        executeRequest(
            new GsonRequest<>(
                Request.Method.GET,
                "https://api.example/order/show.json",
                OrderShowApi.getParams(mOrder.getId()),
                Order.class,
                responseListener(),
                errorListener()));
    }

    /**
     * mAction must be set before the request is queued so the VoidModel reply is matched to this
     * action.
     */
    private void doOrderHandle() {
        mAction = ACTION_ORDER_HANDLE;
        executeRequest(
            new GsonRequest<>(
                Request.Method.POST,
                "https://api.example/order/grab.json",
                OrderHandleApi.getParams(mOrder.getId()),
                VoidModel.class,
                responseListener(),
                errorListener()));
    }

    /**
     * Sets mAction first, as doOrderHandle does.
     */
    private void doAcceptApi() {
        mAction = ACTION_ORDER_ACCEPT;
        executeRequest(
            new GsonRequest<>(
                Request.Method.POST,
                "https://api.example/order/agree.json",
                OrderAcceptApi.getParams(mOrder.getId()),
                VoidModel.class,
                responseListener(),
                errorListener()));
    }

    /**
     * Sets mAction first, as doOrderHandle does.
     */
    private void doRefuseApi() {
        mAction = ACTION_ORDER_REFUSE;
        executeRequest(
                new GsonRequest<>(
                        Request.Method.POST,
                        "https://api.example/order/refuse.json",
                        OrderRefuseApi.getParams(mOrder.getId()),
                        VoidModel.class,
                        responseListener(),
                        errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        // The fresh order replaces the one from the intent and is stored locally before the view
        // and map are filled.
        if (object instanceof Order) {
            mOrder = (Order) object;
            new OrderDatabase(this).update(mOrder);

            initData();
            initMap();
        }

        // A VoidModel is the success reply of one of the three POSTs. Grab and accept move on to
        // the order detail; refuse just closes. Anything else, including the Order handled above,
        // also falls through to super.loadingData.
        if (object instanceof VoidModel) {
            switch (mAction) {
                case ACTION_ORDER_HANDLE:
                    ToastUtils.showShort(R.string.order_handle_success);
                    Intent intent = new Intent(this, OrderDetailActivity.class);
                    intent.putExtra(Globals.EXTRA_OBJECT_ORDER, mOrder);
                    startActivity(intent);
                    finish();
                    break;
                case ACTION_ORDER_ACCEPT:
                    ToastUtils.showShort(R.string.order_accept_success);
                    Intent intentAccept = new Intent(this, OrderDetailActivity.class);
                    intentAccept.putExtra(Globals.EXTRA_OBJECT_ORDER, mOrder);
                    startActivity(intentAccept);
                    finish();
                    break;
                case ACTION_ORDER_REFUSE:
                    ToastUtils.showShort(R.string.order_refuse_success);
                    finish();
                    break;
            }
        } else {
            super.loadingData(object);
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        // Only delegates to the base class.
        super.onError(response);
    }
}
