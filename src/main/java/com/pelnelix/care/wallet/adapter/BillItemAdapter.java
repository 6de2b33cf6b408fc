/*
 * Renders wallet bills in a ListView, one inflated row per bill showing type name, amount text and
 * a timestamp. The amount's colour follows the category: 1 is income and anything else gets the
 * outgo colour. Data changes through setList or addAll, and the caller calls notifyDataSetChanged
 * afterwards.
 */
package com.pelnelix.care.wallet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.base.util.DateStyle;
import com.pelnelix.base.util.DateUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.wallet.model.Bill;

import java.util.ArrayList;
import java.util.Date;

/**
 * Bill rows of WalletListActivity: type, signed amount (income and outgo in their own colour)
 * and time. setList and addAll do not notify; the caller does.
 */
public class BillItemAdapter extends BaseAdapter {

    /**
     * Category id of an income bill; all other ids are coloured as outgo.
     */
    private static final int CATEGORY_INCOME = 1;

    private Activity mActivity;
    private ArrayList<Bill> mList;

    public BillItemAdapter(Activity activity) {
        mActivity = activity;
        mList = new ArrayList<Bill>();
    }

    public void setList(ArrayList<Bill> bills) {
        // Keeps the caller's list itself, so a later addAll appends into that same list.
        mList = bills;
    }

    public void addAll(ArrayList<Bill> bills) {
        mList.addAll(bills);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Bill getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are reused; the three views are looked up again on each call, so a reused row must
        // come from the same layout.
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_bill, parent, false);
        }
        TextView type = (TextView) convertView.findViewById(R.id.item_list_bill_type);
        TextView amount = (TextView) convertView.findViewById(R.id.item_list_bill_amount);
        TextView time = (TextView) convertView.findViewById(R.id.item_list_bill_time);

        Bill bill = getItem(position);
        type.setText(bill.getTypeName());
        amount.setText(bill.getAmountValue());
        amount.setTextColor(mActivity.getResources().getColor(
                bill.getCategoryId() == CATEGORY_INCOME ? R.color.wallet_income : R.color.wallet_outgo));
        // createTime is taken as milliseconds; the row shows the date from DateUtils.getDate, a
        // space, then hours and minutes.
        Date date = new Date(bill.getCreateTime());
        time.setText(DateUtils.getDate(date) + " " + DateUtils.dateToString(date, DateStyle.HH_MM));
        return convertView;
    }
}
