/*
 * A login screen that signs a user in either with a phone account and password or through QQ,
 * WeChat or Weibo authorization via the Umeng social SDK. onResume enables the views, starts Baidu
 * location updates and runs initData, which reads the saved grant type and credentials from
 * PreferenceUtils and may log in automatically. Both login kinds POST to AccessTokenApi.URL with
 * the device IMEI and the latest coordinates. loadingData takes the token reply, saves credentials
 * and token, and requests the User; the User reply finishes the activity with RESULT_OK. onError
 * shows the server message, re-enables the views, and for error id 20117 opens
 * FastRegisterActivity with the third-party identity.
 */
package com.pelnelix.care.ui;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.exception.SocializeException;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.sso.UMSsoHandler;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.pelnelix.base.api.ErrorResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.util.LogUtils;
import com.pelnelix.base.util.MD5Utils;
import com.pelnelix.base.util.PhoneInformation;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.api.AccessTokenApi;
import com.pelnelix.care.model.AccessToken;
import com.pelnelix.care.model.FastLoginAccessToken;
import com.pelnelix.care.user.api.UserShowApi;
import com.pelnelix.care.user.model.User;

import java.util.Map;

/**
 * Relies on inherited executeRequest, responseListener and errorListener to send requests; their
 * results come back through the overridden loadingData and onError, and clicks not handled here go
 * to BackActivity.onClick.
 */
public class LoginActivity extends BackActivity {
    /**
     * 注册按钮
     */
    @InjectView(R.id.login_layout_register_button)
    TextView mRegisterTv;
    /**
     * 登录按钮
     */
    @InjectView(R.id.login_layout_login_button)
    TextView mLoginTv;
    /**
     * 重置按钮
     */
    @InjectView(R.id.login_layout_reset_button)
    TextView mResetTv;
    /**
     * QQ登录按钮
     */
    @InjectView(R.id.login_activity_qq)
    LinearLayout mLoginQq;
    /**
     * 输入手机号编辑框
     */
    @InjectView(R.id.login_layout_account)
    EditText mEtAccount;
    /**
     * 登录密码编辑框
     */
    @InjectView(R.id.login_layout_password)
    EditText mEtPassword;
    /**
     * 微信登录按钮
     */
    @InjectView(R.id.login_activity_weixin)
    LinearLayout mLoginWeixin;
    /**
     * 微博登录按钮
     */
    @InjectView(R.id.login_activity_weibo)
    LinearLayout mLoginWeibo;

    /**
     * 登录标识
     */
    private String mGrantType;
    /**
     * 输入的用户名
     */
    private String mAccount;
    /**
     * 输入的密码
     */
    private String mPassword;

    /**
     * 第三方登录token
     */
    private String mOpenToken;
    /**
     * 第三方登录id
     */
    private String mOpenId;
    /**
     * 定位经纬度
     */
    private String mLocationlat;
    /**
     * The latitude and longitude strings are written only by MyLocationListenner. They stay null
     * until the first fix, and a login request carries whatever they hold at the moment it is
     * built.
     */
    private String mLocationlng;
    /**
     * doUmengLogin, getUserInfo and onActivityResult all use this single Umeng service instance,
     * and the SSO handlers added in addQZoneQQPlatform are looked up through its config.
     */
    private UMSocialService mController = UMServiceFactory.getUMSocialService(Globals.Umeng_DESCRIPTOR);

