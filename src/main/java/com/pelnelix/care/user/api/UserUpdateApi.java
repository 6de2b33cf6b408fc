/*
 * Builds profile-update parameters around the current access token. getParam sends one field named
 * by the caller, while getParams sends only the fields that hold values. Both always add
 * is_return_data as the string true or false.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class UserUpdateApi extends BaseApi {

	public static final String URL = "https://api.example/users/update.json";

	public static final String KEY_FIRST_NAME = "first_name";
	public static final String KEY_LAST_NAME = "last_name";
	public static final String KEY_GENDER = "gender";
	public static final String KEY_CAREER = "career";
	public static final String KEY_TITLE = "title";
	public static final String KEY_SIGNATURE = "signature";
	public static final String KEY_AGE = "age_range";
	public static final String KEY_IS_RETURN = "is_return_data";

	/**
	 * The key is not checked against the KEY_ constants, and a key equal to is_return_data is
	 * overwritten by the flag written after it.
	 */
	public static HashMap<String, String> getParam(String key, String value, boolean isReturn) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		params.put(key, value);
		params.put(KEY_IS_RETURN, String.valueOf(isReturn));
		return params;
	}

	public static HashMap<String, String> getParams(String first_name, String last_name, int gender, int age, String career, String title, String signature, boolean isReturn) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		// Text fields are sent only when StringUtils.isEmpty reports them as not empty.
		if (!StringUtils.isEmpty(first_name)) {
			params.put(KEY_FIRST_NAME, first_name);
		}
		if (!StringUtils.isEmpty(last_name)) {
			params.put(KEY_LAST_NAME, last_name);
		}
		// Gender and age are sent only when positive. For example, gender 0 with age 2 sends
		// age_range=2 and no gender.
		if (gender > 0) {
			params.put(KEY_GENDER, String.valueOf(gender));
		}
		if (age > 0) {
			params.put(KEY_AGE, String.valueOf(age));
		}
		if (!StringUtils.isEmpty(career)) {
			params.put(KEY_CAREER, career);
		}
		if (!StringUtils.isEmpty(title)) {
			params.put(KEY_TITLE, title);
		}
		if (!StringUtils.isEmpty(signature)) {
			params.put(KEY_SIGNATURE, signature);
		}
		params.put(KEY_IS_RETURN, String.valueOf(isReturn));
		return params;
	}

}
