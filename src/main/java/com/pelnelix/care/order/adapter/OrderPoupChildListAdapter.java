/*
 * Adapts the Subtype list it is given to item_popup_order_child rows, each showing the subtype's
 * name. The list is kept by reference, so the owner changes it and then calls
 * notifyDataSetChanged. A null list shows no rows, and recycled rows are reused through
 * convertView.
 */
package com.pelnelix.care.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.care.R;
import com.pelnelix.care.order.model.Subtype;

import java.util.ArrayList;

/**
 * Subtypes of the chosen category in the order hall's type popup.
 */
public class OrderPoupChildListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<Subtype> mList;

    public OrderPoupChildListAdapter(Context context, ArrayList<Subtype> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so getItem is never asked for a row.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Subtype getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row index doubles as the id; no stable ids come from Subtype.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflated only when there is no recycled row; the name is set on every bind.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_popup_order_child, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_popup_order_child_name);
        name.setText(getItem(position).getName());
        return convertView;
    }
}
