/*
 * Shows a paged, pull-to-refresh list of notices and can fetch an order by id and open a screen
 * for it. Paging follows mPage: page 1 replaces the rows, later pages append, and a failed
 * load-more steps mPage back by one. doOrderShow fetches the order through the same response
 * listener, and loadingData tells the two responses apart by type. checkOrder then picks the order
 * screen from the order's status and from whether the current user placed or took the order.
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
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.notice.adapter.NoticeItemAdapter;
import com.pelnelix.care.notice.api.NoticeListApi;
import com.pelnelix.care.notice.model.Notice;
import com.pelnelix.care.order.api.OrderShowApi;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.OrderHandleActivity;
import com.pelnelix.care.user.model.User;

/**
 * 通知-通知
 */
public class NoticeDetailsFragment extends BaseFragment implements AbOnListViewListener {

    /**
     * Page of the latest notice request, starting at 1. Page 1 means replace and higher pages mean
     * append.
     */
    private int mPage = 1;

    @InjectView(R.id.fragment_noticedetail_listview)
    AbPullListView mListView;

    @InjectView(R.id.empty_layout)
    TextView mEmptyView;

    private NoticeItemAdapter mAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice_details, container, false);
        ButterKnife.inject(this, view);
        initView();
        initData();
        return view;
    }

    /**
     * 添加开关listener对象
     */
    private void initView() {
        mAdapter = new NoticeItemAdapter(this, null);
        mListView.setAdapter(mAdapter);
        mListView.setAbOnListViewListener(this);
    }

    /**
     * 进行信息获取
     */
    private void initData() {
        // Requests the page in mPage. It runs on view creation, on refresh and on load-more.
        executeRequest(new GsonRequest<Notice.ResponseData>(
                NoticeListApi.URL, NoticeListApi.getParams(mPage), Notice.ResponseData.class,
                responseListener(), errorListener()));
    }

    /**
     * 获取该笔订单相关信息
     */
    public void doOrderShow(int orderId) {
        // The order response shares loadingData with the notice pages, and the two are told apart
        // there by type. Its failure is only shown: onError's page count is the notice pages'.
        executeRequest(new GsonRequest<Order>(
                "https://api.example/order/show.json", OrderShowApi.getParams(orderId), Order.class,
                responseListener(), new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        NoticeDetailsFragment.super.onError(error.networkResponse);
                    }
                }));

    }

    @Override
    protected void loadingData(BaseModel object) {
        // Dispatches on runtime type: notice pages and orders are handled here, and anything else
        // goes to the base class.
        if (object instanceof Notice.ResponseData) {
            Notice.ResponseData data = (Notice.ResponseData) object;

            if (mPage == 1) {
                // A positive total on the first page makes the host redraw its menu. The cast
                // requires this fragment to be hosted by MainActivity.
                if (data.total_number > 0) {
                    ((MainActivity) getActivity()).refreshMenu();
                }
                // Only an empty first page sets the empty view.
                if (data.notices.isEmpty()) {
                    mListView.setEmptyView(mEmptyView);
                }
                mAdapter.setList(data.notices);
                mAdapter.notifyDataSetChanged();
                mListView.stopRefresh();
            } else {
                mAdapter.addList(data.notices);
                mAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            }
            if (mPage == 1) {
                if (data.notices.isEmpty()) {
                    mListView.setEmptyView(mEmptyView);
                }
                mListView.stopRefresh();
            } else {
                mListView.stopLoadMore();
            }

        } else if (object instanceof Order) {
            Order order = (Order) object;
            checkOrder(order);
        } else {
            super.loadingData(object);
        }
    }

    /**
     * Chooses the screen for an order. With STATUS_DEFAULT, the taker gets the handle screen, the
     * placer gets the detail screen, and anyone else gets the handle screen. With any other
     * status, the placer or taker gets the detail screen and others get the handle screen. For
     * example, on a default-status order the user both placed and took, the taker test comes
     * first, so the handle screen opens.
     */
    private void checkOrder(Order order) {
        // Intent
        Intent intent = new Intent();
        // The whole order travels to the started activity as an extra.
        intent.putExtra(Globals.EXTRA_OBJECT_ORDER, order);
        // The user is dereferenced at once, so someone must be logged in.
        User mUser = UserManager.getInstance().getUser();
        switch (order.getStatusId()) {
            case Order.STATUS_DEFAULT:
                // 帮别人，自己是接单
                if (mUser.getId() == order.getTradeUserId()) {
                    intent.setClassName(getActivity(), OrderHandleActivity.class.getName());
                } else {// 自己是下单人
                    if (mUser.getId() == order.getUserId()) {
                        intent.setClassName(getActivity(), OrderDetailActivity.class.getName());
                    } else {// 他人的订单
                        intent.setClassName(getActivity(), OrderHandleActivity.class.getName());
                    }
                }
                break;
            default:
                if (mUser.getId() == order.getUserId() || mUser.getId() == order.getTradeUserId()) {// 是自己的订单
                    intent.setClassName(getActivity(), OrderDetailActivity.class.getName());
                } else {
                    intent.setClassName(getActivity(), OrderHandleActivity.class.getName());
                }
                break;
        }
        // Activity Start
        getActivity().startActivity(intent);
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // A failed load-more undoes its increment. For example, if page 3 fails, mPage returns to
        // 2 and the next load-more retries page 3. A failed refresh only stops the refresh
        // animation.
        if (mPage != 1) {
            --mPage;
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, and that response replaces the rows.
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
