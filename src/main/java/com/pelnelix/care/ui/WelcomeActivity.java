/*
 * Runs the startup sequence. Each resume starts location updates, sets up the image loader and,
 * after a one-second delay, checks the network and asks the server for the latest app version. It
 * then either shows the introduction on first run or logs in automatically. All server results
 * arrive in loadingData, which dispatches on the result's runtime type: a version leads to the
 * update prompt or the first-run check, a token leads either straight to MainActivity for a guest
 * or to a user details request, and user details lead to MainActivity. Coordinates gathered by the
 * location listener are attached to the login requests.
 */
package com.pelnelix.care.ui;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ota.AppVersion;
import com.pelnelix.base.ota.CheckVersionApi;
import com.pelnelix.base.ota.DownloadManager;
import com.pelnelix.base.ui.BaseActivity;
import com.pelnelix.base.util.NetworkUtils;
import com.pelnelix.base.util.PhoneInformation;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.api.AccessTokenApi;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.model.AccessToken;
import com.pelnelix.care.model.FastLoginAccessToken;
import com.pelnelix.care.user.api.UserShowApi;
import com.pelnelix.care.user.model.User;

public class WelcomeActivity extends BaseActivity {
    /**
     * Message what that triggers checkNetwork once the startup delay has passed.
     */
    private static final int MESSAGE_WHAT_CONFIG = 10000;

    // 定位请求回调接口
    private BDLocationListener myListener = new MyLocationListenner();

    /**
     * Created on the first resume and reused afterwards; it is started on every resume and stopped
     * on every pause.
     */
    private LocationClient mLocationClient;

    private String mAccount;
    private String mPassword;
    private String mGrantType;


    private String mOpenId;
    private String mOpenToken;
    /**
     * Most recent fix, used by the listener to skip updates whose coordinates have not changed.
     */
    private BDLocation mLastLocation;

    /**
     * Coordinates sent with the login requests. They are null until the listener receives its
     * first fix.
     */
    private String mLocationlat;
    private String mLocationlng;

    /**
     * The handler is created while the activity is constructed on the main thread, so
     * handleMessage, and with it checkNetwork, runs on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_CONFIG:
                    checkNetwork();
                    break;
            }
        }
    };

    // 是否是退出应用
    private boolean isQuit = true;

    // 版本号和版本名
    private int versionCode = 0;
    /**
     * Filled by doCheckVerion from the installed package and sent with the version check.
     */
    private String versionName = null;

