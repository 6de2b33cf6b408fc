/*
 * Runs the app's main screen, which is made of four parts. A folding side drawer holds
 * NavigatorFragment, and a content frame shows a fragment created from its class name. A radio
 * group in the action bar switches the home content between the customer and nurse views, and a
 * floating button menu sits over the content. On every resume the activity posts a delayed network
 * check. Once a signed-in user is seen, that check starts the push client, the chat login and both
 * broadcast receivers, and then follows any jump target carried in the launch intent. Push
 * broadcasts become a single system notification that reopens this activity at the notice list,
 * and a conflict broadcast from the chat connection signs the user out behind a modal dialog.
 */
package com.pelnelix.care.main.ui;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.Request;
import com.igexin.sdk.PushManager;
import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.ui.BaseFragmentActivity;
import com.pelnelix.base.util.LogUtils;
import com.pelnelix.base.util.NetworkUtils;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.base.view.BlurFoldingActionBarToggle;
import com.pelnelix.base.view.FoldingDrawerLayout;
import com.pelnelix.base.view.floatingmenu.FloatingActionButton;
import com.pelnelix.base.view.floatingmenu.FloatingActionMenu;
import com.pelnelix.base.view.floatingmenu.SubActionButton;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.api.BindDeviceTokenApi;
import com.pelnelix.care.api.SignOutApi;
import com.pelnelix.care.chat.ChatManager;
import com.pelnelix.care.chat.listener.MyConnectionListener;
import com.pelnelix.care.main.api.ServiceTypeApi;
import com.pelnelix.care.main.fragment.MainFragment;
import com.pelnelix.care.main.fragment.MainOrderFragment;
import com.pelnelix.care.main.fragment.NavigatorFragment;
import com.pelnelix.care.main.model.NavMenu;
import com.pelnelix.care.notice.fragment.NoticeFragment;
import com.pelnelix.care.notice.model.Notice;
import com.pelnelix.care.order.db.ServiceTypeDbHelper;
import com.pelnelix.care.order.model.ServiceType;
import com.pelnelix.care.order.ui.ReservationCareActivity;
import com.pelnelix.care.ui.LoginActivity;
import com.pelnelix.care.ui.WelcomeActivity;
import com.pelnelix.care.user.ui.UserActivity;

