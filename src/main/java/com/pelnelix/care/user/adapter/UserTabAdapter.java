/*
 * Supplies pager pages from the list UserTab.constructList returns, creating each page by class
 * name with Fragment.instantiate. The list is rebuilt on every call, so count, titles and pages
 * line up only while it returns the same entries in the same order.
 */
package com.pelnelix.care.user.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.pelnelix.care.MyApp;
import com.pelnelix.care.user.model.UserTab;

import java.util.ArrayList;

public class UserTabAdapter extends FragmentPagerAdapter {

	public UserTabAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		ArrayList<UserTab> list = UserTab.constructList();
		String className = list.get(position).getClassName();
		return Fragment.instantiate(MyApp.getContext(), className);
	}

	@Override
	public int getCount() {
		return UserTab.constructList().size();
	}

	@Override
	public CharSequence getPageTitle(int position) {
		ArrayList<UserTab> list = UserTab.constructList();
		return list.get(position).getName();
	}

}
