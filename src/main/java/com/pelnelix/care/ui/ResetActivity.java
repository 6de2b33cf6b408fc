/*
 * Drives a password reset as a chain of network requests whose successful results all arrive in
 * loadingData. Checking the mobile number starts the first fragment's countdown, checking the SMS
 * code swaps in the second fragment, and resetting the password logs in with the new password. A
 * successful login then fetches the user's details and opens MainActivity. Each request method
 * stores its step in mAction just before calling executeRequest, and loadingData switches on that
 * value to pick the next step, then sets it back to 0. The mobile number and password stay in
 * fields between steps because the login and the preference writes reuse them.
 */
package com.pelnelix.care.ui;

import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.PhoneInformation;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.api.AccessTokenApi;
import com.pelnelix.care.api.ResetPasswordApi;
import com.pelnelix.care.api.VerifyCodeApi;
import com.pelnelix.care.api.VerifyMobileApi;
import com.pelnelix.care.fragment.ResetFristFragment;
import com.pelnelix.care.fragment.ResetSecondeFragment;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.model.AccessToken;
import com.pelnelix.care.user.api.UserShowApi;
import com.pelnelix.care.user.model.User;

import java.util.List;

public class ResetActivity extends BackActivity {
    /**
     * 请求的Action类型
     */
    private static final int ACTION_SIGN_MOBILE = 10000;
    private static final int ACTION_VERIFY_MOBILE = 10001;
    private static final int ACTION_VERIFY_CODE = 10002;
    private static final int ACTION_REST_PASS = 10003;
    private static final int ACTION_LOGIN = 10004;
    private static final int ACTION_USERSHOW = 10005;
    private static final String TAG_FIRST = "first";

    private ResetFristFragment firstFragment;
    private ResetSecondeFragment secondFragment;
    private FragmentManager fragmentManager;

    /**
     * Step of the request in flight, or 0 once its success has been handled. Only one step is
     * tracked, so if a second request starts before the first response arrives, the first response
     * is handled as if it belonged to the second step.
     */
    private int mAction;

    private LocationManager mLocationManager;
    private String mLocationProvider;
    /**
     * Last known coordinates as strings, sent with the login request. They stay null if
     * getLocation finds no enabled provider or no last fix.
     */
    private String mLocationlat;
    private String mLocationlng;

