/*
 * Renders coupon rows (name, amount, end date) for a ListView. Amounts go through a DecimalFormat
 * built once from the wallet_price_format string and then into wallet_list_rmb_format. A zero
 * amount blanks the amount field and a zero end time blanks the date field, checked separately, so
 * either can be empty alone. setList swaps the list without notifying.
 */
package com.pelnelix.care.wallet.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelnelix.base.util.DateUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.wallet.model.Coupon;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Coupon rows of CouponChoiceActivity: name, amount and last day. A coupon without an end time
 * (the "no coupon" row) shows no amount and no date.
 */
public class CouponItemAdapter extends BaseAdapter {

    private Activity mActivity;
    private ArrayList<Coupon> mList;
    /**
     * Built once in the constructor from a string resource pattern and reused for every row.
     */
    private DecimalFormat mFormat;

    public CouponItemAdapter(Activity activity) {
        mActivity = activity;
        mList = new ArrayList<Coupon>();
        mFormat = new DecimalFormat(activity.getString(R.string.wallet_price_format));
    }

    public void setList(ArrayList<Coupon> coupons) {
        mList = coupons;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Coupon getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is returned as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_coupon, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.item_list_coupon_name);
        TextView amount = (TextView) convertView.findViewById(R.id.item_list_coupon_amount);
        TextView date = (TextView) convertView.findViewById(R.id.item_list_coupon_date);

        Coupon coupon = getItem(position);
        name.setText(coupon.getName());
        // A zero amount leaves the field blank instead of showing a formatted zero price.
        if (coupon.getAmount() == 0) {
            // Reused rows keep old text, so both branches must set the field.
            amount.setText("");
        } else {
            amount.setText(String.format(mActivity.getString(R.string.wallet_list_rmb_format), mFormat.format(coupon.getAmount())));
        }
        // End time 0 means no end date; otherwise the millisecond value becomes a date in
        // coupon_choice_end_format.
        if (coupon.getEndTime() == 0) {
            date.setText("");
        } else {
            date.setText(String.format(mActivity.getString(R.string.coupon_choice_end_format),
                    DateUtils.getDate(new Date(coupon.getEndTime()))));
        }
        return convertView;
    }
}
