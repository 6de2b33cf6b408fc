/*
 * Describes one tab of the user screen as a label and a class name, and builds a shared list of
 * tabs from two parallel string-array resources.
 */
package com.pelnelix.care.user.model;

import android.content.Context;

import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;

import java.io.Serializable;
import java.util.ArrayList;

public class UserTab implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    private static final int ARRAY_LABEL = R.array.user_tab_name;
    
    private static final int ARRAY_CLASS = R.array.user_tab_class;
    
    private String mName;
    
    private String mClassName;
    
    public static ArrayList<UserTab> mMenus;
   
    public UserTab() {
          
    }
    
    public UserTab(String name, String className) {
        mName = name;
        mClassName = className;
    }
    
    /**
     * Builds the list once and returns the same static instance afterwards; synchronized so two
     * first calls can't both fill it. Entry i pairs name[i] with className[i], so the class array
     * needs at least as many items as the label array.
     */
    public synchronized static ArrayList<UserTab> constructList() {
        if (mMenus == null) {
            Context context = MyApp.getContext();
            mMenus = new ArrayList<UserTab>();

            String[] name = context.getResources().getStringArray(ARRAY_LABEL);
            String[] className = context.getResources().getStringArray(ARRAY_CLASS);
            for (int i = 0; i < name.length; i++) {
                UserTab tab = new UserTab(name[i], className[i]);
                mMenus.add(tab);
            }
        }
        return mMenus;
    }
    
    public String getName() {
        return mName;
    }
    
    public String getClassName() {
        return mClassName;
    }
}