    // 是否游客登录.
    private boolean isGuestLogin = true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        mGrantType = getString(R.string.login_type_care);
    }

    @Override
    protected void onResume() {
        super.onResume();

        //初始化定位数据
        startLocation();
        // 初始化配置文件
        initImageLoader();
        // Every resume restarts the whole chain with a new delayed check, including a return from
        // the network settings screen.
        initData();

    }


    @Override
    protected void onPause() {

        // Location updates run only while the activity is in the foreground.
        stopLocation();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // isQuit starts true and is set to false only by gotoMain and go2Introduce. Leaving any
        // other way, such as Cancel in the network dialog or a failed login, ends the whole
        // process. Destruction for a configuration change such as rotation is excluded.
        if (isQuit && !isChangingConfigurations()) {//正常退出，杀死进程
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        }

    }
    /**
     * 初始化图片加载器
     */
    private void initImageLoader() {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(options)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        ImageLoader.getInstance().init(config);

    }

    private void initData() {
        // The thread only posts MESSAGE_WHAT_CONFIG with a 1000 ms delay; the handler then calls
        // checkNetwork on the main thread.
        new AsyncConfigThread().start();
    }

    private void checkNetwork() {
        // Without a connection the chain stops at a dialog. The positive button opens the system
        // wireless settings, and the negative one finishes the activity, which ends the process
        // because isQuit is still true.
        if (NetworkUtils.isNetworkAvailable(this)) {
            doCheckVerion();
        } else {
            // The dialog is shown from the main thread. Since checkNetwork already runs there via
            // the handler, runOnUiThread runs the runnable at once.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new MyAlertDialog(WelcomeActivity.this)
                            .setTitle(R.string.sdk_dialog_network_error_title)
                            .setMessage(R.string.sdk_dialog_network_error_content)
                            .setPositiveButton(
                                    R.string.sdk_dialog_network_error_ok,
                                    new MyDialog.ViewClickListener() {
                                        @Override
                                        public boolean onClick() {
                                            Intent intent;
                                            // API levels above 10 have a public settings action.
                                            // On level 10 and below, the settings app's wireless
                                            // screen is started by its explicit component.
                                            if (Build.VERSION.SDK_INT > 10) {
                                                intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                                            } else {
                                                intent = new Intent();
                                                ComponentName cm = new ComponentName("com.android.settings",
                                                        "com.android.settings.WirelessSettings");
                                                intent.setComponent(cm);
                                                intent.setAction("android.intent.action.VIEW");
                                            }

                                            startActivity(intent);
                                            return false;
                                        }
                                    })
                            .setNegativeButton(
                                    R.string.sdk_dialog_network_error_cancel,
                                    new MyDialog.ViewClickListener() {
                                        @Override
                                        public boolean onClick() {
                                            finish();
                                            return false;
                                        }
                                    }).show();
                }
            });
        }
    }


    /**
     * 开启定位
     */
    private void startLocation() {
        // 定位初始化
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            mLocationClient.registerLocationListener(myListener);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            // Requests a new fix every 1000 ms while the client is started.
            option.setScanSpan(1000);
            option.setAddrType("all");

            mLocationClient.setLocOption(option);
        }

        if (mLocationClient != null) {
            mLocationClient.start();
        }
    }

    /**
     * 关闭定位
     */
    private void stopLocation() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
    }

    /**
     * 检查更新
     */
    private void doCheckVerion() {
        // 获取当前版本信息

        try {
            // If the package lookup throws, versionCode stays 0, so any server revision above 0
            // triggers the update prompt.
            PackageManager pm = MyApp.getContext().getPackageManager();
            PackageInfo pkgInfo = pm.getPackageInfo(MyApp.getContext().getPackageName(), 0);
            versionCode = pkgInfo.versionCode;
            versionName = pkgInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The installed version and the OS level go with the request, and the AppVersion reply is
        // handled in loadingData.
        executeRequest(new GsonRequest<AppVersion>(Request.Method.GET, "https://api.example/system/check_version.json",
                CheckVersionApi.getParams(Build.VERSION.SDK_INT, Build.VERSION.RELEASE, versionCode, versionName),
                AppVersion.class, responseListener(), errorListener()));
    }

    /**
     * 登陆
     */
    private void doLogin(String account, String password) {
        // The grant type is reset to the password type here, overwriting any value autoLogin read
        // from preferences.
        mGrantType = getString(R.string.login_type_care);
        executeRequest(new GsonRequest<AccessToken>(Request.Method.POST, AccessTokenApi.URL,
                AccessTokenApi.getParams(account, password, mGrantType, PhoneInformation.getIMEI(this), mLocationlng, mLocationlat),
                AccessToken.class, responseListener(), errorListener()));
    }

    /**
     * 快速登陆
     */
    private void doLoginFast(String openToken, String openId, String grantType) {
        // The request carries mGrantType, which autoLogin loads from preferences just before
        // calling this method.
        executeRequest(new GsonRequest<FastLoginAccessToken>(Request.Method.POST, AccessTokenApi.URL,
                AccessTokenApi.getParamsFast(openToken, openId, mGrantType, PhoneInformation.getIMEI(this), mLocationlng, mLocationlat),
                FastLoginAccessToken.class, responseListener(), errorListener()));
    }

    /**
     * 获取账户详细信息
     */
    private void doUserShow() {
        executeRequest(new GsonRequest<User>(UserShowApi.URL,
                UserShowApi.getParams(),
                User.class, responseListener(), errorListener()));
    }

    /**
     * 跳转到主界面
     */
    private void gotoMain() {
        // isQuit is cleared before finish, so this activity's onDestroy does not end the process.
        isQuit = false;
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * 判断是不是第一次运行，是则进入引导页面，否则自动登录
     */
    private void doCheckFirst() {
        // The flag is cleared before going to the introduction, so the next start logs in
        // automatically instead.
        if (UserManager.getInstance().isFirstRun()) {
            // 检查是否是第一次运行
            // 第一次运行，显示引导
            UserManager.getInstance().setFirstRun(false);
            go2Introduce();
        } else {
            autoLogin();
        }
    }

    /**
     * 跳转引导页面
     */
    private void go2Introduce() {
        // This activity stays open underneath, and isQuit is cleared so its later destruction does
        // not end the process.
        isQuit = false;
        Intent intent = new Intent(WelcomeActivity.this,
                IntroduceActivity.class);
        WelcomeActivity.this.startActivity(intent);
    }

    /**
     * 退出登录
     */
    private void doLogout() {
        // The saved account is read before the clear and written back afterwards, so among the
        // preference values only the account name is kept. An empty account is not written back.
        String account = PreferenceUtils.getInstance().getString(UserManager.USER_ACCOUNT);
        PreferenceUtils.getInstance().clear();
        if (!StringUtils.isEmpty(account))
            PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT, account);
        UserManager.getInstance().clear();
        UserManager.getInstance().setLogin(false);
        UserManager.getInstance().setFirstRun(false);
    }

    /**
     * 自动登录，无保存的账户信息时以游客身份登录
     */
    private void autoLogin() {
        // The saved grant type decides the login path. The password type uses the stored account
        // and password, and any other type uses the stored open token and id. When either value of
        // the chosen pair is empty, the session is cleared and the guest account logs in.
        if (PreferenceUtils.getInstance().getString(UserManager.USER_GRANTTYPE).equals(getString(R.string.login_type_care))) {
            mAccount = PreferenceUtils.getInstance().getString(UserManager.USER_ACCOUNT);
            mPassword = PreferenceUtils.getInstance().getString(UserManager.USER_PASSWORD);
            if (!StringUtils.isEmpty(mAccount) && !StringUtils.isEmpty(mPassword)) {
                doLogin(mAccount, mPassword);
            } else {
                doLogout();
                doLogin(Globals.GUEST_ACCOUNT, Globals.GUEST_PASSWORD);

            }
        } else {
            mOpenToken = PreferenceUtils.getInstance().getString(UserManager.USER_OPENTOKEN);
            mOpenId = PreferenceUtils.getInstance().getString(UserManager.USER_OPENID);
            mGrantType = PreferenceUtils.getInstance().getString(UserManager.USER_GRANTTYPE);
            if (!StringUtils.isEmpty(mOpenToken) && !StringUtils.isEmpty(mOpenId)) {
                doLoginFast(mOpenToken, mOpenId, mGrantType);
            } else {
                doLogout();
                doLogin(Globals.GUEST_ACCOUNT, Globals.GUEST_PASSWORD);

            }
        }
    }

    /**
     * 成功的请求处理
     */
    @Override
    protected void loadingData(BaseModel object) {
        if (object instanceof AppVersion) {
            // 应用程序版本信息
            final AppVersion version = (AppVersion) object;
            // Example: installed versionCode 12 with server revision 13 shows the upgrade dialog.
            // A revision of 12 or lower goes straight to the first-run check.
            if (version.getRevision() > versionCode) {
                // 有最新的版本，提醒更新
                DownloadManager downloadManager = new DownloadManager(this);
                downloadManager.setCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling a forced update closes the activity while isQuit is still
                        // true, so the process ends.
                        if (version.isForceUpdate()) {
                            // 强制更新，取消更新后退出程序
                            finish();
                        } else {
                            doCheckFirst();
                        }
                    }
                });
                downloadManager.showUpgradeDialog(version);
            } else {
                doCheckFirst();
            }
        } else if (object instanceof AccessToken) {
            // 登录
            AccessToken accessToken = (AccessToken) object;
            UserManager.getInstance().setToken(accessToken);

            // A guest token goes straight to MainActivity without marking the user as logged in or
            // fetching details.
            if (accessToken.isGuest()) {
                // 游客身份进入
                gotoMain();
            } else {
                UserManager.getInstance().setLogin(true);
                doUserShow();
            }

        } else if (object instanceof FastLoginAccessToken) {
            FastLoginAccessToken accessToken = (FastLoginAccessToken) object;
            UserManager.getInstance().setToken(accessToken);
            // The quick-login token is handled the same way as the password login token.
            if (accessToken.isGuest()) {
                gotoMain();
            } else {
                UserManager.getInstance().setLogin(true);
                doUserShow();
            }
        } else if (object instanceof User) {
            // 获取用户信息
            User user = (User) object;
            UserManager.getInstance().setUser(user);
            gotoMain();
        } else {
            // Types not handled here fall through to the base class.
            super.loadingData(object);
        }
    }


    /**
     * 结束请求处理
     */
    @Override
    protected void finishRequest() {
        super.finishRequest();

    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // isGuestLogin starts true, so the first error reported here, even from the version check,
        // clears the session and retries as guest. The flag is then false, so a second error
        // finishes the activity, and with isQuit still true the process ends.
        if (isGuestLogin) {
            doLogout();
            doLogin(Globals.GUEST_ACCOUNT, Globals.GUEST_PASSWORD);
            isGuestLogin = false;
        } else {
            finish();
        }

    }

    // 配置文件加载
    class AsyncConfigThread extends Thread {
        // 重写
        public void run() {
            // 发送延时处理消息
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONFIG, 1000);
        }
    }

    /**
     * 实现定位回调
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(final BDLocation location) {
            if (location != null) {
                // A fix replaces the stored one only when its latitude or longitude differs at
                // all. An identical repeat, for example 30.5, 114.3 arriving twice, is ignored.
                if (mLastLocation == null
                        || Math.abs(location.getLatitude() - mLastLocation.getLatitude()) > 0.0
                        || Math.abs(location.getLongitude() - mLastLocation.getLongitude()) > 0.0) {
                    mLastLocation = location;
                    mLocationlng = String.valueOf(mLastLocation.getLongitude());
                    mLocationlat = String.valueOf(mLastLocation.getLatitude());
                }
            }
        }

        /**
         * POI callbacks are ignored, and only plain location fixes are used.
         */
        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

}
