/*
 * Builds the query parameters for the user-info list request. Each getParams call returns a new
 * map holding the current OAuth access token and the caller's user id string.
 */
package com.pelnelix.care.chat.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

/**
 * 
 * <p>获取用户信息相关接口</p>
 */
public class ChatUsersApi extends BaseApi{
	
	public static final String URL = "https://api.example/users/list.json";
	public static final String PARAM_USER_IDS = "user_ids";

	/**
	 * Get get request params.
	 * 
	 * @param userids
	 * @return
	 */
	public static HashMap<String, String> getParams(String userids) {
		HashMap<String, String> params = new HashMap<String, String>();
		// The token is read from the user manager on every call, so the map carries whatever token
		// the manager holds at that moment.
		params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken()
				.getAccessToken());
		params.put(PARAM_USER_IDS, userids);
		return params;
	}
}
