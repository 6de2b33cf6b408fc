package com.pelnelix.care.user.model;

import com.pelnelix.base.model.BaseModel;

/**
 * Answer of users/update_avatar.json: the new avatar's URLs, same keys as in User.
 */
public class UserAvatar extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String avatar_url;

	private String big_avatar_url;

	public String getAvatarUrl() {
		return avatar_url;
	}

	public String getBigAvatar_url() {
		return big_avatar_url;
	}
}
