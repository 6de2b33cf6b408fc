package com.pelnelix.care.user.model;

import com.pelnelix.base.model.BaseModel;

/**
 * A certification record (real-name or professional), as users/show.json nests it under auth and
 * pro_auth, and as users/auth.json and users/auth_pro.json answer.
 */
public class Auth extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String name;

	/**
	 * 0 submitted, 1 in review, 2 passed, 9 refused
	 */
	private int status_id;

	private String mobile;

	private String card_url;

	private String card2_url;

	public String getName() {
		return name;
	}

	public int getStatusId() {
		return status_id;
	}

	public void setStatusId(int statusId) {
		this.status_id = statusId;
	}

	public String getMobile() {
		return mobile;
	}

	public String getCardUrl() {
		return card_url;
	}

	public String getCard2Url() {
		return card2_url;
	}
}
