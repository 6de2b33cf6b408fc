/*
 * Stores the application context statically at startup and passes it to the PreferenceUtils
 * singleton; getContext returns null until onCreate has run.
 */
package com.pelnelix.base;

import android.app.Application;
import android.content.Context;

import com.pelnelix.base.util.PreferenceUtils;

public class App extends Application {
	protected static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		init();
	}

	/**
	 * A subclass that overrides this must call super, or getContext stays null.
	 */
	protected void init() {
		mContext = getApplicationContext();
		PreferenceUtils.getInstance().init(mContext);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	public static Context getContext() {
		return mContext;
	}

}
