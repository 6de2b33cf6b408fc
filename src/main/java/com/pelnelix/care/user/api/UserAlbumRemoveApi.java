/*
 * Builds the parameters for removing an album picture: the current access token and the id,
 * written as a decimal string under the key id.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.care.UserManager;

import java.util.HashMap;

public class UserAlbumRemoveApi extends BaseApi {

	public static final String URL = "https://api.example/users/album/remove.json";

	public static final String PARAM_ID = "id";

	public static HashMap<String, String> getParams(int id) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		params.put(PARAM_ID, String.valueOf(id));
		return params;
	}

}
