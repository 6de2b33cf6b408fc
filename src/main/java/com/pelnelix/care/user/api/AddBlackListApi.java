/*
 * Builds the form parameters for the blacklist-add request: the current user's access token from
 * UserManager plus the target user id as a decimal string. The endpoint is held in URL.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class AddBlackListApi extends BaseApi {

	public static final String URL = "https://api.example/users/blacklist/add.json";

	public static final String PARAM_OAUTH_TOKEN = "oauth_token";
	public static final String PARAM_USER_ID = "user_id";

	public static HashMap<String, String> getParams(int userId) {
		HashMap<String, String> param = new HashMap<String, String>();
		param.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		param.put(PARAM_USER_ID, String.valueOf(userId));
		return param;
	}

}
