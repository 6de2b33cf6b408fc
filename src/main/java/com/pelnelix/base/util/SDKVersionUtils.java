/*
 * Checks the platform level and posts a Runnable to run on the view's next animation frame.
 */
package com.pelnelix.base.util;

import android.os.Build;
import android.view.View;

public class SDKVersionUtils {

	public static boolean hasJellyBean() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
	}

	public static void postOnAnimation(View view, Runnable runnable) {
		view.postOnAnimation(runnable);
	}

}
