/*
 * Builds multipart requests for the auth_pro endpoint, carrying the current access token and one
 * or two image files.
 */
package com.pelnelix.care.user.api;

import com.pelnelix.base.api.BaseApi;
import com.pelnelix.base.net.MultipartRequestParams;
import com.pelnelix.care.UserManager;

import java.io.File;

public class UsersAuthProApi extends BaseApi {

	public static final String URL = "https://api.example/users/auth_pro.json";

	public static final String PARAM_OAUTHPRO_PICTUER = "picture";

	public static MultipartRequestParams getParams(File fileone) {
		MultipartRequestParams param = new MultipartRequestParams();
		param.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		param.put(PARAM_OAUTHPRO_PICTUER, fileone);
		return param;
	}

	/**
	 * Both files are put under the same key, picture, so whether the request carries both depends
	 * on how MultipartRequestParams treats a repeated key.
	 */
	public static MultipartRequestParams getParams(File fileone,File filetwo) {
		MultipartRequestParams param = new MultipartRequestParams();
		param.put(PARAM_OAUTH_TOKEN, UserManager.getInstance().getToken().getAccessToken());
		param.put(PARAM_OAUTHPRO_PICTUER, fileone);
		param.put(PARAM_OAUTHPRO_PICTUER, filetwo);
		return param;
	}
}
