package com.pelnelix.care.main.model;

import android.content.Context;
import android.content.res.TypedArray;

import com.pelnelix.care.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An entry of the drawer: its label, icon and the fragment class it opens.
 */
public class NavMenu implements Serializable {

    private static final long serialVersionUID = 1L;

    private static final int ARRAY_LABEL = R.array.nav_menu_name;

    private static final int ARRAY_CLASS = R.array.nav_menu_class;

    private static final int ARRAY_ICON = R.array.nav_menu_icon;

    private String mName;

    private String mClassName;

    private int mIconResource;

    /**
     * Built once and shared: MainActivity tells entries apart by identity.
     */
    private static ArrayList<NavMenu> mMenus;

    public NavMenu(String name, String className, int iconResource) {
        mName = name;
        mClassName = className;
        mIconResource = iconResource;
    }

    /**
     * The three resource arrays list the entries in the same order.
     */
    public synchronized static ArrayList<NavMenu> constructList(Context context) {
        if (mMenus == null) {
            mMenus = new ArrayList<NavMenu>();
            String[] name = context.getResources().getStringArray(ARRAY_LABEL);
            String[] className = context.getResources().getStringArray(ARRAY_CLASS);
            TypedArray icon = context.getResources().obtainTypedArray(ARRAY_ICON);
            for (int i = 0; i < name.length; i++) {
                mMenus.add(new NavMenu(name[i], className[i], icon.getResourceId(i, 0)));
            }
            icon.recycle();
        }
        return mMenus;
    }

    /**
     * The entry that opens the given class, or null.
     */
    public static NavMenu getByClassName(Context context, String className) {
        for (NavMenu menu : constructList(context)) {
            if (menu.getClassName().equals(className)) {
                return menu;
            }
        }
        return null;
    }

    public String getName() {
        return mName;
    }

    public String getClassName() {
        return mClassName;
    }

    public int getIconResource() {
        return mIconResource;
    }
}