    private String mGrantType;
    private String mMobile;
    private String mCode;
    private String mPassword;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        initView();
        // On a fresh start the first fragment is added. After recreation the fragment manager has
        // already restored it, so it is looked up by its tag instead of being added a second time.
        if (savedInstanceState == null) {
            initFrist();
        } else {
            firstFragment = (ResetFristFragment) fragmentManager.findFragmentByTag(TAG_FIRST);
        }
    }

    private void initFrist() {
        firstFragment = new ResetFristFragment();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.reset_layout_content, firstFragment, TAG_FIRST);
        fragmentTransaction.commit();
    }

    private void initSecond(String mobile, String code) {
        secondFragment = ResetSecondeFragment.getInstance(mobile, code);
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Replacing rather than adding, and pushing the transaction on the back stack, lets Back
        // return from the password form to the first fragment.
        fragmentTransaction.replace(R.id.reset_layout_content, secondFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }


    private void initView() {

        fragmentManager = getSupportFragmentManager();

        setTitle(R.string.login_layout_retrieve_password);

        // Grant type for the password login. doLogin sends it, and the login success stores it in
        // preferences.
        mGrantType = getString(R.string.login_type_care);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
    }


    /**
     * 重置密码成功跳转登录页面
     */
    protected void go2Login() {
        PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT, mMobile);
        PreferenceUtils.getInstance().putString(UserManager.USER_PASSWORD, mPassword);
        finish();
    }

    /**
     * 跳转首页
     */
    private void gotoMain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * 重置密码
     */
    public void onReset(String mobile, String code, String password) {
        // mMobile and mPassword are saved here because a successful reset goes straight on to
        // doLogin, which reads them instead of taking parameters.
        mMobile = mobile;
        mPassword = password;
        mAction = ACTION_REST_PASS;
        executeRequest(new GsonRequest<VoidModel>(Request.Method.POST, ResetPasswordApi.URL, ResetPasswordApi.getParams(mMobile, code, mPassword), VoidModel.class, responseListener(), errorListener()));

    }

    /**
     * 验证短信验证码
     */
    public void onNext(String mobile, String code) {
        mMobile = mobile;
        // mCode is kept so the second fragment can be created with the same mobile number and code
        // once the server accepts them.
        mCode = code;
        mAction = ACTION_VERIFY_CODE;
        executeRequest(new GsonRequest<VoidModel>(Request.Method.POST, VerifyCodeApi.URL, VerifyCodeApi.getParams(mMobile, mCode), VoidModel.class, responseListener(), errorListener()));

    }

    /**
     * 验证手机号是否注册
     */
    public void doVerifyMobile(String mobile) {
        // The number is not stored here, because the countdown step in loadingData needs only the
        // step value.
        mAction = ACTION_VERIFY_MOBILE;
        executeRequest(new GsonRequest<VoidModel>(Request.Method.POST, VerifyMobileApi.URL, VerifyMobileApi.getParams(mobile), VoidModel.class, responseListener(), errorListener()));
    }


    /**
     * 登陆
     */
    private void doLogin() {
        mAction = ACTION_LOGIN;
        // Location is read right before the parameters are built. If it finds nothing, the
        // longitude and latitude keep whatever earlier calls left, which is null at first.
        getLocation();
        executeRequest(new GsonRequest<AccessToken>(Request.Method.POST, AccessTokenApi.URL, AccessTokenApi.getParams(mMobile, mPassword, mGrantType, PhoneInformation.getIMEI(this), mLocationlng, mLocationlat), AccessToken.class, responseListener(), errorListener()));

    }

    /**
     * 获取账户详细信息
     */
    private void doUserShow() {
        mAction = ACTION_USERSHOW;
        // This request is built without a method argument. It runs only after the login step has
        // stored the token in UserManager.
        executeRequest(new GsonRequest<User>(UserShowApi.URL, UserShowApi.getParams(), User.class, responseListener(), errorListener()));
    }


    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        // Example run: onReset sets ACTION_REST_PASS. On success the toast shows, mAction goes to
        // 0, then doLogin sets ACTION_LOGIN, and that response leads to doUserShow and finally
        // gotoMain. A value of 0, or any value not listed, does nothing beyond the base class
        // call.
        switch (mAction) {
            case ACTION_VERIFY_MOBILE:
                //验证码发送成功，开始倒计时
                firstFragment.startCountdown();
                ToastUtils.showShort(R.string.reset_layout_label_send_success);
                // mAction is cleared in each case, so a later response cannot re-run this step;
                // where a next request follows, that request sets its own step.
                mAction = 0;
                break;
            case ACTION_VERIFY_CODE:
                //验证短信验证码成功，进入设置密码界面
                initSecond(mMobile, mCode);
                mAction = 0;
                break;
            case ACTION_REST_PASS:
                //重置密码成功,登陆操作
                ToastUtils.showLong(R.string.reset_layout_label_reset_success);
                // Cleared before doLogin rather than after, because doLogin sets ACTION_LOGIN and
                // clearing afterwards would lose it.
                mAction = 0;
                doLogin();
                break;
            case ACTION_LOGIN:
                //登陆成功
                AccessToken accessToken = (AccessToken) object;
                mAction = 0;
                // Preferences are cleared first, so the account, password and grant type written
                // next are not wiped along with the rest.
                PreferenceUtils.getInstance().clear();
                UserManager.getInstance().setFirstRun( false);
                PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT, mMobile);
                PreferenceUtils.getInstance().putString(UserManager.USER_PASSWORD, mPassword);
                PreferenceUtils.getInstance().putString(UserManager.USER_GRANTTYPE, mGrantType);
                UserManager.getInstance().setLogin(true);
                UserManager.getInstance().setToken(accessToken);
                // The user details request is made only after the token has been set above.
                doUserShow();
                break;
            case ACTION_USERSHOW:
                //用户信息
                mAction = 0;
                User user = (User) object;
                UserManager.getInstance().setUser(user);
                // MainActivity is started without finishing this activity.
                gotoMain();
                break;

        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
    }



    /**
     * 获取位置信息
     */
    private void getLocation() {
        //获取地理位置管理器
        mLocationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        //获取所有可用的位置提供器
        List<String> providers = mLocationManager.getProviders(true);
        // GPS is preferred over the network provider when both are enabled. With neither enabled,
        // the method returns and leaves the coordinate fields unchanged.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            //如果是GPS
            mLocationProvider = LocationManager.GPS_PROVIDER;
        } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            //如果是Network
            mLocationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            return;
        }
        // getLastKnownLocation returns a cached fix and can return null when the provider has
        // none; in that case the fields also keep their previous values.
        Location location = mLocationManager.getLastKnownLocation(mLocationProvider);
        if (location != null) {
            mLocationlng = String.valueOf(location.getLongitude());
            mLocationlat = String.valueOf(location.getLatitude());
        }
    }
}
