/*
 * Shows the user's past feedback as a paged list with pull-to-refresh and load-more, plus a row
 * that opens the feedback form. mPage is the shared state. onRefresh and onResume reset it to 1,
 * onLoadMore increments it, and each request is built from it. loadingData replaces the list for
 * page 1 and appends later pages. onError undoes the increment of a failed load-more, so the same
 * page is asked for again.
 */
package com.pelnelix.care.setting.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.R;
import com.pelnelix.care.setting.adapter.FeedbackItemAdapter;
import com.pelnelix.care.setting.api.FeedBackListApi;
import com.pelnelix.care.setting.model.FeedBack;

public class SettingsCustomerServiceActivity extends BackActivity implements AbOnListViewListener {

    @InjectView(R.id.fragment_setting_service_listview)
    AbPullListView mListview;

    @InjectView(R.id.activity_settings_service_null)
    TextView mListEmptyView;

    @InjectView(R.id.setting_cs_feedback)
    LinearLayout mOnlineLin;

    private FeedbackItemAdapter mFeedbackItemAdapter;

    /**
     * Page number of the latest request; it starts at 1.
     */
    private int mPage = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings_customer_service);
        ButterKnife.inject(this);
        initView();
        initData(mPage);
    }

    private void initView() {
        setTitle(R.string.setting_label_feedback);
        mFeedbackItemAdapter = new FeedbackItemAdapter(this);
        mListview.setAdapter(mFeedbackItemAdapter);
        mListview.setAbOnListViewListener(this);
        // Both this row's clicks and the list's refresh and load-more events come back to this
        // activity.
        mOnlineLin.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.setting_cs_feedback:
                Intent intent = new Intent(this, SettingsFeedbackActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
        super.onClick(v);
    }

    private void initData(int page) {
        // The page sent is read from mPage, so each caller sets mPage first.
        executeRequest(new GsonRequest<>("https://service.example/system/feedback_list.json",
                FeedBackListApi.getParams(mPage), FeedBack.ResponseData.class, responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof FeedBack.ResponseData) {
            FeedBack.ResponseData datas = (FeedBack.ResponseData) object;
            if (mPage == 1) {
                // The empty view is attached only when the first page comes back with no items.
                if (datas.feedbacks.isEmpty()) {
                    mListview.setEmptyView(mListEmptyView);
                }
                // Page 1 replaces whatever the adapter held, so a refresh never duplicates
                // entries.
                mFeedbackItemAdapter.setFeedBackList(datas.feedbacks);
                mFeedbackItemAdapter.notifyDataSetChanged();
                mListview.stopRefresh();
            } else {
                // Later pages are appended to the items already shown.
                mFeedbackItemAdapter.addFeedBackList(datas.feedbacks);
                mFeedbackItemAdapter.notifyDataSetChanged();
                mListview.stopLoadMore();
            }
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // Example: a failed load-more for page 3 sets mPage back to 2, so the next load-more asks
        // for page 3 again.
        if (mPage != 1) {
            mPage--;
            mListview.stopLoadMore();
        } else {
            mListview.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        initData(mPage);
    }

    @Override
    public void onLoadMore() {
        mPage++;
        initData(mPage);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from the first page each time the screen comes back to the foreground, for
        // example after the feedback form closes, so a newly sent entry appears.
        mPage = 1;
        initData(mPage);
    }
}
