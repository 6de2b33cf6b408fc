/*
 * Shows the current user's comment list requested with the nurse flag true, as a paged
 * pull-to-refresh list. Creating the view binds it, wires the adapter and this listener, then
 * requests the first page. Refresh resets the page counter and load-more advances it before each
 * request. loadingData and onError then read mPage to choose between replacing and appending rows
 * and to decide which spinner to stop.
 */
package com.pelnelix.care.comment.fragment;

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
import com.pelnelix.care.R;
import com.pelnelix.care.comment.adapter.CommentItemAdapter;
import com.pelnelix.care.comment.api.CommentMyListApi;
import com.pelnelix.care.comment.model.Comment;

public class CustomerCommentFragment extends BaseFragment implements AbOnListViewListener {

    @InjectView(R.id.fragment_comment_listview)
    AbPullListView mListView;
    @InjectView(R.id.empty_layout)
    TextView mEmptyView;

    private CommentItemAdapter mItemAdapter;

    /**
     * Page of the most recent request, starting at 1; a value of 1 means the list is being
     * replaced rather than extended.
     */
    private int mPage = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_list_comment, container, false);
        ButterKnife.inject(this, contentView);
        initView();
        // Requests the page held in mPage, which is 1 on first creation.
        initData(mPage);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        mItemAdapter = new CommentItemAdapter(getActivity());
        mListView.setAdapter(mItemAdapter);
        mListView.setAbOnListViewListener(this);
    }

    @Override
    public void onRefresh() {
        mPage = 1;
        initData(mPage);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request so loadingData and onError see the page being fetched;
        // onError steps it back if that request fails.
        mPage ++;
        initData(mPage);
    }

    private void initData(int page) {
        executeRequest(new GsonRequest<>(CommentMyListApi.URL, CommentMyListApi.getParams(true, page), Comment.ResponseData.class, responseListener(), errorListener()));
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        if(object instanceof Comment.ResponseData) {
            Comment.ResponseData datas = (Comment.ResponseData) object;
            // Page 1 replaces all rows, and an empty first page also installs the empty-state
            // view; e.g. a refresh returning 0 comments shows mEmptyView, while page 3 returning 0
            // just appends nothing.
            if (mPage == 1){
                if(datas.comments.isEmpty()){
                    mListView.setEmptyView(mEmptyView);
                }
                mItemAdapter.setCommentList(datas.comments);
                mItemAdapter.notifyDataSetChanged();
                mListView.stopRefresh();
            } else {
                mItemAdapter.addCommentList(datas.comments);
                mItemAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            }
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // A failed later page steps mPage back, e.g. from 4 to 3, so the next load-more asks for 4
        // again; a failed first page only stops the refresh spinner.
        if(mPage != 1) {
            mPage --;
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
    }
}
