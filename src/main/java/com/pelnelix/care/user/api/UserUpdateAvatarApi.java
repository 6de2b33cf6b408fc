/*
 * Builds the multipart avatar-update request: the current access token and the given image file
 * under the key picture, to be posted to URL.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.net.MultipartRequestParams;
import com.pelnelix.care.UserManager;

import java.io.File;

public class UserUpdateAvatarApi extends BaseApi {

	public static final String URL = "https://api.example/users/update_avatar.json";

	public static final String PARAM_AVATAR_FILE = "picture";

	public static MultipartRequestParams getParams(File file) {
		MultipartRequestParams params = new MultipartRequestParams();
		params.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		params.put(PARAM_AVATAR_FILE, file);
		return params;
	}
}
