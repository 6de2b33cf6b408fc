/*
 * Builds the parameters of a version check: the platform's SDK level and release, the app's
 * version code and name, and a constant os_type of "1".
 */
package com.pelnelix.base.ota;

import java.util.HashMap;
import java.util.Map;

public class CheckVersionApi {

	public static Map<String, String> getParams(int sdkInt, String osRelease, int versionCode, String versionName) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("os_type", "1");
		params.put("sdk_int", String.valueOf(sdkInt));
		params.put("os_release", osRelease);
		params.put("version_code", String.valueOf(versionCode));
		params.put("version_name", versionName);
		return params;
	}

}
