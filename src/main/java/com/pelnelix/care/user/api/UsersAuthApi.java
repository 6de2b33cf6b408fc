/*
 * Builds the multipart request for the users/auth endpoint: the current access token, the name
 * under name, the phone number under mobile and the given file under picture. Values are put in as
 * given, with no check for an empty name, number or file.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.net.MultipartRequestParams;
import com.pelnelix.care.UserManager;

import java.io.File;

public class UsersAuthApi extends BaseApi {

	public static final String URL = "https://api.example/users/auth.json";

	public static final String PARAM_OAUTH_TOKEN = "oauth_token";
	public static final String PARAM_OAUTH_NAME = "name";
	public static final String PARAM_OAUTH_PHONE = "mobile";
	public static final String PARAM_OAUTH_PICTURE = "picture";

	public static MultipartRequestParams getParams(String name, String mobile, File file) {
		MultipartRequestParams param = new MultipartRequestParams();
		param.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		param.put(PARAM_OAUTH_NAME, name);
		param.put(PARAM_OAUTH_PHONE, mobile);
		param.put(PARAM_OAUTH_PICTURE, file);
		return param;
	}

}
