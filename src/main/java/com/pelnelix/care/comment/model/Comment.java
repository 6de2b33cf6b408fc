package com.pelnelix.care.comment.model;

import com.pelnelix.base.model.BaseModel;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;

/**
 * A review left on an order: user wrote it about trade_user. Field names are the JSON keys.
 */
public class Comment extends BaseModel {

	private static final long serialVersionUID = 1L;

	private int id;
	private int user_id;
	private int trade_user_id;
	private User user;
	private User trade_user;
	private float score;
	private String content;
	/**
	 * milliseconds
	 */
	private long create_time;

	public int getId() {
		return id;
	}

	public int getUserId() {
		return user_id;
	}

	public int getTradeUserId() {
		return trade_user_id;
	}

	public User getUser() {
		return user;
	}

	public User getTradeUser() {
		return trade_user;
	}

	public float getScore() {
		return score;
	}

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return create_time;
	}

	/**
	 * List response wrapper: comments of one page and total_number of them all.
	 */
	public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		public int total_number;
		public ArrayList<Comment> comments;
	}
}
