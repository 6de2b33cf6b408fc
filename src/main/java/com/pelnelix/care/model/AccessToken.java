package com.pelnelix.care.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

/**
 * The token the backend gives at login, sent as oauth_token; with it the chat account.
 */
public class AccessToken extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String access_token;

	private boolean is_guest;

	private String chat_id;

	private String chat_token;

	public static AccessToken fromJson(String json) {
		return new Gson().fromJson(json, AccessToken.class);
	}

	public String getAccessToken() {
		return access_token;
	}

	public boolean isGuest() {
		return is_guest;
	}

	public String getChatId() {
		return chat_id;
	}

	public String getChatToken() {
		return chat_token;
	}

}
