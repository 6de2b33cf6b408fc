package com.pelnelix.care.setting.model;

import com.pelnelix.base.model.BaseModel;

import java.util.ArrayList;

/**
 * One feedback the user sent, with the service's reply (empty reply_content when none yet).
 */
public class FeedBack extends BaseModel {

	private static final long serialVersionUID = 1L;

	private String content;
	/**
	 * milliseconds
	 */
	private long create_time;
	private Reply reply;

	public String getContent() {
		return content;
	}

	public long getCreateTime() {
		return create_time;
	}

	public Reply getReply() {
		return reply;
	}

	/**
	 * List response wrapper: feedbacks of one page and total_number of them all.
	 */
	public class ResponseData extends BaseModel {

		private static final long serialVersionUID = 1L;

		public int total_number;
		public ArrayList<FeedBack> feedbacks;
	}
}
