package com.pelnelix.care.chat.model;

import android.database.Cursor;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

/**
 * <p>消息记录</p>
 * A message row of MessageDbHelper: the whole message is kept as JSON in the "json" column.
 */
public class ChatMessage extends BaseModel {

	private static final long serialVersionUID = 1L;

	private long id;

	private String from;

	private String to;

	public long getId() {
		return id;
	}

	public String getFrom() {
		return from;
	}

	public String getTo() {
		return to;
	}

	public static ChatMessage fromCursor(Cursor cursor) {
		return new Gson().fromJson(cursor.getString(cursor.getColumnIndex("json")), ChatMessage.class);
	}
}
