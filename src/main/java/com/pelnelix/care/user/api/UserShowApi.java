/*
 * Builds the parameters for the user-show request from the current access token and an optional
 * user id.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class UserShowApi extends BaseApi {

	public static final String URL = "https://api.example/users/show.json";

	public static final String PARAM_OAUTH_TOKEN = "oauth_token";
	public static final String PARAM_USER_ID = "user_id";

	/**
	 * Passing 0 leaves out user_id, so the request carries only the token.
	 */
	public static HashMap<String, String> getParams() {
		return getParams(0);
	}

	public static HashMap<String, String> getParams(int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		// Any id of 0 or below is left out rather than sent.
		if (id > 0) {
			params.put(PARAM_USER_ID, String.valueOf(id));
		}
		return params;
	}

}
