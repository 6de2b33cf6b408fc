/*
 * Shows the user's bills one page at a time. mPage is the shared state: onRefresh resets it to 1,
 * onLoadMore increments it, and doBillList requests whatever page it holds. loadingData replaces
 * the rows for page 1 and appends them for later pages, stopping the matching spinner. onError
 * undoes a failed load-more increment, so the next load more asks for the same page again.
 */
package com.pelnelix.care.wallet.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.R;
import com.pelnelix.care.wallet.adapter.BillItemAdapter;
import com.pelnelix.care.wallet.api.BillListApi;
import com.pelnelix.care.wallet.model.Bill;

import java.util.ArrayList;

/**
 * The signed-in user's wallet bills, newest first, page by page with pull to refresh and load
 * more.
 */
public class WalletListActivity extends BackActivity implements AbOnListViewListener {

    private TextView mEmptyView;
    private AbPullListView mListView;
    private BillItemAdapter mAdapter;

    /**
     * Page of the latest request; the first load in onCreate asks for 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_list);
        setTitle(R.string.wallet_list_title);

        mEmptyView = (TextView) findViewById(R.id.wallet_list_empty);
        mListView = (AbPullListView) findViewById(R.id.wallet_list_listview);
        mAdapter = new BillItemAdapter(this);
        mListView.setAdapter(mAdapter);
        mListView.setAbOnListViewListener(this);

        doBillList();
    }

    private void doBillList() {
        executeRequest(new GsonRequest<Bill.ResponseData>(BillListApi.URL,
                BillListApi.getParams(mPage), Bill.ResponseData.class,
                responseListener(), errorListener()));
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        doBillList();
    }

    @Override
    public void onLoadMore() {
        mPage++;
        doBillList();
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof Bill.ResponseData) {
            ArrayList<Bill> bills = ((Bill.ResponseData) object).bills;
            if (bills == null) {
                bills = new ArrayList<Bill>();
            }
            // Page 1 covers both the first load and a refresh, so the rows are replaced rather
            // than appended.
            if (mPage == 1) {
                if (bills.isEmpty()) {
                    // The empty view is only attached when the first page is empty; a later
                    // non-empty answer does not detach it.
                    mListView.setEmptyView(mEmptyView);
                }
                mAdapter.setList(bills);
                mAdapter.notifyDataSetChanged();
                mListView.stopRefresh();
            } else {
                mAdapter.addAll(bills);
                mAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            }
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // E.g. load more from page 2 raises mPage to 3; if that fails it goes back to 2, and the
        // next load more asks for 3 again.
        if (mPage != 1) {
            mPage--;
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
    }
}