    //百度地图定位实例
    private LocationClient mLocationClient;
    //百度地图回调实例
    private BDLocationListener myListener = new MyLocationListenner();
    //百度地图当前地址
    private BDLocation mLastLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Must run before initView, because initView sets listeners on the injected fields, which
        // are null until inject fills them.
        ButterKnife.inject(this);
        initView();
        // Registers the QQ, QZone and WeChat handlers once at creation, so they are in the SDK
        // before any third-party button can be clicked.
        addQZoneQQPlatform();
    }

    @Override
    protected void onResume() {
        // Views are enabled first because a request from an earlier visit may have left them
        // disabled. The views are disabled again if initData starts an auto login. Location is
        // started just before that, so an auto login sent before the first fix carries null
        // coordinates.
        enableViews();
        startLocation();
        initData();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Stops updates while paused. The next onResume starts the same client again rather than
        // creating a new one.
        stopLocation();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 初始化数据
     */
    private void initData(){
        // The saved grant type defaults to the phone-login type. On a device with nothing saved,
        // the phone branch is taken, and it stops because no account is stored.
        String defGrantType = getString(R.string.login_type_care);
        String grantType = PreferenceUtils.getInstance().getString(UserManager.USER_GRANTTYPE, defGrantType);

        if (grantType.equals(defGrantType)) {
            // 手机号登录
            mAccount = PreferenceUtils.getInstance().getString(UserManager.USER_ACCOUNT);
            mPassword = PreferenceUtils.getInstance().getString(UserManager.USER_PASSWORD);

            // The account is filled in only when one is saved. If an account is saved but no
            // password, the account is shown and no auto login happens.
            if (!StringUtils.isEmpty(mAccount)) {
                mEtAccount.setText(mAccount);
            } else {
                // 没有帐号不做其他动作
                return;
            }
            if (!StringUtils.isEmpty(mPassword)) {
                // The stored password goes into the field and is sent as is. doLogin() later
                // compares the field text with this same stored value to decide whether to hash
                // it.
                mEtPassword.setText(mPassword);
            } else {
                // 密码不存在,不做其他动作
                return;
            }
            // 自动登录
            doLogin(mAccount, mPassword);

        } else {
            // 第三方登录
            mOpenToken = PreferenceUtils.getInstance().getString(UserManager.USER_OPENTOKEN);
            mOpenId = PreferenceUtils.getInstance().getString(UserManager.USER_OPENID);

            // Both the open token and the open id are needed; if either is empty, no third-party
            // auto login is attempted.
            if (StringUtils.isEmpty(mOpenToken)) {
                // 没有token
                return;
            }
            if (StringUtils.isEmpty(mOpenId)) {
                // 没有用户id
                return;
            }
            // 自动登录
            mGrantType = grantType;
            // mGrantType is set just before this call, so loadingData saves the same grant type
            // when the token reply arrives.
            doLoginFast(mOpenToken,mOpenId,grantType);

        }
    }

    /**
     * 初始化界面
     */
    private void initView(){
        setTitle(R.string.app_name);

        mRegisterTv.setOnClickListener(this);
        mLoginTv.setOnClickListener(this);
        mResetTv.setOnClickListener(this);
        mLoginQq.setOnClickListener(this);
        mLoginWeibo.setOnClickListener(this);
        mLoginWeixin.setOnClickListener(this);

        // Phone login is the default grant type until a third-party button or initData changes it.
        mGrantType = getString(R.string.login_type_care);
    }

    /**
     * 释放按钮
     */
    private void enableViews(){
        // mResetTv is left out here and in disableViews, so the reset-password link stays usable
        // while a request is pending.
        mEtAccount.setEnabled(true);
        mEtPassword.setEnabled(true);
        mRegisterTv.setEnabled(true);
        mLoginTv.setEnabled(true);
        mLoginQq.setEnabled(true);
        mLoginWeibo.setEnabled(true);
        mLoginWeixin.setEnabled(true);
    }

    /**
     * 禁用按钮
     */
    private void disableViews(){
        // Called before each login request. doLogin(String, String) treats the disabled login
        // button as a sign that a request is already in flight.
        mEtAccount.setEnabled(false);
        mEtPassword.setEnabled(false);
        mRegisterTv.setEnabled(false);
        mLoginTv.setEnabled(false);
        mLoginQq.setEnabled(false);
        mLoginWeibo.setEnabled(false);
        mLoginWeixin.setEnabled(false);
    }

    /**
     * 成功登录后返回主页面
     */
    private void gotoMain(){
        // Returns RESULT_OK with an empty intent to whatever started this screen, then closes it.
        Intent intent = new Intent();
        setResult(RESULT_OK,intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_layout_login_button:
                doLogin();
                break;
            case R.id.login_activity_qq:
                // The auth callback reads mGrantType to choose which result keys hold the id and
                // token, so the grant type set just below has to be in place by the time
                // onComplete runs.
                doUmengLogin(SHARE_MEDIA.QQ);
                mGrantType = getString(R.string.login_type_tencent);
                disableViews();
                break;
            case R.id.login_activity_weixin:
                doUmengLogin(SHARE_MEDIA.WEIXIN);
                mGrantType = getString(R.string.login_type_weixin);
                disableViews();
                break;
            case R.id.login_activity_weibo:
                // Unlike QQ and WeChat, the Weibo case does not disable the views, so they stay
                // clickable during Weibo authorization.
                doUmengLogin(SHARE_MEDIA.SINA);
                mGrantType = getString(R.string.login_type_weibo);
                break;
            case R.id.login_layout_register_button:
                go2Register();
                break;
            case R.id.login_layout_reset_button:
                go2ResetPassword();
                break;

            default:
                super.onClick(v);
        }
    }

    /**
     * 开启定位
     */
    private void startLocation(){

        // 定位初始化
        if (mLocationClient == null) {
            // The client is created only once and reused on later resumes. Its listener is
            // registered only at creation, so it is never added twice.
            mLocationClient = new LocationClient(this);

            mLocationClient.registerLocationListener(myListener);
            LocationClientOption option = new LocationClientOption();
            //打开gps
            option.setOpenGps(true);
            //设置坐标类型
            option.setCoorType("bd09ll");
            //设置扫描间隔，单位是毫秒
            int span = 1000;
            // With a span of 1000 ms, fixes are requested about once a second while the client is
            // started.
            option.setScanSpan(span);
            //设置地址类型
            option.setAddrType("all");
            mLocationClient.setLocOption(option);

        }

        // Always true at this point, because the block above creates the client when it is
        // missing. start runs on every resume.
        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    /**
     * 停止定位
     */
    private void stopLocation(){

        // 退出时停止定位
        if (mLocationClient != null) {
            mLocationClient.stop();
        }

    }

    /**
     * 跳转到重置密码页面
     */
    private void go2ResetPassword(){
        Intent intent = new Intent();
        intent.setClass(this, ResetActivity.class);
        startActivity(intent);
    }

    /**
     * 跳转到注册页面
     */
    private void go2Register(){
        Intent intent = new Intent();
        intent.setClass(this, RegisterActivity.class);
        startActivity(intent);
    }

    /**
     * 配置第三方登录相关
     */
    private void addQZoneQQPlatform(){
        ApplicationInfo  info=null;
        try {
            // If this lookup throws, the stack trace is printed and info stays null, so reading
            // its metaData below then fails.
            info = getPackageManager().getApplicationInfo(
                    getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The meta-data keys come from string resources. The QQ app id is read as an integer and
        // turned into a string, while the QQ key and both WeChat values are read as strings.
        String appId = String.valueOf(info.metaData.getInt(getString(R.string.login_qq_appid)));
        String appKey =info.metaData.getString(getString(R.string.login_qq_appkey));

        UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(LoginActivity.this, appId, appKey);
        qqSsoHandler.setTargetUrl(getString(R.string.login_umeng));
        qqSsoHandler.addToSocialSDK();

        // The QZone handler reuses the same QQ id and key.
        QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(LoginActivity.this, appId, appKey);
        qZoneSsoHandler.addToSocialSDK();

        String winxinId = info.metaData.getString(getString(R.string.login_weixin_appid));
        String winxinKey = info.metaData.getString(getString(R.string.login_weixin_appkey));
        UMWXHandler wxHandler = new UMWXHandler(LoginActivity.this, winxinId,winxinKey);
        wxHandler.addToSocialSDK();
    }

    /**
     * 回调第三方登录
     * @param platform
     */
    private void doUmengLogin(final SHARE_MEDIA platform){
        // Only onComplete acts. onStart, onError and onCancel only log, so views disabled for QQ
        // or WeChat stay disabled after a failed or cancelled authorization until the next
        // onResume.
        mController.doOauthVerify(this, platform, new SocializeListeners.UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA shareMedia) {
                LogUtils.info("------------------","onStart");
            }

            @Override
            public void onError(SocializeException e, SHARE_MEDIA shareMedia) {
                LogUtils.info("------------------","onError");
            }

            @Override
            public void onComplete(Bundle value, SHARE_MEDIA platform) {
                LogUtils.info("------------------","onError");
                // uid is used only to test for success. For QQ and WeChat the id and token come
                // from "openid" and "access_token"; for Weibo they come from "uid" and
                // "access_key". An empty uid shows an authorization-failed toast and sends no
                // request.
                String uid = value.getString("uid");
                if(mGrantType.equals(getString(R.string.login_type_tencent)) || mGrantType.equals(getString(R.string.login_type_weixin))){
                    mOpenId = value.getString("openid");
                    mOpenToken = value.getString("access_token");
                }
                if(mGrantType.equals(getString(R.string.login_type_weibo))){
                    mOpenId = value.getString("uid");
                    mOpenToken = value.getString("access_key");
                }
                if(!TextUtils.isEmpty(uid)){
                    getUserInfo(platform);
                    // Runs alongside the profile fetch and does not wait for it. The login request
                    // uses the id and token just read from the auth result.
                    doLoginFast(mOpenToken, mOpenId, mGrantType);
                } else {
                    ToastUtils.showShort(R.string.login_authorize_fail);
                }

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media) {
                LogUtils.info("------------------","onCancel");
            }
        });
    }



    /**
     * 获取第三方用户信息,未做处理
     * @param platform
     */
    private void getUserInfo(SHARE_MEDIA platform){
        // Both callbacks are empty, so the fetched platform profile is not used anywhere.
        mController.getPlatformInfo(LoginActivity.this, platform, new SocializeListeners.UMDataListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onComplete(int status, Map<String, Object> info) {
            }

        });
    }

    /**
     * 普通登录
     */
    private void doLogin(){
        mAccount = mEtAccount.getText().toString();
        mPassword = mEtPassword.getText().toString();
        // The password is hashed unless the field holds exactly the stored value. An auto-filled
        // stored password is sent unchanged, while a newly typed "abc" is replaced by the MD5 of
        // "abc".
        if (!mPassword.equals(PreferenceUtils.getInstance().getString(UserManager.USER_PASSWORD))) {
            // 密码框里是自动登录填入的已保存MD5时不再计算
            mPassword = MD5Utils.getMD5(mPassword);
        }

        // An empty account or password shows a toast and sends nothing, leaving the views enabled.
        if (TextUtils.isEmpty(mAccount) || TextUtils.isEmpty(mPassword)) {
            Toast.makeText(this, getString(R.string.account_or_password_is_empty), Toast.LENGTH_SHORT).show();
            return;
        }
        hideSoftKeyboard();
        // Resets the grant type to phone login, so a third-party type chosen earlier is not sent
        // with an account and password.
        mGrantType = getString(R.string.login_type_care);
        doLogin(mAccount, mPassword);
    }

    /**
     * 普通登录请求
     * @param account
     * @param password
     */
    private void doLogin(String account, String password) {
        // The login button's enabled state acts as an in-flight flag: disableViews below clears it
        // until onError or onResume enables the views again. doLoginFast does not make this check.
        if (mLoginTv.isEnabled()) {
            disableViews();
            // The reply is parsed as AccessToken, which loadingData uses to tell this from a
            // third-party login.
            executeRequest(new GsonRequest<>(Request.Method.POST,
                    AccessTokenApi.URL,
                    AccessTokenApi.getParams(account, password, mGrantType, PhoneInformation.getIMEI(this), mLocationlng,mLocationlat),
                    AccessToken.class,responseListener(), errorListener()));
        }
    }

    /**
     * 第三方登录请求
     * @param openToken
     * @param openId
     * @param grantType
     */
    private void doLoginFast(String openToken, String openId, String grantType){
        disableViews();
        // The reply is parsed as FastLoginAccessToken, so loadingData saves the open token and id
        // instead of the account and password.
        executeRequest(new GsonRequest<>(Request.Method.POST,
                AccessTokenApi.URL,
                AccessTokenApi.getParamsFast(openToken, openId, grantType, PhoneInformation.getIMEI(this), mLocationlng,mLocationlat),
                FastLoginAccessToken.class,responseListener(), errorListener()));
    }

    /**
     * 登录后获取用户信息
     */
    private void doUserShow(){
        // Sent after a token has been stored through UserManager. Its User reply is the last step
        // of every successful login.
        executeRequest(new GsonRequest<>(UserShowApi.URL,
                UserShowApi.getParams(), User.class,
                responseListener(), errorListener()));
    }

    /**
     * 请求数据回调
     * @param object
     */
    @Override
    protected void loadingData(BaseModel object){
        super.loadingData(object);

        if(object instanceof AccessToken){
            // Preferences are cleared before the new values are written, so saved values from the
            // other login kind are removed.
            PreferenceUtils.getInstance().clear();
            UserManager.getInstance().setFirstRun(false);
            PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT,mAccount);
            PreferenceUtils.getInstance().putString(UserManager.USER_PASSWORD,mPassword);
            PreferenceUtils.getInstance().putString(UserManager.USER_GRANTTYPE, mGrantType);
            UserManager.getInstance().setLogin(true);
            // The token is stored before doUserShow sends its request.
            UserManager.getInstance().setToken((AccessToken) object);

            doUserShow();
        }

        if(object instanceof FastLoginAccessToken){

            // This mirrors the AccessToken branch, but saves the open token and id that were
            // captured when the request was sent.
            PreferenceUtils.getInstance().clear();
            UserManager.getInstance().setFirstRun(false);
            PreferenceUtils.getInstance().putString(UserManager.USER_OPENTOKEN,mOpenToken);
            PreferenceUtils.getInstance().putString(UserManager.USER_OPENID,mOpenId);
            PreferenceUtils.getInstance().putString(UserManager.USER_GRANTTYPE, mGrantType);
            UserManager.getInstance().setLogin(true);
            UserManager.getInstance().setToken((FastLoginAccessToken) object);

            doUserShow();
        }

        if(object instanceof User){
            User user = (User)object;
            UserManager.getInstance().setUser(user);
            // Storing the user and leaving the screen happen only here, so a login counts as
            // finished only after the profile request succeeds.
            gotoMain();
        }
    }

    /**
     * 错误回调
     * @param response
     */
    @Override
    protected void onError(NetworkResponse response) {

        try {
            Gson gson = new Gson();
            // The error body is decoded as JSON into ErrorResponse, and its message is shown for
            // any server error.
            String str = StringUtils.bytes2Str(response.data);
            ErrorResponse resp = gson.fromJson(str, ErrorResponse.class);
            ToastUtils.showLong(resp.getErrorMessage());

            // For error id 20117, the open token, id and grant type are handed to
            // FastRegisterActivity under keys taken from string resources.
            if (resp.getErrorId() == 20117) {
                Intent intent = new Intent(this, FastRegisterActivity.class);
                intent.putExtra(getString(R.string.login_apptoken), mOpenToken);
                intent.putExtra(getString(R.string.login_appid), mOpenId);
                intent.putExtra(getString(R.string.login_fasttype), mGrantType);
                startActivity(intent);
            }
        } catch (JsonSyntaxException | NullPointerException exp) { // 没有应答(网络不通)时response为null
            // Also catches a body that is not valid JSON; both that case and a missing response
            // fall back to the generic network-unreachable message.
            exp.printStackTrace();
            ToastUtils.showLong(R.string.sdk_network_error_unreachable);
        }

        // Runs after every error, parsed or not. enableViews clears the in-flight flag that
        // doLogin(String, String) checks.
        super.onError(response);
        enableViews();
    }

    /**
     * 回调返回事件
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Hands the activity result to the Umeng SSO handler registered for this request code, so
        // the authorization started by doOauthVerify can reach its listener.
        UMSsoHandler ssoHandler = mController.getConfig().getSsoHandler(requestCode) ;
        if(ssoHandler != null){
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    /**
     * 实现定位回调监听
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override

        public void onReceiveLocation(BDLocation location) {

            //Receive Location

            if (location != null) {
                // The first non-null fix is kept. A later fix replaces it only if latitude or
                // longitude differs at all. A repeated fix returns early, since the strings
                // already hold its values, and a null location is ignored.
                if (mLastLocation == null) {
                    mLastLocation = location;
                } else if ((Math.abs((location.getLatitude() - mLastLocation.getLatitude())) > 0)
                        || (Math.abs((location.getLongitude() - mLastLocation.getLongitude())) > 0)) {
                    mLastLocation = location;
                } else {
                    return;
                }
            } else {
                return;
            }
            // For example, a longitude of 116.4 is stored as the string "116.4".
            mLocationlng = String.valueOf(mLastLocation.getLongitude());
            mLocationlat = String.valueOf(mLastLocation.getLatitude());
        }

        /**
         * POI results are ignored.
         */
        @Override

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
}
