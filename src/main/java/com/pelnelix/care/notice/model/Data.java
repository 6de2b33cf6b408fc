/*
 * Carries the body of a message: an order id, the ids of two users, and full User objects for both
 * of them. fromJson builds it from JSON through Gson, matching fields by their snake_case names.
 */
package com.pelnelix.care.notice.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.care.user.model.User;

/**
 * 消息体
 */
public class Data extends BaseModel{

	private static final long serialVersionUID = 1L;
	
	private int order_id;
	
	private int trade_user_id;
	
	private int user_id;
	
	/**
	 * Nested object filled by Gson from a "user" JSON object; nothing here keeps it in step with
	 * user_id.
	 */
	private User user;
	
	private User trade_user;
	
	public int getOrderId() {
		return order_id;
	}

	public void setOrderId(int orderId) {
		this.order_id = orderId;
	}

	public int getTradeUserid() {
		return trade_user_id;
	}

	public void setTradeUserid(int tradeUserId) {
		this.trade_user_id = tradeUserId;
	}
	
	public int getUserId() {
		return user_id;
	}

	public void setUserId(int userId) {
		this.user_id = userId;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public User getTradeUser() {
		return trade_user;
	}

	public void setTradeUser(User tradeUser) {
		this.trade_user = tradeUser;
	}

	/**
	 * Each call uses a fresh Gson; absent keys leave the ints at 0 and the users null.
	 */
	public static Data fromJson(String json){
		Gson gson = new Gson();
		return gson.fromJson(json, Data.class);
	}
}
