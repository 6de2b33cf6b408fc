/*
 * Gson model of one payment account: an id, a type id and account and vendor names. fromJson
 * builds it from a JSON string. The nested ResponseData holds a list of accounts with a total
 * count for list responses.
 */
package com.pelnelix.care.wallet.model;

import com.google.gson.Gson;
import com.pelnelix.base.model.BaseModel;

import java.util.ArrayList;

public class Account extends BaseModel {
    private static final long serialVersionUID = 1L;

    private int id;
    private int type_id;
    private String account_name;
    private String vendor_name;

    public Account() {
        super();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getTypeId() {
        return type_id;
    }

    public void setTypeId(int typeId) {
        this.type_id = typeId;
    }

    public String getAccountName() {
        return account_name;
    }

    public void setAccountName(String accountName) {
        this.account_name = accountName;
    }

    public String getVendorName() {
        return vendor_name;
    }

    public void setVendorName(String vendorName) {
        this.vendor_name = vendorName;
    }

    /**
     * Non-static inner class, so an instance belongs to an enclosing Account.
     */
    public class ResponseData extends BaseModel {
        private static final long serialVersionUID = 1L;

        public ArrayList<Account> accounts;
        /**
         * Count reported alongside the list, held separately from accounts.size().
         */
        public int total_number;

        public ResponseData() {
            super();
        }
    }

    /**
     * 返回JSON值实体类
     *
     * @param json JSON字符内容
     */
    public static Account fromJson(String json) {
        // Fields are filled by name, so JSON keys must match the snake_case field names.
        return new Gson().fromJson(json, Account.class);
    }
}
