/*
 * Wraps one private SharedPreferences file behind a lazily created singleton. Callers must call
 * init once with a Context before any get or put, because every accessor reads mPreferences, which
 * stays null until then. Each write commits synchronously.
 */
package com.pelnelix.base.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's shared preferences; a missing string reads as "", a missing number as 0.
 */
public class PreferenceUtils {

	private static final String PREFERENCE_NAME = "care_preferences";

	private static PreferenceUtils instance;

	private SharedPreferences mPreferences;

	/**
	 * Synchronized so two threads calling this first at the same moment cannot create two
	 * instances.
	 */
	public static synchronized PreferenceUtils getInstance() {
		if (instance == null) {
			instance = new PreferenceUtils();
		}
		return instance;
	}

	public void init(Context context) {
		mPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return getString(key, "");
	}

	public String getString(String key, String defValue) {
		return mPreferences.getString(key, defValue);
	}

	public void putString(String key, String value) {
		// commit() writes to disk on the calling thread and blocks until done; every put is its
		// own separate commit.
		mPreferences.edit().putString(key, value).commit();
	}

	public long getLong(String key) {
		return mPreferences.getLong(key, 0);
	}

	public void putLong(String key, long value) {
		mPreferences.edit().putLong(key, value).commit();
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, boolean defValue) {
		return mPreferences.getBoolean(key, defValue);
	}

	public void putBoolean(String key, boolean value) {
		mPreferences.edit().putBoolean(key, value).commit();
	}

	public void remove(String key) {
		mPreferences.edit().remove(key).commit();
	}

	public void clear() {
		// Removes every key in the care_preferences file, including keys written by other code.
		mPreferences.edit().clear().commit();
	}

}
