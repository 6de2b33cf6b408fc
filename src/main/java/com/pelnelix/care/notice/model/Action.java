/*
 * Holds one action entry with a title, a remark, thumbnail and webpage URLs and a creation time,
 * read from JSON by fromJson. Gson fills the fields by their declared snake_case names, so the
 * JSON keys must match those names exactly. The inner ResponseData groups a list of actions with a
 * total count.
 */
package com.pelnelix.care.notice.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

import java.util.ArrayList;

public class Action extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String title;
	
	private String remark;
	
	private String thumbnail_url;
	
	private String webpage_url;
	
	/**
	 * Stored as a raw long; this class applies no unit or time-zone conversion to it.
	 */
	private long create_time;
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getThumbnailUrl() {
		return thumbnail_url;
	}

	public void setThumbnailUrl(String thumbnailUrl) {
		this.thumbnail_url = thumbnailUrl;
	}

	public String getWebpageUrl() {
		return webpage_url;
	}

	public void setWebpageUrl(String webpageUrl) {
		this.webpage_url = webpageUrl;
	}

	public long getCreateTime() {
		return create_time;
	}

	public void setCreateTime(long createTime) {
		this.create_time = createTime;
	}

	/**
	 * Non-static inner class, so it can only be constructed through an enclosing Action;
	 * total_number is a separate field and is not derived from the size of actions.
	 */
	public class ResponseData extends BaseModel{
		
		private static final long serialVersionUID = 1L;
		
		public ArrayList<Action> actions;
		
		public int total_number;
	}
	
	/**
	 * A new Gson is built on every call. Keys not matching a field are ignored, missing keys leave
	 * defaults (null strings, 0 time), and malformed JSON makes Gson throw a JsonSyntaxException.
	 */
	public static Action fromJson(String json){
		Gson gson = new Gson();
		return gson.fromJson(json, Action.class);
	}
}
