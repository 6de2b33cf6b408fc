package com.pelnelix.care.notice.model;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.pelnelix.base.model.BaseModel;

import java.util.ArrayList;

/**
 * 通知. Field names are the JSON keys; create_time is in milliseconds.
 */
public class Notice extends BaseModel {

	private static final long serialVersionUID = 1L;

	public static final int TYPE_ORDER = 1;

	private int id;

	private int type;

	private String content;

	private long create_time;

	private Data data;

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return create_time;
	}

	public Data getData() {
		return data;
	}

	/**
	 * One page of notices and the total the server counts.
	 */
	public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		public int total_number;

		public ArrayList<Notice> notices;
	}

	/**
	 * Reads a push payload {"notices":[...]}; anything else gives an empty list.
	 */
	public static ArrayList<Notice> constructList(String json) {
		ArrayList<Notice> list = new ArrayList<Notice>();
		try {
			ResponseData data = new Gson().fromJson(json, ResponseData.class);
			if (data != null && data.notices != null) {
				list.addAll(data.notices);
			}
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
		}
		return list;
	}
}
