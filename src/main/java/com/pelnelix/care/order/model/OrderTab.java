/*
 * Provides the order list tabs, each pairing a name and an id read from two parallel resource
 * arrays, plus a per-tab count. constructList builds the shared static list once. getIndexById and
 * getMenuById call it first, so they work without an earlier setup call.
 */
package com.pelnelix.care.order.model;

import android.content.Context;

import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderTab implements Serializable {
	private static final long serialVersionUID = 1L;

    private static final int ARRAY_LABEL = R.array.tab_menu_label;
    private static final int ARRAY_ID    = R.array.tab_menu_id;

	/**
	 * Once built, this list is shared by every caller, so a count set on one of its tabs is
	 * visible wherever the list is used.
	 */
	public static ArrayList<OrderTab> mMenus;
	
	private String mName;
	private int id;
    private int count;

	public OrderTab() {
		super();
	}

	public OrderTab(String mTitle, int id) {
		super();
        this.mName = mTitle;
		this.id = id;
	}

    /**
     * Synchronized so concurrent first calls build only one list. It pairs names[i] with ids[i],
     * so the id array must have at least as many entries as the label array.
     */
    public synchronized static ArrayList<OrderTab> constructList() {
        if(mMenus == null) {
            Context context = MyApp.getContext();
            mMenus = new ArrayList<OrderTab>();
            String[] names = context.getResources().getStringArray(ARRAY_LABEL);
            int[] ids = context.getResources().getIntArray(ARRAY_ID);
            for (int i = 0; i < names.length; i++) {
                OrderTab menu = new OrderTab(names[i], ids[i]);
                mMenus.add(menu);
            }
        }
        return mMenus;
    }

    /**
     * Returns the position of the first tab with this id, or -1 if none matches; for example, with
     * ids {5, 7}, id 7 gives 1.
     */
    public static int getIndexById(int id) {
        constructList();
        for(int i = 0; i < mMenus.size(); i ++) {
            if(mMenus.get(i).getId() == id) {
                return i;
            }
        }

        return -1;
    }

	/**
	 * Same lookup as getIndexById, but returns the tab itself, or null when no id matches.
	 */
	public static OrderTab getMenuById(int id){
        constructList();
	    for(OrderTab menu : mMenus){
            if(menu.getId() == id){
                return menu;
            }
        }
        return null;
	}
    public String getName() {
        return mName;
    }
	public int getId() {
		return id;
	}
    public int getCount() {
        return count;
    }
    public void setCount(int count) {
        this.count = count;
    }
}
