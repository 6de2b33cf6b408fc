/*
 * Models one service subtype as filled from JSON, and turns its numeric fee type into a label
 * taken from a string-array resource.
 */
package com.pelnelix.care.order.model;

import com.pelnelix.base.model.BaseModel;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;

import java.util.ArrayList;

public class Subtype extends BaseModel {

	private static final long serialVersionUID = 1L;

    private static final int FEE_TYPE = R.array.order_fee_type_label;

    private int id;
    private String name;
    private String unit;
    private int min_price;
    private int fee_type;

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
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public int getMinPrice() {
        return min_price;
    }
    public void setMinPrice(int minPrice) {
        this.min_price = minPrice;
    }
    public int getFeeType() {
        return fee_type;
    }
    public void setFeeType(int fee_type) {
        this.fee_type = fee_type;
    }

    public String getFeeTypeLabel() {
        String[] labels = MyApp.getContext().getResources().getStringArray(FEE_TYPE);
        // fee_type is 1-based: with three labels, 1 gives labels[0] and 3 gives labels[2], while
        // 0, a negative value or 4 give "". The array is read from resources on every call.
        return getFeeType() > 0 && getFeeType() <= labels.length ? labels[getFeeType() - 1] : "";
    }

    public class ResponseData extends BaseModel {
        private static final long serialVersionUID = 1L;

        public ArrayList<Subtype> subtypes;
    }
}
