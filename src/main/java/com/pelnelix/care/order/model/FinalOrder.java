/*
 * Holds one order's price breakdown and remaining time, filled from JSON by fromJson with Gson and
 * read back through plain getters and setters. No method derives one price from another, so
 * final_price is whatever the JSON supplied.
 */
package com.pelnelix.care.order.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

public class FinalOrder extends BaseModel {

	private static final long serialVersionUID = 1L;

    /**
     * Gson matches JSON keys to these field names exactly as written, so renaming a snake_case
     * field leaves it at its default (null, 0 or 0.0) instead of failing.
     */
    private String id;
	private int order_id;
	private int user_id;
    private double total_price;
    private double minus_price;
    private double coupon_price;
    private double final_price;
	private long remain_time;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
    public int getOrderId() {
        return order_id;
    }
    public void setOrderId(int orderId) {
        this.order_id = orderId;
    }
    public int getUserId() {
        return user_id;
    }
    public void setUserId(int userId) {
        this.user_id = userId;
    }
	public double getTotalPrice() {
		return total_price;
	}
	public void setTotalPrice(double totalPrice) {
		this.total_price = totalPrice;
	}
	public double getMinusPrice() {
		return minus_price;
	}
	public void setMinusPrice(double minusPrice) {
		this.minus_price = minusPrice;
	}
	public double getCouponPrice() {
		return coupon_price;
	}
	public void setCouponPrice(double couponPrice) {
		this.coupon_price = couponPrice;
	}
	public double getFinalPrice() {
		return final_price;
	}
	public void setFinalPrice(double finalPrice) {
		this.final_price = finalPrice;
	}
	public long getRemainTime() {
		return remain_time;
	}
	public void setRemainTime(long remainTime) {
		this.remain_time = remainTime;
	}

	/**
	 * Builds a new Gson on each call; Gson returns null for a null or empty string and throws
	 * JsonSyntaxException on malformed JSON.
	 */
	public static FinalOrder fromJson(String json) {
        return new Gson().fromJson(json, FinalOrder.class);
    }

}
