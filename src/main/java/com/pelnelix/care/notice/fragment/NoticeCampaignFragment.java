/*
 * Shows a paged, pull-to-refresh list of actions. onCreateView binds the views, attaches the
 * adapter and this fragment as the list's listener, then requests page 1. Refresh resets mPage to
 * 1 and load-more raises it before each request. loadingData and onError, the base class hooks for
 * a response and a failure, use mPage to choose between replacing and appending rows, and which
 * list animation to stop.
 */
package com.pelnelix.care.notice.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.main.ui.AdCoverActivity;
import com.pelnelix.care.notice.adapter.ActionItemAdapter;
import com.pelnelix.care.notice.api.ActionListApi;
import com.pelnelix.care.notice.model.Action;

/**
 * 通知-活动
 */
public class NoticeCampaignFragment extends BaseFragment implements AbOnListViewListener {
    /**
     * Page of the latest request, starting at 1. Page 1 replaces the rows and higher pages append
     * them. A failed load-more lowers it again.
     */
    private int mPage = 1;
    @InjectView(R.id.fragment_noticedetail_listview)
    AbPullListView mListView;
    @InjectView(R.id.empty_layout)
    TextView mEmptyView;

    private ActionItemAdapter mActionItemAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_details, container, false);
        // Views must be bound before initView uses mListView.
        ButterKnife.inject(this, view);
        initView();
        initData();
        return view;
    }

    /**
     * 添加开关listener对象
     */
    private void initView() {
        mActionItemAdapter = new ActionItemAdapter(this);
        mListView.setAdapter(mActionItemAdapter);
        mListView.setAbOnListViewListener(this);
    }

    private void initData() {
        executeRequest(new GsonRequest<Action.ResponseData>(
                ActionListApi.URL, ActionListApi.getParams(mPage), Action.ResponseData.class,
                responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if (object instanceof Action.ResponseData) {
            Action.ResponseData data = (Action.ResponseData) object;
            // Page 1 replaces the rows and ends the refresh. For example, after two load-mores
            // mPage is 3, so the rows are appended and load-more stops.
            if (mPage == 1) {
                if (data.actions.isEmpty()) {
                    // Only an empty first page sets the empty view.
                    mListView.setEmptyView(mEmptyView);
                }
                mActionItemAdapter.setList(data.actions);
                mActionItemAdapter.notifyDataSetChanged();
                mListView.stopRefresh();
            } else {
                mActionItemAdapter.addList(data.actions);
                mActionItemAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            }
        }
    }

    /**
     * 跳转到外链webView优惠详情页
     */
    public void go2WebDetail(String url) {
        // Opens the given URL in AdCoverActivity, with the campaign-fragment type passed as an
        // extra.
        Intent intent = new Intent(getActivity(), AdCoverActivity.class);
        intent.putExtra(Globals.EXTRA_WEB_URL, url)
                .putExtra(AdCoverActivity.INTENT_TYPE, AdCoverActivity.INTENT_TYPE_CAMPAINFRAGMENT);
        getActivity().startActivity(intent);
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // A failed load-more undoes its increment, so the next one asks for the same page. For
        // example, if page 3 fails, mPage drops back to 2 and the next load-more requests 3 again.
        if (mPage != 1) {
            --mPage;
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        initData();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request so that initData sends the next page.
        ++mPage;
        initData();
    }
}
