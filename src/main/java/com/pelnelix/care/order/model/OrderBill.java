/*
 * Holds the payment record of one order, filled from JSON by fromJson and read back through
 * getters and setters. It only stores amounts, payment state and remaining time, and computes
 * nothing from them.
 */
package com.pelnelix.care.order.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

public class OrderBill extends BaseModel {

	private static final long serialVersionUID = 1L;

	/**
	 * Gson binds each field by its exact snake_case name, so a key that does not match leaves the
	 * field at null, 0, 0.0 or false.
	 */
	private String id;
	private int    order_id;         //订单ID
	private int    user_id;          //用户ID
	private double total_price;      //订单总价
	private double coupon_price;     //优惠券金额
	private double cash_price;       //退款金额
    private double pay_price;        //已支付
    private double minus_price;      //满减金额
    private double final_price;      //最终总价
    private long   remain_time;      //支付剩余时间
    private boolean is_paid;         //是否支付过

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
    public double getCashPrice() {
        return cash_price;
    }
    public void setCashPrice(double cashPrice) {
        this.cash_price = cashPrice;
    }
    public double getPayPrice() {
        return pay_price;
    }
    public void setPayPrice(double payPrice) {
        this.pay_price = payPrice;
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
     * The accessors are named isPaid and setPaid, but Gson still binds the JSON key is_paid.
     */
    public boolean isPaid() {
        return is_paid;
    }
    public void setPaid(boolean isPaid) {
        this.is_paid = isPaid;
    }

	/**
	 * Creates a new Gson on each call; a null or empty string gives null, and malformed JSON
	 * throws.
	 */
	public static OrderBill fromJson(String json) {
        return new Gson().fromJson(json, OrderBill.class);
    }

}
