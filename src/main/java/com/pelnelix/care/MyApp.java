package com.pelnelix.care;

import java.net.MalformedURLException;
import java.net.URL;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelnelix.base.App;
import com.pelnelix.base.net.RequestManager;
import com.pelnelix.base.util.StringUtils;

public class MyApp extends App {

	/**
	 * Setting (a system property) with the base URL the backend is reached at; unset, requests go
	 * out as written.
	 */
	public static final String API_URL_SETTING = "care.api.url";

	@Override
	protected void init() {
		super.init();
		RequestQueue queue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
			@Override
			public String rewriteUrl(String originalUrl) {
				return rewrite(originalUrl);
			}
		})));
		queue.start();
		RequestManager.init(queue);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		UserManager.getInstance().restore();
	}

	/**
	 * Sends a request for the backend (an *.example host) to the base URL of the setting, keeping
	 * path and query.
	 */
	static String rewrite(String url) {
		String base = System.getProperty(API_URL_SETTING);
		try {
			URL parsed = new URL(url);
			if (StringUtils.isEmpty(base) || !parsed.getHost().endsWith(".example")) {
				return url;
			}
			return base.replaceAll("/+$", "") + parsed.getFile();
		} catch (MalformedURLException e) {
			return url;
		}
	}

	/**
	 * The action of the push service's broadcasts to this app.
	 */
	public static String getPushReceiver() {
		try {
			ApplicationInfo info = getContext().getPackageManager().getApplicationInfo(getContext().getPackageName(),
					PackageManager.GET_META_DATA);
			return "com.igexin.sdk.action." + info.metaData.getString("PUSH_APPID");
		} catch (PackageManager.NameNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

}
