/*
 * Thin wrappers over android.util.Log that write only while Globals.ENABLE_LOG is true; the
 * one-argument debug uses the tag "care".
 */
package com.pelnelix.base.util;

import android.util.Log;

import com.pelnelix.care.Globals;

public class LogUtils {

	private static final String TAG = "care";

	public static void debug(String msg) {
		debug(TAG, msg);
	}

	public static void debug(String tag, String msg) {
		if (Globals.ENABLE_LOG) Log.d(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (Globals.ENABLE_LOG) Log.i(tag, msg);
	}

	public static void error(String tag, String msg) {
		if (Globals.ENABLE_LOG) Log.e(tag, msg);
	}

}
