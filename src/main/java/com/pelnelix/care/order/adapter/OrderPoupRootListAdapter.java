/*
 * Adapts the ServiceType list to item_popup_order_root rows and marks the row at mSelectedPosition
 * as selected, so the layout's selected state can show the chosen category. setSelectedPosition
 * does not redraw, so the caller must notify the adapter afterwards. getCount reads the list
 * directly, so the list must not be null.
 */
package com.pelnelix.care.order.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.care.R;
import com.pelnelix.care.order.model.ServiceType;

import java.util.ArrayList;

/**
 * Service categories in the order hall's type popup. The selected row is drawn selected.
 */
public class OrderPoupRootListAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<ServiceType> mList;
    /**
     * -1 matches no row, so nothing is selected until setSelectedPosition is called.
     */
    private int mSelectedPosition = -1;

    public OrderPoupRootListAdapter(Context context, ArrayList<ServiceType> list) {
        mInflater = LayoutInflater.from(context);
        mList = list;
    }

    public void setSelectedPosition(int position) {
        mSelectedPosition = position;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public ServiceType getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_popup_order_root, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_popup_order_root_name);
        name.setText(getItem(position).getName());
        // Set on every bind, because a recycled row may still carry another row's selected state.
        convertView.setSelected(position == mSelectedPosition);
        return convertView;
    }
}
