/*
 * Holds one coupon as the API returns it, with Gson filling the snake_case fields id, name, amount
 * and end_time by name. The setters let the app build coupons itself, such as a zero-amount entry.
 * ResponseData wraps one page of coupons with a total count, and fromJson parses a single coupon
 * object.
 */
package com.pelnelix.care.wallet.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

import java.util.ArrayList;

/**
 * A coupon of the user. amount 0 stands for "no coupon" (OrderPayActivity).
 */
public class Coupon extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private double amount;
    /**
     * Milliseconds; 0 means no end date, and the coupon list then shows no date.
     */
    private long end_time;

    public Coupon() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getEndTime() {
        return end_time;
    }

    public void setEndTime(long endTime) {
        this.end_time = endTime;
    }

    /**
     * Inner, non-static class: Gson fills total_number and the coupons list from a list response.
     */
    public class ResponseData extends BaseModel {
        private static final long serialVersionUID = 1L;

        public int total_number;
        public ArrayList<Coupon> coupons;

        public ResponseData() {
            super();
        }
    }

    /**
     * 返回JSON值实体类
     *
     * @param json JSON字符内容
     */
    public static Coupon fromJson(String json) {
        // A new Gson per call; JSON keys must match the field names, so end_time maps to end_time,
        // not endTime.
        return new Gson().fromJson(json, Coupon.class);
    }
}
