/*
 * Holds the logged-in session in one lazily created instance: the user, the access token, the
 * login flag and the push client id. User, token and login flag are also written to
 * PreferenceUtils, so restore() can rebuild them after the process restarts. The constructor runs
 * first-run detection by comparing the installed versionCode with the one stored last time.
 * restore() reads the stored login flag first and only then fills a null user or token from the
 * stored JSON.
 */
package com.pelnelix.care;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.model.AccessToken;
import com.pelnelix.care.user.model.User;

/**
 * 用户登录信息管理
 * 
 */
public class UserManager {
	
	// 用户账号
	public static final String USER_ACCOUNT = "user_account";
	// 密码
	public static final String USER_PASSWORD = "user_password";
	// 登录方式
	public static final String USER_GRANTTYPE = "user_grant_type";
	// 微信openid
	public static final String USER_OPENID = "user_open_id";
	// 微信token
	public static final String USER_OPENTOKEN = "user_open_token";

	/**
	 * The preference keys that setUser, setToken and setLogin write and that restore() reads back;
	 * they must stay in step.
	 */
	private static final String BACKUP_KEY_USER = "BACKUP_KEY_USER";
	private static final String BACKUP_KEY_TOKEN = "BACKUP_KEY_TOKEN";
	private static final String BACKUP_KEY_IS_LOGIN = "BACKUP_KEY_IS_LOGIN";
	/**
	 * 用户
	 */
	private User mUser;
	/**
	 * 用来访问api的令牌
	 */
	private AccessToken mToken;
	/**
	 * 用来记录是否登录
	 */
	private boolean isLogin;


	private String mClientId;


	private static UserManager instance = null;
	private boolean isFirstRun;
	
	/**
	 * First-run detection runs once, when getInstance() first creates the instance.
	 */
	private UserManager() {
		initFirstRun();
	}
	/**
	 * Synchronized so that two threads calling at the same time cannot create two instances.
	 */
	public synchronized static UserManager getInstance() {
		if (null == instance) {
			instance = new UserManager();
		}
		return instance;
	}
	/**
	 * Only the in-memory user and token are dropped. The stored copies and the login flag stay, so
	 * a later restore() with the stored flag true loads them again.
	 */
	public void clear() {
		this.mUser = null;
		this.mToken = null;
	}

	///***************
	///****************
	///app 相关
	///****************
	///***************
	public void initFirstRun(){

		// If the package lookup fails, get_code stays 0, and 0 is then stored as the last version.
		int get_code = 0;
		try {
			PackageManager manager =MyApp.getContext().getPackageManager();
			PackageInfo info = manager.getPackageInfo(MyApp.getContext().getPackageName(), 0);
			get_code = info.versionCode;// 获得版本号
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// A stored value of zero or less means no earlier run. Examples: stored 12 and installed
		// 10 (a downgrade) gives true; installed 13 leaves the flag as it was. This method only
		// ever sets the flag to true, never back to false.
		long local_code = PreferenceUtils.getInstance().getLong(Globals.LAST_VERSION_ID);
		if (local_code <= 0){
			isFirstRun = true;
		}else {
			if (get_code < local_code){
				isFirstRun = true;
			}
		}
		//保存版本信息
		PreferenceUtils.getInstance().putLong(Globals.LAST_VERSION_ID,get_code);
	}

	public  boolean isFirstRun(){
		return isFirstRun;
	}

	public void setFirstRun(boolean isFirstRun){
		// The current versionCode is written only when the flag passed in is true or nothing is
		// stored yet. Passing false with a version already stored leaves the preference unchanged.
		long local_code = PreferenceUtils.getInstance().getLong(Globals.LAST_VERSION_ID);
		if (isFirstRun || local_code <= 0){ //更新
			try {
				PackageManager manager =MyApp.getContext().getPackageManager();
				PackageInfo info = manager.getPackageInfo(MyApp.getContext().getPackageName(), 0);
				int get_code = info.versionCode;// 获得版本号
				PreferenceUtils.getInstance().putLong(Globals.LAST_VERSION_ID,get_code);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		this.isFirstRun = isFirstRun;
	}



	///***************
	///****************
	///用户token相关
	///****************
	///***************
	public User getUser() {
		return mUser;
	}

	public void setUser(User user) {
		mUser = user;
		// Only a user with a positive id is saved. Passing null or a user with id <= 0 changes
		// only the in-memory copy and leaves the older saved user in place.
		if (user != null && user.getId() > 0) {
			//保存到sp
			PreferenceUtils.getInstance().putString(BACKUP_KEY_USER, user.toJson());
		}
	}

	public AccessToken getToken() {
		// Never returns null. An empty AccessToken is made on demand, but it is not saved.
		if (mToken == null) {
			mToken = new AccessToken();
		}
		return mToken;
	}
	public void setToken(AccessToken token) {
		this.mToken = token;
		// A null token deletes the saved one, so restore() cannot bring it back.
		if (token != null) {
			PreferenceUtils.getInstance().putString(BACKUP_KEY_TOKEN, token.toJson());
		}
		else {
			PreferenceUtils.getInstance().remove(BACKUP_KEY_TOKEN);
		}
	}

	public boolean isGuest() {
		// With no token the session counts as a guest; otherwise the token decides.
		if (null == mToken) return true;
		return mToken.isGuest();
	}

	public boolean isCurrentUser(long id) {
		// Returns false when no user is loaded.
		return mUser != null && mUser.getId() == id;
	}

	public boolean isLogin() {
		return isLogin;
	}
	public void setLogin(boolean login) {
		isLogin = login;
		// The flag is saved right away, because restore() decides whether to load anything from
		// it.
		PreferenceUtils.getInstance().putBoolean(BACKUP_KEY_IS_LOGIN,login);

	}
	public void backup() {


	}
	public void restore() {

		// If the stored flag is false, nothing is loaded and the in-memory user and token stay as
		// they are.
		isLogin = PreferenceUtils.getInstance().getBoolean(BACKUP_KEY_IS_LOGIN);
		if (isLogin){
			if (mUser == null) {
				
				initFirstRun(); //这里会覆盖之前的updateid
				
				String userJson = PreferenceUtils.getInstance().getString(BACKUP_KEY_USER);
				// Missing or empty JSON leaves mUser null.
				if (!StringUtils.isEmpty(userJson)) {
					mUser = User.fromJson(userJson);
				}
				//用户信息无效则清除
				if (mUser != null && mUser.getId() <= 0) {
					// This matches setUser, which only saves users with a positive id.
					mUser = null;
				}
			}

			// The token is restored separately, so a missing or invalid user does not stop it from
			// loading.
			if (mToken == null) {
				String tokenJson = PreferenceUtils.getInstance().getString(BACKUP_KEY_TOKEN);
				if (!StringUtils.isEmpty(tokenJson)) {
					mToken = AccessToken.fromJson(tokenJson);
				}
			}


		}
	}

	///***************
	///****************
	///推送相关
	///****************
	///***************

	public void setClientId(String cid){
		// Kept only in memory; unlike the user and token, it is not written to preferences.
		mClientId = cid;
	}

	public String getClientId(){
		return mClientId;
	}

}
