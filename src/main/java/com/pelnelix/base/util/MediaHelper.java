package com.pelnelix.base.util;

import android.net.Uri;

public class MediaHelper {

	/**
	 * Where the camera writes the photo, kept between starting it and its result.
	 */
	public static Uri tmpUri;

}
