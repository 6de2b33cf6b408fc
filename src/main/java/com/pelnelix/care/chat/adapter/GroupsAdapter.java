package com.pelnelix.care.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.easemob.chat.EMGroupInfo;
import com.pelnelix.care.R;

import java.util.List;

/**
 * Rows of the public group list: the group's name.
 */
public class GroupsAdapter extends ArrayAdapter<EMGroupInfo> {

	private LayoutInflater mInflater;

	public GroupsAdapter(Context context, int resource, List<EMGroupInfo> groups) {
		super(context, resource, groups);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_list_chat_group, parent, false);
		}
		TextView name = (TextView) convertView.findViewById(R.id.chat_group_item_name);
		name.setText(getItem(position).getGroupName());
		return convertView;
	}

}
