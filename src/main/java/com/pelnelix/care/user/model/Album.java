/*
 * Holds one photo entry with an id, a small picture URL and a big picture URL, and builds it from
 * JSON with Gson.
 */
package com.pelnelix.care.user.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

public class Album extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	/**
	 * Gson matches JSON keys to field names, so pic_url and big_pic_url must keep these exact
	 * spellings.
	 */
	private String pic_url;
	private String big_pic_url;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getPicUrl() {
		return pic_url;
	}

	public void setPicUrl(String picUrl) {
		this.pic_url = picUrl;
	}

	public String getBigPicUrl() {
		return big_pic_url;
	}

	public void setBigPicUrl(String bigPicUrl) {
		this.big_pic_url = bigPicUrl;
	}

	public static Album fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Album.class);
	}

}
