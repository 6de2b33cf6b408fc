/*
 * Shows short or long toasts from a string resource or text, always with the application context
 * from App, so no Activity is needed; callers must be on a thread with a Looper, usually the main
 * thread.
 */
package com.pelnelix.base.util;

import android.widget.Toast;

import com.pelnelix.base.App;

public class ToastUtils {

	public static void showShort(int resId) {
		Toast.makeText(App.getContext(), resId, Toast.LENGTH_SHORT).show();
	}

	public static void showShort(String text) {
		Toast.makeText(App.getContext(), text, Toast.LENGTH_SHORT).show();
	}

	public static void showLong(int resId) {
		Toast.makeText(App.getContext(), resId, Toast.LENGTH_LONG).show();
	}

	public static void showLong(String text) {
		Toast.makeText(App.getContext(), text, Toast.LENGTH_LONG).show();
	}

}
