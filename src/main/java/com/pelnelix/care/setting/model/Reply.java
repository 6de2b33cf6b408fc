/*
 * Holds one custom reply, a text and its time, and builds it from JSON with Gson, which maps the
 * keys reply_time and reply_content straight onto the private fields.
 */
package com.pelnelix.care.setting.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

/**
 * 自定义回复
 */
public class Reply extends BaseModel {

	private static final long serialVersionUID = 1L;
	
	private long reply_time;
	private String reply_content;
	public String getReplyContent() {
		return reply_content;
	}
	public void setReplyContent(String reply_content) {
		this.reply_content = reply_content;
	}
	public long getReplyTime() {
		return reply_time;
	}
	public void setReplyTime(long reply_time) {
		this.reply_time = reply_time;
	}
	
	/**
	 * Missing keys leave reply_time at 0 and reply_content null; malformed JSON makes Gson throw.
	 */
	public static Reply fromJson(String json) {
		Gson gson = new Gson();
		return gson.fromJson(json, Reply.class);
	}
}
