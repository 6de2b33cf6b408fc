/*
 * Builds the password-change parameters in a static method: the current access token and the
 * password string as given, for the update_password endpoint in URL.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class UserUpdatePasswordApi extends BaseApi {

	public static final String URL = "https://api.example/account/update_password.json";

	public static final String PARAM_PASSWORD = "password";

	public static HashMap<String, String> getParams(String password) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		params.put(PARAM_PASSWORD, password);
		return params;
	}

}
