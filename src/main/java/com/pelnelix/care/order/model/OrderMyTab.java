package com.pelnelix.care.order.model;

import com.pelnelix.base.model.BaseModel;

import java.util.ArrayList;

/**
 * One tab of "my orders", sent by the server: its name, the number of orders in it, and the
 * action the tab's list is asked for (order/my_list_new.json).
 */
public class OrderMyTab extends BaseModel {

    private static final long serialVersionUID = 1L;

    private String name;
    private int count;
    private int action;

    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
    public int getAction() {
        return action;
    }
    public void setAction(int action) {
        this.action = action;
    }

    public class ResponseData extends BaseModel {

        private static final long serialVersionUID = 1L;

        public ArrayList<OrderMyTab> tabs;
    }
}
