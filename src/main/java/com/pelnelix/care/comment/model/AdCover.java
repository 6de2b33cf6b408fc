/*
 * Data model for one advertising cover, with a nested wrapper for a list of covers, filled from
 * JSON by Gson.
 */
package com.pelnelix.care.comment.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

import java.util.ArrayList;

public class AdCover extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson matches JSON keys to these field names as written, so renaming a field leaves it unset
	 * when parsing.
	 */
	private String thumbnail_url;
	private String poster_url;
	private String webpage_url;
	private long create_time;

	public String getThumbnailUrl() {
		return thumbnail_url;
	}

	public void setThumbnailUrl(String thumbnail_url) {
		this.thumbnail_url = thumbnail_url;
	}

	public String getPosterUrl() {
		return poster_url;
	}

	public void setPosterUrl(String poster_url) {
		this.poster_url = poster_url;
	}

	public String getWebpageUrl() {
		return webpage_url;
	}

	public void setWebpageUrl(String webpage_url) {
		this.webpage_url = webpage_url;
	}

	public long getCreateTime() {
		return create_time;
	}

	public void setCreateTime(long create_time) {
		this.create_time = create_time;
	}

	/**
	 * Shape of the cover-list response: the covers plus their total count.
	 */
	public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		public ArrayList<AdCover> covers;
		public int total_number;
	}

	public static AdCover fromJson(String json) {
		return new Gson().fromJson(json, AdCover.class);
	}
}
