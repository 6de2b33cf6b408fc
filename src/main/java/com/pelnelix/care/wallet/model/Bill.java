/*
 * Gson model of one wallet bill entry with display helpers. category_id marks income or outgo and
 * drives the signed amount text. type_id picks a localized label for four fee kinds. Both texts
 * are computed on first request and cached in fields, and fromJson builds an entry from a JSON
 * string.
 */
package com.pelnelix.care.wallet.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;

import java.util.ArrayList;

public class Bill extends BaseModel {
    private static final long serialVersionUID = 1L;

    /**
     * Category codes (1 income, 2 outgo) are compared against category_id; the type codes 10 to 21
     * below are compared against type_id.
     */
    private static final int FEE_TYPE_INCOME = 1;        // 收入
    private static final int FEE_TYPE_OUTGO = 2;        // 支出
    private static final int FEE_TYPE_INCOME_NURSE = 10;    // 陪护费用
    private static final int FEE_TYPE_INCOME_PRAISE = 11;    // 好评费用
    private static final int FEE_TYPE_OUTGO_NURSE = 20;    // 陪护结算
    private static final int FEE_TYPE_OUTGO_CASH = 21;    // 提现

    private int id;
    private int user_id;
    private int category_id;
    private int type_id;
    private double amount;
    private long create_time;

    /**
     * Lazily computed display caches; once filled they do not follow later setAmount or
     * setCategoryId calls.
     */
    private String amountValue;
    private String typeName;

    public Bill() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return user_id;
    }

    public void setUserId(int userId) {
        this.user_id = userId;
    }

    public int getCategoryId() {
        return category_id;
    }

    public void setCategoryId(int categoryId) {
        this.category_id = categoryId;
    }

    public int getTypeId() {
        return type_id;
    }

    public void setTypeId(int typeId) {
        this.type_id = typeId;
    }

    public String getAmountValue() {
		/* 费用 */
        if (StringUtils.isEmpty(amountValue)) {
            setAmountValue();
        }

        return amountValue;
    }

    private void setAmountValue() {
        switch (category_id) {
            case FEE_TYPE_INCOME:
                // String.valueOf of a double keeps a decimal point, so an income of 50 shows as
                // "+50.0".
                amountValue = "+" + String.valueOf(amount);
                break;

            case FEE_TYPE_OUTGO:
                amountValue = "-" + String.valueOf(amount);
                break;

            default:
                break;
        }
    }

    public String getTypeName() {
        // Same lazy pattern: an unknown type_id leaves typeName null and each call re-runs the
        // switch.
        if (StringUtils.isEmpty(typeName)) {
            setTypeName();
        }

        return typeName;
    }

    /**
     * Public yet takes no argument; it derives the label from type_id and the application context.
     */
    public void setTypeName() {
        switch (type_id) {
            case FEE_TYPE_INCOME_NURSE:
                typeName = MyApp.getContext().getString(R.string.wallet_label_fee_type_income_nurse);
                break;

            case FEE_TYPE_INCOME_PRAISE:
                typeName = MyApp.getContext().getString(R.string.wallet_label_fee_type_income_praise);
                break;

            case FEE_TYPE_OUTGO_NURSE:
                typeName = MyApp.getContext().getString(R.string.wallet_label_fee_type_outgo_nurse);
                break;

            case FEE_TYPE_OUTGO_CASH:
                typeName = MyApp.getContext().getString(R.string.wallet_label_fee_type_outgo_cash);
                break;

            default:
                break;
        }
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreateTime() {
        return create_time;
    }

    public void setCreateTime(long createTime) {
        this.create_time = createTime;
    }

    public class ResponseData extends BaseModel {
        private static final long serialVersionUID = 1L;

        public int total_number;
        public ArrayList<Bill> bills;

        public ResponseData() {
            super();
        }
    }

    /**
     * 返回JSON值实体类
     *
     * @param json JSON字符内容
     */
    public static Bill fromJson(String json) {
        // Fields are filled by name, so JSON keys must match the snake_case field names.
        return new Gson().fromJson(json, Bill.class);
    }
}
