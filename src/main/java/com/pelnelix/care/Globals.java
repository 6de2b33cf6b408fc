/*
 * Holds app-wide constants: the API base URL choice, the image crop size, preference and
 * intent-extra key names, the guest login strings and the config file name. Two flags stay
 * mutable: IS_TEST_MODEL, and ENABLE_LOG, which is set once when the class loads by checking
 * whether the active API URL is the test one.
 */
package com.pelnelix.care;

public class Globals {


	// 是否开启测试模型
	public static boolean IS_TEST_MODEL = false;
	public static final String Umeng_DESCRIPTOR = "com.umeng.share";

	/* api */
	public static final String API_OFFICAL_URL = "https://care-api.example";
	public static final String API_TEST_URL = "http://192.168.1.110:8080/care_web";
	/**
	 * The active base URL is chosen here. With the official URL selected, the static block below
	 * leaves ENABLE_LOG false.
	 */
	public static final String API_URL = API_OFFICAL_URL;

	/* 图片裁剪宽高 */

	public static final int IMAGE_CROP_WIDTH = 350;
	/**
	 * Both sides are 350, so crops come out square, 350 by 350.
	 */
	public static final int IMAGE_CROP_HEIGHT = 350;

	/* Global */
	public static final String LAST_VERSION_ID = "last_version_id";

	/* logic */
	public static boolean ENABLE_LOG = false;


		static {
			// This block must come after the ENABLE_LOG declaration. Static initializers run in
			// source order, so if the block came first, the field's "= false" would run afterwards
			// and undo it. The check compares string contents: logging turns on only when API_URL
			// is the same text as API_TEST_URL.
			if (API_URL.equals(API_TEST_URL)) {
				ENABLE_LOG = true;
			}
		}

	/* activity extra */
	public static final String EXTRA_TAG = "com.pelnelix.care";
	/**
	 * Every extra key is prefixed with EXTRA_TAG, e.g. "com.pelnelix.care.EXTRA_USER_ID", so the keys
	 * share one namespace.
	 */
	public static final String EXTRA_LOCATION_ADDRESS = EXTRA_TAG + ".EXTRA_LOCATION_ADDRESS";
	public static final String EXTRA_LOCATION_LAT = EXTRA_TAG + ".EXTRA_LOCATION_LAT";
	public static final String EXTRA_LOCATION_LNG = EXTRA_TAG + ".EXTRA_LOCATION_LNG";
	public static final String EXTRA_IMAGE_PATH = EXTRA_TAG + ".EXTRA_IMAGE_PATH";
	public static final String EXTRA_CLASS_NAME = EXTRA_TAG + ".EXTRA_CLASS_NAME";
	public static final String EXTRA_WEB_URL = EXTRA_TAG + ".EXTRA_WEB_URL";
	public static final String EXTRA_USER_ID = EXTRA_TAG + ".EXTRA_USER_ID";
	public static final String EXTRA_ORDER_ID = EXTRA_TAG + ".EXTRA_ORDER_ID";
	public static final String EXTRA_IMAGE_URL = EXTRA_TAG + ".EXTRA_IMAGE_URL";

	public static final String EXTRA_OBJECT_USER = EXTRA_TAG + ".EXTRA_OBJECT_USER";
	public static final String EXTRA_OBJECT_COUPON = EXTRA_TAG + ".EXTRA_OBJECT_COUPON";
	public static final String EXTRA_OBJECT_NURSE = EXTRA_TAG + ".EXTRA_OBJECT_NURSE";
	public static final String EXTRA_OBJECT_ORDER = EXTRA_TAG + ".EXTRA_OBJECT_ORDER";
	public static final String EXTRA_OBJECT_WALLET = EXTRA_TAG + ".EXTRA_OBJECT_WALLET";
	public static final String EXTRA_OBJECT_COVER = EXTRA_TAG + ".EXTRA_OBJECT_COVER";
	public static final String EXTRA_OBJECT_NOTICE = EXTRA_TAG + ".EXTRA_OBJECT_NOTICE";
	public static final String EXTRA_OBJECT_ACCOUNT = EXTRA_TAG + ".EXTRA_OBJECT_ACCOUNT";



	/**
	 * A generic extra key that follows the same prefix rule as the keys above.
	 */
	public static final String EXTRA_DATA = EXTRA_TAG + ".EXTRA_DATA";


	/* app constant */
	public static final String GUEST_ACCOUNT = "guest";
	/**
	 * The guest account name and password are the same literal string.
	 */
	public static final String GUEST_PASSWORD = "guest";

	/**
	 * The name of the properties file the app reads its settings from.
	 */
	public static final String CONFIG_FILE_NAME = "config.properties";

}
