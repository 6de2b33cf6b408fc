/*
 * Shows the coupons the server lists for one order and returns the tapped one to the caller.
 * onCreate reads the order from the intent and closes at once if there is none. Otherwise it shows
 * a list holding only a "none" row and requests the coupons for the order id. loadingData replaces
 * the rows when the answer comes, again with the "none" row first. A tap on any row, including
 * that first one, goes through doChoice, which puts the coupon in the result and finishes the
 * screen.
 */
package com.pelnelix.care.wallet.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.wallet.adapter.CouponItemAdapter;
import com.pelnelix.care.wallet.api.CouponListApi;
import com.pelnelix.care.wallet.model.Coupon;

import java.util.ArrayList;

/**
 * Lists the user's coupons for the order in EXTRA_OBJECT_ORDER. A pick answers result code 1
 * with the Coupon in a Bundle under EXTRA_OBJECT_COUPON, as OrderPayActivity reads it; the first
 * row is "no coupon", a Coupon of amount 0.
 */
public class CouponChoiceActivity extends BackActivity {

    /**
     * Result code set by doChoice, so a caller matches on 1 rather than RESULT_OK.
     */
    public static final int RESULT_COUPON = 1;

    private ListView mListView;
    private CouponItemAdapter mAdapter;
    private Order mOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_choice);
        setTitle(R.string.coupon_choice_title);

        mOrder = (Order) getIntent().getSerializableExtra(Globals.EXTRA_OBJECT_ORDER);
        // The coupon request needs the order id, so without an order the screen closes before any
        // view is bound or request sent.
        if (mOrder == null) {
            finish();
            return;
        }

        mListView = (ListView) findViewById(R.id.coupon_choice_list);
        mAdapter = new CouponItemAdapter(this);
        // Until the request answers, the list holds only the "none" row, so a choice is possible
        // even when the request fails.
        mAdapter.setList(withNone(new ArrayList<Coupon>()));
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the adapter's list directly, so position 0 is the "none"
                // coupon that withNone put first.
                doChoice(mAdapter.getItem(position));
            }
        });

        doCouponList();
    }

    /**
     * Changes the given list in place and returns it, with a new Coupon carrying only the "none"
     * name at index 0; e.g. a server list [A, B] becomes [none, A, B].
     */
    private ArrayList<Coupon> withNone(ArrayList<Coupon> coupons) {
        Coupon none = new Coupon();
        none.setName(getString(R.string.coupon_choice_none));
        coupons.add(0, none);
        return coupons;
    }

    private void doCouponList() {
        executeRequest(new GsonRequest<Coupon.ResponseData>(CouponListApi.URL,
                CouponListApi.getParams(mOrder.getId()), Coupon.ResponseData.class,
                responseListener(), errorListener()));
    }

    /**
     * The coupon goes into a Bundle under a literal key, and the Bundle goes into the result
     * Intent under Globals.EXTRA_OBJECT_COUPON, so a reader must take the Bundle first and then
     * the coupon from it.
     */
    private void doChoice(Coupon coupon) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("com.pelnelix.care.EXTRA_OBJECT_COUPON", coupon);
        Intent intent = new Intent();
        intent.putExtra(Globals.EXTRA_OBJECT_COUPON, bundle);
        setResult(RESULT_COUPON, intent);
        finish();
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof Coupon.ResponseData) {
            ArrayList<Coupon> coupons = ((Coupon.ResponseData) object).coupons;
            // A null list from the server still leaves the one "none" row to pick.
            mAdapter.setList(withNone(coupons != null ? coupons : new ArrayList<Coupon>()));
            mAdapter.notifyDataSetChanged();
        }
    }
}