import java.io.Serializable;
import java.util.ArrayList;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    public static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Marker searched for in a jump target's class name: names that contain it select a drawer
     * menu entry, and all other names are launched as activities.
     */
    public static final String FRAGMENT_TAG = "fragment";

    /**
     * Filled by MainActivity$$ViewInjector during onCreate; the field is package-private because
     * that class assigns it directly.
     */
    @InjectView(R.id.drawer_layout)
    FoldingDrawerLayout mDrawerLayout;
    @InjectView(R.id.blur_image)
    ImageView blurImage;
    @InjectView(R.id.content_frame)
    FrameLayout contentLayout;

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first back
     * press on the home entry never exits.
     */
    private long firstBackTime = 0;
    private BlurFoldingActionBarToggle mDrawerToggle;
    private NavigatorFragment mMenuFragment;
    private BaseFragment mContentFragment;
    /**
     * Menu entry whose fragment is currently shown; selectMenu and onKeyDown compare it by
     * reference, not by content.
     */
    private NavMenu mNavMenu;
    /**
     * First entry of NavMenu.constructList, treated as home: a back press on any other entry
     * returns here.
     */
    private NavMenu mMainMenu;
    /**
     * Set only in onCreateOptionsMenu; the options-menu visibility helpers read it, so they need
     * that callback to have run first.
     */
    private Menu mMenu;

    /**
     * Layout params and the inflated radio group for the action-bar switch; initCheckActionBar
     * builds both once and later calls reuse them.
     */
    private ActionBar.LayoutParams mCheckActionParams;
    private View mCheckActionView;

    private FloatingActionMenu mFloatingMenu;

    /**
     * True while home shows the customer view (MainFragment), false while it shows the nurse view
     * (MainOrderFragment).
     */
    private boolean isCustomModel = true;

    /**
     * Changed from outside through setMapModel; the floating menu reappears on drawer close only
     * while this is true.
     */
    private boolean isMapModel = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must run before initView, which uses the injected drawer, blur image and content frame.
        ButterKnife.inject(this);
        // Fetched here because unBindPushReceiver cancels the push notification through it.
        mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        initView();
        // Built before initData, so mFloatingMenu exists before any content is selected and before
        // the drawer callbacks show or hide it.
        initFloatingMenu();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent's jump target is handled at once, without waiting for the delayed network
        // check.
        checkJump(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The user is neither signed in nor browsing as a guest, so the welcome screen opens and
        // this screen closes.
        if (!UserManager.getInstance().isLogin() && !UserManager.getInstance().isGuest()) {
            Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
            startActivity(intent);
            finish();
        }
        // Runs on each resume, so the network check, the service start-up test and the jump check
        // repeat every time the screen returns.
        initNet();
    }

    @Override
    public void onDestroy() {
        // Both unbind calls skip a receiver that was never registered, so this is safe to reach
        // before initService has run.
        unBindPushReceiver();
        unBindLoginReceiver();
        super.onDestroy();
    }

    @Override
    public void onCheckedChanged(RadioGroup rg, int id) {
        switch (id) {
            case R.id.actionbar_check_nurse:
                // The nurse view needs a signed-in user; without one, the switch is put back to
                // customer and the login screen opens.
                if (UserManager.getInstance().isLogin()) {
                    isCustomModel = false;
                    replaceFragment(R.id.content_frame, MainOrderFragment.class.getName());
                } else {
                    isCustomModel = true;
                    // refreshCheck detaches this listener while it re-checks the button, so the
                    // revert does not call back into this method.
                    refreshCheck();
                    Intent intent = new Intent(this, LoginActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.actionbar_check_customer:
                isCustomModel = true;
                replaceFragment(R.id.content_frame, MainFragment.class.getName());
                break;

            default:
                break;
        }
    }

    public void showFloatingMenu() {
        mFloatingMenu.show();
    }

    public void hideFloatingMenu() {
        mFloatingMenu.hide();
    }

    /**
     * Reuses the radio group if it is already inflated, otherwise inflates it; in both cases the
     * checked button follows isCustomModel.
     */
    private void showCheckActionBar() {
        if (mCheckActionView != null && mCheckActionParams != null) {
            getActionBar().setCustomView(mCheckActionView, mCheckActionParams);
            refreshCheck();
        } else {
            initCheckActionBar();
        }
    }

    private void refreshCheck() {
        RadioGroup rg = (RadioGroup) mCheckActionView;
        // Detached so the programmatic check below does not reach onCheckedChanged and replace the
        // content fragment a second time.
        rg.setOnCheckedChangeListener(null);
        if (isCustomModel) {
            rg.check(R.id.actionbar_check_customer);
        } else {
            rg.check(R.id.actionbar_check_nurse);
        }
        rg.setOnCheckedChangeListener(this);
    }

    @SuppressLint("InflateParams")
    private void initCheckActionBar() {
        mCheckActionView = getLayoutInflater().inflate(R.layout.actionbar_check, null);
        mCheckActionParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT);
        // Clears only the horizontal gravity bits and sets them to center, keeping whatever
        // vertical gravity the params already had.
        mCheckActionParams.gravity = mCheckActionParams.gravity & ~Gravity.HORIZONTAL_GRAVITY_MASK
                | Gravity.CENTER_HORIZONTAL;
        getActionBar().setCustomView(mCheckActionView, mCheckActionParams);
        ((RadioGroup) mCheckActionView).setOnCheckedChangeListener(this);
        refreshCheck();
    }

    private void initView() {
        // White scrim at alpha 100 of 255, about 39 percent, laid over the content while the
        // drawer is open.
        mDrawerLayout.setScrimColor(Color.argb(100, 255, 255, 255));
        mDrawerToggle = new BlurFoldingActionBarToggle(this, mDrawerLayout,
                R.drawable.ic_drawer, R.string.drawer_open, R.string.drawer_close) {

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                hideFloatingMenu();
                setTitle(getString(R.string.app_name));
                actionBar.setIcon(R.drawable.actionbar_back);
                // While the drawer is open, the plain title bar takes the place of the radio group
                // if that group is currently shown.
                if (actionBar.getCustomView() != mActionBarView) {
                    actionBar.setCustomView(mActionBarView, mActionBarParams);
                }
                // The profile in the drawer is refreshed every time the drawer opens.
                mMenuFragment.refreshProfile();
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
                actionBar.setIcon(R.drawable.actionbar_user);
                // The floating menu returns only for the home customer view in map mode; any other
                // content leaves it hidden.
                if ((mContentFragment instanceof MainFragment) && isCustomModel
                        && isMapModel) {
                    showFloatingMenu();
                }
                // Home content in either mode gets the radio switch back; any other entry shows
                // its menu name as the title.
                if ((mContentFragment instanceof MainFragment) || (mContentFragment instanceof MainOrderFragment)) {
                    showCheckActionBar();
                } else {
                    setTitle(mNavMenu.getName());
                }
                // The blurred snapshot is dropped on close, so its bitmap is not kept in memory.
                blurImage.setVisibility(View.GONE);
                blurImage.setImageBitmap(null);
                invalidateOptionsMenu();
            }
        };
        // Gives the toggle the image view and the content frame it needs for the blur effect while
        // the drawer slides.
        mDrawerToggle.setBlurImageAndView(blurImage, contentLayout);
        mDrawerLayout.setDrawerListener(mDrawerToggle);
    }

    /* Called whenever we call invalidateOptionsMenu() */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        mMenu = menu;
        return true;
    }

    private void initData() {
        // Reset to customer map mode before the first selection, so selectMenu below resolves the
        // home entry to MainFragment.
        isCustomModel = true;
        isMapModel = true;
        mMenuFragment = new NavigatorFragment();
        // The drawer fragment must exist before the drawer callbacks call refreshProfile and
        // before back handling uses its adapter.
        replaceFragment(R.id.menu_frame, mMenuFragment);
        mMainMenu = NavMenu.constructList(this).get(0);
        selectMenu(mMainMenu);
        showCheckActionBar();
        // Service types and help links are fetched on every creation, before any sign-in has
        // happened.
        doSeviceTypeApi();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after on onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        setOptionsMenuVisible(isDrawerOpen());
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 重写返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Away from home, back returns to the home entry, resets the drawer list's selection
            // and restores the action-bar switch.
            if (mNavMenu != mMainMenu) {
                selectMenu(mMainMenu);
                mMenuFragment.getAdapter().init();
                mMenuFragment.getAdapter().notifyDataSetChanged();
                initActionBar();
                showCheckActionBar();
                return handled;
            } else {
                // Example: presses at 10000 ms and 12000 ms. The first press shows the toast and
                // stores 10000; the second finds a gap of 2000, which is not above 3000, so the
                // app exits.
                long secondtime = System.currentTimeMillis();
                if (secondtime - firstBackTime > 3000) { // 如果两次按键大于3秒，不退出
                    ToastUtils.showShort(R.string.sdk_label_exit);
                    firstBackTime = System.currentTimeMillis();
                    return handled;
                } else {
                    // After exitApp the key event still goes on to super.onKeyDown.
                    exitApp();
                }
            }
        }
        handled = super.onKeyDown(keyCode, event);
        return handled;
    }

    public boolean isDrawerOpen() {
        // Checks visible rather than fully open, so a drawer that is still sliding counts as open.
        return mDrawerLayout.isDrawerVisible(Gravity.START);
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(Gravity.START);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    public void showOptionsMenu() {
        setOptionsMenuVisible(true);
    }

    public void hideOptionsMenu() {
        setOptionsMenuVisible(false);
    }

    private void setOptionsMenuVisible(boolean visible) {
        for (int i = 0; i < mMenu.size(); i++) {
            MenuItem item = mMenu.getItem(i);
            if (visible) {
                item.setVisible(false);
            } else {
                item.setVisible(true);
            }
        }
    }

    /**
     * Closes the drawer on every call but replaces the content only when a different entry,
     * compared by reference, is chosen; choosing the current entry again only closes the drawer.
     */
    public void selectMenu(NavMenu menu) {

        closeDrawer();

        if (mNavMenu != menu) {
            mNavMenu = menu;
            String className = mNavMenu.getClassName();
            // The home entry is resolved by mode: MainFragment in customer mode, MainOrderFragment
            // otherwise.
            if (mNavMenu.getClassName().equals(MainFragment.class.getName())) {
                if (isCustomModel) {
                    className = MainFragment.class.getName();
                } else {
                    className = MainOrderFragment.class.getName();
                }
            }
            replaceFragment(R.id.content_frame, className);
        }
    }

    /**
     * Creates the fragment by reflection from its name, so the class needs a public no-argument
     * constructor and must extend BaseFragment; the result is kept in mContentFragment for the
     * drawer-close callback.
     */
    protected void replaceFragment(int viewId, String className) {
        try {
            mContentFragment = (BaseFragment) Class.forName(className).newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        replaceFragment(R.id.content_frame, mContentFragment);
    }

    public void refreshMenu() {
        // Refreshes the drawer by calling its onResume directly, outside the normal fragment
        // lifecycle.
        mMenuFragment.onResume();
    }

    public NavigatorFragment getMenuFragment() {
        return mMenuFragment;
    }

    private void checkJump(Intent newIntent) {
        // The jump target arrives as a class name in EXTRA_CLASS_NAME, for example
        // NoticeFragment's name set by a push notification.
        String className = newIntent.getStringExtra(Globals.EXTRA_CLASS_NAME);
        if (!StringUtils.isEmpty(className)) {
            // A jump needs a signed-in user with a non-empty access token; otherwise the login
            // screen opens and the extra stays in place for a later check.
            if (UserManager.getInstance().isLogin()
                    && !StringUtils.isEmpty(UserManager.getInstance().getToken().getAccessToken())) {
                // Taken once: the launch intent is checked again on every resume.
                newIntent.removeExtra(Globals.EXTRA_CLASS_NAME);
                // The contains test is case-sensitive and covers the whole name, package included;
                // NoticeFragment's name passes because its package segment is fragment.
                if (className.contains(FRAGMENT_TAG)) {
                    NavMenu menu = NavMenu.getByClassName(this, className);
                    if (menu != null) {
                        getMenuFragment().selectItem(menu);
                    }
                } else {
                    // Any other name is started as an activity of this app, with EXTRA_DATA
                    // forwarded when present.
                    Intent intent = new Intent().setClassName(this, className);
                    Serializable data = newIntent.getSerializableExtra(Globals.EXTRA_DATA);
                    if (data != null) {
                        intent.putExtra(Globals.EXTRA_DATA, data);
                    }
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                startActivity(intent);
            }
        }
    }

    public boolean isCustomModel() {
        return isCustomModel;
    }

    public void setCustomModel(boolean isCustomModel) {
        this.isCustomModel = isCustomModel;
    }

    public boolean isMapModel() {
        return isMapModel;
    }

    public void setMapModel(boolean isMapModel) {
        this.isMapModel = isMapModel;
    }

    /**
     * Loads the service configuration; loadingData stores the result.
     */
    private void doSeviceTypeApi() {
        GsonRequest<ServiceType.ResponseData> request = new GsonRequest<ServiceType.ResponseData>("https://api.example/system/config.json",
                ServiceTypeApi.getParams(), ServiceType.ResponseData.class, responseListener(), errorListener());
        executeRequest(request);
    }

    @Override
    protected void loadingData(BaseModel object) {
        // Saves the two page links to preferences, then replaces the whole service-type table; an
        // empty or missing list keeps the old rows. Every model, this one included, is then passed
        // on to super.
        if (object instanceof ServiceType.ResponseData) {
            // 保存现金券和服务介绍
            PreferenceUtils.getInstance().putString(ServiceType.CASH_RULE_URL, ((ServiceType.ResponseData) object).cash_rule_url);
            PreferenceUtils.getInstance().putString(ServiceType.SERVICE_HELP_URL, ((ServiceType.ResponseData) object).service_help_url);
            ArrayList<ServiceType> types = ((ServiceType.ResponseData) object).service_types;
            if (types != null && types.size() > 0) {
                ServiceTypeDbHelper dbHelper = new ServiceTypeDbHelper(this);
                dbHelper.deleteAll(); // 清除数据
                dbHelper.bulkInsert(types);
            }
        }
        super.loadingData(object);
    }

    private void initFloatingMenu() {
        // Built only once; later calls find the menu already set and do nothing.
        if (mFloatingMenu == null) {
            final ImageView fabIconNew = new ImageView(this);
            fabIconNew.setImageResource(R.drawable.main_floating_menu);
            FloatingActionButton rightLowerButton = new FloatingActionButton.Builder(this)
                    .setContentView(fabIconNew)
                    .build();

            SubActionButton.Builder rLSubBuilder = new SubActionButton.Builder(this);
            ImageView userIcon = new ImageView(this);
            ImageView newIcon = new ImageView(this);
            ImageView listIcon = new ImageView(this);
            userIcon.setImageResource(R.drawable.main_floating_menu_user);
            newIcon.setImageResource(R.drawable.main_floating_menu_new);
            listIcon.setImageResource(R.drawable.main_floating_menu_list);
            userIcon.setClickable(true);
            userIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All three buttons send guests to login; a signed-in user reaches the profile
                    // screen from this one.
                    if (UserManager.getInstance().isGuest()) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, UserActivity.class);
                        startActivity(intent);
                    }
                }
            });
            newIcon.setClickable(true);
            newIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(MainActivity.this, ReservationCareActivity.class);
                        startActivity(intent);
                    }
                }
            });
            listIcon.setClickable(true);
            listIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (UserManager.getInstance().isGuest()) {
                        Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        // List
                        mMenuFragment.selectItem(2);
                        selectMenu(NavMenu.getByClassName(MainActivity.this,
                                MainActivity.this.getString(R.string.nav_menu_class_order)));
                        mFloatingMenu.hide();
                    }
                }
            });
            // All three sub-buttons come from one builder, each given its own content view, in the
            // order list, new, user.
            mFloatingMenu = new FloatingActionMenu.Builder(this)
                    .addSubActionView(rLSubBuilder.setContentView(listIcon).build())
                    .addSubActionView(rLSubBuilder.setContentView(newIcon).build())
                    .addSubActionView(rLSubBuilder.setContentView(userIcon).build())
                    .attachTo(rightLowerButton)
                    .build();
            mFloatingMenu.setStateChangeListener(new FloatingActionMenu.MenuStateChangeListener() {
                @Override
                public void onMenuOpened(FloatingActionMenu menu) {
                    // The icon turns from 0 to 45 degrees on open and from 45 back to 0 on close;
                    // setting the start angle first makes each animation begin from a fixed pose.
                    fabIconNew.setRotation(0);
                    PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 45);
                    ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                    animation.start();
                }

                @Override
                public void onMenuClosed(FloatingActionMenu menu) {
                    fabIconNew.setRotation(45);
                    PropertyValuesHolder pvhR = PropertyValuesHolder.ofFloat(View.ROTATION, 0);
                    ObjectAnimator animation = ObjectAnimator.ofPropertyValuesHolder(fabIconNew, pvhR);
                    animation.start();
                }
            });
        }
    }

    /**
     * True once initService has run for the current sign-in; doLogout clears it, so the next
     * signed-in network check starts the services again.
     */
    private boolean isLogin;

    private void initService() {
        isLogin = true;
        // Runs the start-up on the main thread in a fixed order: push client, push receiver, login
        // receiver, chat service, chat login, the app-inited flag, then a fresh service-type
        // fetch.
        runOnUiThread(new Runnable() {
            public void run() {
                LogUtils.debug(TAG, "ChatTask: doInBackground...");
                loginPushServer();
                bindPushReceiver();
                bindLoginReceiver();
                initChatService();
                loginChatServer();
                ChatManager.getInstance().setAppInited();
                doSeviceTypeApi(); // signing in cleared the stored page links
            }
        });

    }

    private void initChatService() {
        LogUtils.debug(TAG, "initialize Chat Service...");
        ChatManager.getInstance().initChatService(this);
    }

    private void loginChatServer() {
        LogUtils.info(TAG, "logining Chat Service...");
        ChatManager.getInstance().loginChatServer(this);
    }

    /**
     * 初始化igexin SDK，已有ClientID时直接绑定
     */
    private void loginPushServer() {
        // A client id the SDK already has is bound at once; otherwise the SDK is initialized, and
        // an id delivered later in a PushReceiver broadcast is handled there.
        if (PushManager.getInstance() != null && !StringUtils.isEmpty(PushManager.getInstance().getClientid(getApplicationContext()))) {
            doBindTokenTask(PushManager.getInstance().getClientid(getApplicationContext()));
        } else {
            PushManager.getInstance().initialize(getApplicationContext());
        }
    }

    private LoginReceiver mLoginReceiver;// Socket登陆广播
    private PushReceiver mPushReceiver;// 推送接收器

    private void bindLoginReceiver() {
        // Once per screen: signing in again keeps the receiver, which onDestroy removes.
        if (null != mLoginReceiver) {
            return;
        }
        // 注册广播接收器
        mLoginReceiver = new LoginReceiver();
        // Listens for the chat connection's login action; LoginReceiver reads its extra to decide
        // whether to show the conflict dialog.
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyConnectionListener.LOGINACTION);
        registerReceiver(mLoginReceiver, filter);
    }

    private void unBindLoginReceiver() {
        if (null != mLoginReceiver) {
            // 注销广播
            this.unregisterReceiver(mLoginReceiver);
            mLoginReceiver = null;
        }
    }

    /**
     * Registered only once, like the login receiver; the action string comes from
     * MyApp.getPushReceiver().
     */
    private void bindPushReceiver() {
        if (null != mPushReceiver) {
            return;
        }
        mPushReceiver = new PushReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(MyApp.getPushReceiver());
        registerReceiver(mPushReceiver, filter);
    }

    private void unBindPushReceiver() {
        if (null != mPushReceiver) {
            // 注销广播
            this.unregisterReceiver(mPushReceiver);
            mPushReceiver = null;
            // Removing the receiver also clears the push notification and stops the push service,
            // so all three share the receiver's lifetime.
            mNotificationManager.cancel(PUSH_NOTIFICATION_ID);
            // 停止SDK服务
            PushManager.getInstance().stopService(getApplicationContext());
        }
    }

    /**
     * Asks the server to end the session; clearing local data is done separately by doLogout.
     */
    public void doSignOutTask() {
        GsonRequest<VoidModel> request = new GsonRequest<VoidModel>(SignOutApi.URL, SignOutApi.getParams(),
                VoidModel.class, responseListener(), errorListener());
        executeRequest(request);
    }

    /**
     * Sends the push client id through BindDeviceTokenApi as a POST request.
     */
    private void doBindTokenTask(String cid) {
        GsonRequest<VoidModel> request = new GsonRequest<VoidModel>(Request.Method.POST, BindDeviceTokenApi.URL,
                BindDeviceTokenApi.getParams(cid), VoidModel.class, responseListener(), errorListener());
        executeRequest(request);
    }

    /**
     * Login extra value that LoginReceiver treats as a connection conflict.
     */
    private static final int MESSAGE_INT = 1;
    /**
     * Message code for the delayed network check.
     */
    private static final int MESSAGE_WHAT_CONFIG = 10000;

    private void initNet() {
        // The new thread only posts a delayed message, so checkNetwork itself runs on the
        // handler's thread.
        new AsyncConfigThread().start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_CONFIG:
                    checkNetwork();
                    break;
            }
        }
    };

    class AsyncConfigThread extends Thread {

        /**
         * Posts MESSAGE_WHAT_CONFIG after 1000 ms; a resume within that second queues another
         * check alongside it.
         */
        @Override
        public void run() {
            // 一秒钟之后检查网络
            mHandler.sendEmptyMessageDelayed(MESSAGE_WHAT_CONFIG, 1000);
        }

    }

    /**
     * Reacts to the chat connection's login broadcasts; only extra value 1 is handled.
     */
    public class LoginReceiver extends BroadcastReceiver {

        @SuppressLint("NewApi")
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            int action = bundle.getInt(MyConnectionListener.LOGINEXTRA);
            switch (action) {
                case MESSAGE_INT:
                    //连接冲突，重新登录
                    if (isDialogShow) {
                        isDialogShow = false;
                        // The server sign-out is requested before doLogout clears the local user
                        // data.
                        doSignOutTask();
                        doLogout();
                        final MyAlertDialog dialog = new MyAlertDialog(MainActivity.this);
                        dialog.setTitle(R.string.sdk_label_dialog_title);
                        dialog.setMessage(R.string.dialog_sigin_out);
                        dialog.setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
                            @Override
                            public boolean onClick() {
                                isDialogShow = true;
                                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                                startActivity(intent);
                                return true;
                            }
                        });
                        dialog.setNegativeButton(R.string.sdk_label_cancel, new MyDialog.ViewClickListener() {
                            @Override
                            public boolean onClick() {
                                isDialogShow = true;
                                Intent intent = new Intent(MainActivity.this, WelcomeActivity.class);
                                startActivity(intent);
                                finish();
                                return true;
                            }
                        });
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    break;
            }
        }
    }

    /**
     * Starts true and is false only while the conflict dialog is showing.
     */
    private boolean isDialogShow = true;

    /**
     * Clears data only for a signed-in user. The saved account name survives the preference wipe:
     * a stored name is written back after clear, while an empty one is not.
     */
    private void doLogout() {
        isLogin = false;
        if (UserManager.getInstance().isLogin()) {
            logoutChatServer();
            String account = PreferenceUtils.getInstance().getString(UserManager.USER_ACCOUNT);
            PreferenceUtils.getInstance().clear();
            UserManager.getInstance().clear();
            UserManager.getInstance().setLogin(false);
            UserManager.getInstance().setFirstRun(false);
            if (!StringUtils.isEmpty(account))
                PreferenceUtils.getInstance().putString(UserManager.USER_ACCOUNT, account);
        }
    }

    protected void logoutChatServer() {
        // Chat logout happens only when the user is signed in and chat is connected; otherwise
        // nothing is sent.
        if (UserManager.getInstance().isLogin()) {
            if (ChatManager.getInstance().isConnected()) {
                ChatManager.getInstance().logout();
            }
        }
    }

    private void checkNetwork() {
        // Online: starts the services once per sign-in, refreshes the drawer list and follows any
        // jump target in the launch intent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (UserManager.getInstance().isLogin() && !isLogin) {
                initService();
            }
            mMenuFragment.getAdapter().notifyDataSetChanged();
            checkJump(getIntent());
        } else {
            // Offline: offers the wireless settings screen, or closes this activity if the user
            // cancels.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // 弹出对话框提示用户是否去设置网络
                    final MyAlertDialog dialog = new MyAlertDialog(MainActivity.this);
                    dialog.setTitle(R.string.sdk_dialog_network_error_title)
                            .setMessage(R.string.sdk_dialog_network_error_content)
                            .setPositiveButton(R.string.sdk_dialog_network_error_ok,
                                    new MyDialog.ViewClickListener() {

                                        @Override
                                        public boolean onClick() {
                                            Intent intent;
                                            // API levels above 10 use the public settings action;
                                            // older ones open the settings component explicitly.
                                            if (Build.VERSION.SDK_INT > 10) {
                                                intent = new Intent(
                                                        Settings.ACTION_WIRELESS_SETTINGS);
                                            } else {
                                                intent = new Intent();
                                                ComponentName component = new ComponentName(
                                                        "com.android.settings",
                                                        "com.android.settings.WirelessSettings");
                                                intent.setComponent(component);
                                                intent.setAction("android.intent.action.VIEW");
                                            }
                                            dialog.dismiss();
                                            startActivity(intent);
                                            return false;
                                        }
                                    })
                            .setNegativeButton(R.string.sdk_dialog_network_error_cancel,
                                    new MyDialog.ViewClickListener() {
                                        @Override
                                        public boolean onClick() {
                                            dialog.dismiss();
                                            finish();
                                            return false;
                                        }
                                    }).show();
                }
            });
        }
    }

    /**
     * One fixed id, so each new push notice replaces the earlier notification instead of stacking;
     * unBindPushReceiver cancels this same id.
     */
    private static final int PUSH_NOTIFICATION_ID = 10000;
    private NotificationManager mNotificationManager;

    public class PushReceiver extends BroadcastReceiver {

        private static final String clsName = "PushReceiver";

        private static final String CONST_KEY_TOKEN = "clientid"; // String 设备Token
        private static final String CONST_KEY_PAYLOAD = "payload"; // byte[] 透传消息JSON
        /**
         * Context of the latest broadcast, used later by addNotification.
         */
        private Context mContext;

        @Override
        public void onReceive(Context context, Intent intent) {
            this.mContext = context;
            Bundle bundle = intent.getExtras();
            int action = bundle.getInt("action");
            LogUtils.debug(clsName, "onReceive: action=" + action);
            switch (action) {
                case 10001:
                    // 透传消息
                    byte[] payload = bundle.getByteArray(CONST_KEY_PAYLOAD);
                    if (payload != null) {
                        // Decoded with the platform default charset and parsed into notices; an
                        // empty list posts nothing.
                        String json = new String(payload);
                        ArrayList<Notice> list = Notice.constructList(json);
                        if (list.size() != 0) {
                            addNotification(list);
                        }
                    }
                    break;

                case 10002:
                    // 获取ClientID(CID)
                    // 第三方应用需要将CID上传到第三方服务器，并且将当前用户帐号和CID进行关联，以便日后通过用户帐号查找CID进行消息推送
                    String cid = bundle.getString(CONST_KEY_TOKEN);

                    LogUtils.info(clsName, "PushConsts.GET_CLIENTID: PushClientId=" + cid);
                    // Bound at once for a signed-in user with a token; otherwise the id is kept in
                    // UserManager.
                    if (!StringUtils.isEmpty(cid)) {
                        if (UserManager.getInstance().isLogin()
                                && !StringUtils.isEmpty(UserManager.getInstance().getToken().getAccessToken())) {
                            doBindTokenTask(cid);
                        } else {
                            UserManager.getInstance().setClientId(cid);
                        }
                    }
                    break;

                default:
                    break;
            }
        }

        public void addNotification(ArrayList<Notice> list) {
            if (list == null || list.size() == 0)
                return;
            NotificationManager mNotificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            // Tapping reopens this activity with NoticeFragment's name as the jump target, which
            // checkJump maps to the notice drawer entry.
            Intent intent = new Intent(mContext, MainActivity.class);
            intent.putExtra(Globals.EXTRA_CLASS_NAME, NoticeFragment.class.getName());
            // The ticker text is filled with the notice count, for example 3 for three notices.
            String contentText = String.format(mContext
                    .getString(R.string.notice_ticker_title), list.size());
            // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
            // extras on each post.
            PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT);
            Notification mNotification = new NotificationCompat.Builder(mContext)
                    .setContentTitle(MainActivity.this.getString(R.string.app_name))
                    .setContentText(contentText)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setLargeIcon(
                            BitmapFactory.decodeResource(mContext.getResources(), R.drawable.ic_launcher))
                    .setDefaults(Notification.DEFAULT_LIGHTS)
                    .setWhen(System.currentTimeMillis())
                    .setContentIntent(contentIntent).build();
            mNotificationManager.notify(PUSH_NOTIFICATION_ID, mNotification);
        }
    }

}
