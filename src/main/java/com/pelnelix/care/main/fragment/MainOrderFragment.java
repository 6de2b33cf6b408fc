/*
 * Shows a paged, pull-to-refresh list of orders from a remote order-list endpoint. Three drop-down
 * popups under tab buttons filter the list by service type, gender and distance. The filter fields
 * mTypeId, mGender and mDistance, together with the page counter mPage, are shared state. Every
 * filter change sets its field, resets mPage to 1 and calls doOrderListTask, which builds the
 * request from those fields. loadingData replaces the rows for page 1 and appends them for later
 * pages, and onError rolls the page back. onResume reloads page 1 with the current filters each
 * time the fragment comes back.
 */
package com.pelnelix.care.main.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.R;
import com.pelnelix.care.comment.ui.SquareCommentsActivity;
import com.pelnelix.care.main.adapter.OrderItemAdapter;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.order.adapter.OrderPoupChildListAdapter;
import com.pelnelix.care.order.adapter.OrderPoupRootListAdapter;
import com.pelnelix.care.order.api.OrderListApi;
import com.pelnelix.care.order.db.ServiceTypeDbHelper;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.model.ServiceType;
import com.pelnelix.care.order.model.Subtype;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;

public class MainOrderFragment extends BaseFragment implements AbOnListViewListener {
    public static final String TAG = MainOrderFragment.class.getSimpleName();

    @InjectView(R.id.order_fragment_tab_type) RelativeLayout mTypeTab;
    @InjectView(R.id.empty_layout) TextView mEmptyView;
    @InjectView(R.id.order_fragment_tab_price) RelativeLayout mPriceTab;
    @InjectView(R.id.order_fragment_tab_gender) RelativeLayout mGenderTab;
    @InjectView(R.id.order_fragment_tab_price_tv) TextView mPriceTv;
    @InjectView(R.id.order_fragment_tab_type_tv) TextView mTypeTv;
    @InjectView(R.id.order_fragment_list) AbPullListView mListView;
    @InjectView(R.id.order_fragment_tab_gender_tv) TextView mGenderTv;

    private OrderItemAdapter mAdapter;
    private MainActivity mActivity;
    /**
     * Page of the current or next request. A value of 1 means the list is replaced; any higher
     * value means rows are appended, as loadingData and onError check.
     */
    private int mPage = 1;
    
    /**
     * A value of 0 means no type filter; the type popup's first row resets it to 0, and a subtype
     * row sets it to that subtype's id.
     */
    private int mTypeId = 0; // 订单分类
    /**
     * A value of 0 means all genders; otherwise it holds User.GENDER_MALE or User.GENDER_FEMALE.
     */
    private int mGender = 0;// 订单性别
    /**
     * A value of 0 means any distance; otherwise it holds what StringUtils.str2Int returns for a
     * distance title string, with 0 passed as its default.
     */
    private int mDistance = 0;//距离

    /**
     * These popup views and adapters are rebuilt on every call to showTypePopMenu, so they only
     * describe the popup most recently opened.
     */
    private LinearLayout mLayout;
    private ListView mRootLv;
    /**
     * Service types read from the local database, with an "all" entry inserted at index 0 so that
     * list positions match the adapter rows.
     */
    private ArrayList<ServiceType> mServiceTypes;
    private OrderPoupRootListAdapter mListPoupAdapter;
    private OrderPoupChildListAdapter mListChildAdapter;
    private FrameLayout mChildLayout;
    private ListView mChildLv;
    private PopupWindow mTypePopMenu;// 类型菜单
    private PopupWindow mGenderPopMenu;// 性别菜单
    private PopupWindow mDistancePopMeau;// 距离菜单 

    /**
     * Subtypes of the root row last picked in the type popup; positions in the child list index
     * into this list.
     */
    private ArrayList<Subtype> mSubtypes;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast ties this fragment to MainActivity, whose instance is later used for the
        // adapter, the floating menu and the menu intent.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are not invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_order, null);
        // Injection must come before initView, which dereferences the injected fields.
        ButterKnife.inject(this, view);
        initView();
        return view;
    }
    private void initView() {
        mAdapter = new OrderItemAdapter(mActivity);
        mListView.setAdapter(mAdapter);
        // Pull-to-refresh and load-more gestures on the list call back into onRefresh and
        // onLoadMore.
        mListView.setAbOnListViewListener(this);

        // The fragment itself is the click listener for the tabs and for the popup rows; onClick
        // dispatches on the view id.
        mTypeTab.setOnClickListener(this);
        mGenderTab.setOnClickListener(this);
        mPriceTab.setOnClickListener(this);
        mActivity.hideFloatingMenu();
    }

    private void initData() {
        mPage = 1;
        doOrderListTask(mTypeId, mGender, mDistance);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so coming back to the screen reloads the first page while keeping
        // the filters held in the fields.
        initData();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.fragment_nurse_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        // Only the comments-square item is handled here, by starting SquareCommentsActivity. Every
        // item, including this one, is still passed to the superclass, and its result is returned.
        switch (item.getItemId()) {
            case R.id.map_fragment_menu_card:
                intent = new Intent(mActivity, SquareCommentsActivity.class);//风采广场
                startActivity(intent);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_fragment_tab_type:
                showTypePopMenu(v);
                break;

            case R.id.order_fragment_tab_gender:
                showGenderPopMenu(v);
                break;
                
            case R.id.order_fragment_tab_price:
                showDistancePopMenu(v);
                break;
            // Gender rows: each one sets mGender, updates the tab label, closes the gender popup
            // and reloads from page 1. The popup is non-null here because these rows exist only
            // inside it.
            case R.id.ordr_status_menu_gender_all:
                mGender = 0;
                mGenderTv.setText(R.string.order_window_order_type_all);
                mGenderPopMenu.dismiss();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
                break;

            case R.id.order_status_menu_gentleman:
                mGender = User.GENDER_MALE;
                mGenderTv.setText(R.string.user_short_name_gentleman_popup);
                mGenderPopMenu.dismiss();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
                break;

            case R.id.order_status_menu_lady:
                mGender = User.GENDER_FEMALE;
                mGenderTv.setText(R.string.user_short_name_lady_popup);
                mGenderPopMenu.dismiss();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
                break;
            // Distance rows follow the same pattern as the gender rows, writing mDistance and the
            // label in mPriceTv instead.
            case R.id.ordr_status_menu_distance_all:
                mDistance = 0;
                mPriceTv.setText(R.string.order_window_order_type_all);
                mDistancePopMeau.dismiss();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
                break;
            case R.id.ordr_status_menu_distance_five:
                // The distance value comes from a string resource rather than a constant, so
                // editing that resource changes the filter sent with the request.
                mDistance = StringUtils.str2Int(getString(R.string.order_window_order_distance_five_title), 0);
                mPriceTv.setText(R.string.order_window_order_distance_five);
                mDistancePopMeau.dismiss();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
                break;
            case R.id.order_status_menu_distance_ten:
                mDistance = StringUtils.str2Int(getString(R.string.order_window_order_distance_ten_title), 0);
                mPriceTv.setText(R.string.order_window_order_distance_ten);
                mDistancePopMeau.dismiss();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
                break;
            case R.id.order_status_menu_distance_fifty:
                mDistance = StringUtils.str2Int(getString(R.string.order_window_order_distance_fifty_title), 0);
                mPriceTv.setText(R.string.order_window_order_distance_fifty);
                mDistancePopMeau.dismiss();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
                break;
        }
        // The superclass handler runs after every click, whether or not one of the cases above
        // handled it.
        super.onClick(v);
    }

    @SuppressLint("InflateParams")
    private void showTypePopMenu(View v) {
        // Unlike the gender and distance popups, this popup is rebuilt and the database is read
        // again each time the tab is tapped, so the highlighted root row is not kept between
        // openings.
        mLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.popup_window_order_type, null);
        mRootLv = (ListView) mLayout.findViewById(R.id.pop_window_order_rootcate_list);
        mServiceTypes = new ServiceTypeDbHelper(getActivity()).findAll();
        ServiceType serviceType = new ServiceType();
        serviceType.setName(getString(R.string.order_window_order_type_all));
        // The "all" placeholder only has a name and no subtypes, so the root listener handles
        // position 0 separately instead of reading its subtypes.
        mServiceTypes.add(0, serviceType);
        mListPoupAdapter = new OrderPoupRootListAdapter(getActivity(), mServiceTypes);
        mRootLv.setAdapter(mListPoupAdapter);
        mChildLayout = (FrameLayout) mLayout.findViewById(R.id.pop_window_order_typechild_framelayout);
        mChildLv = (ListView) mLayout.findViewById(R.id.pop_window_order_child_list);
        // The child list stays hidden until a root row other than "all" is picked.
        mChildLayout.setVisibility(View.INVISIBLE);
        mTypePopMenu = new PopupWindow(mLayout, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);
        mTypePopMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_content_bg));
        mTypePopMenu.isOutsideTouchable();
        mTypePopMenu.setFocusable(true);
        // Focus, outside touch and the background drawable set above let a tap outside the popup
        // dismiss it.
        mTypePopMenu.setOutsideTouchable(true);
        
        mRootLv.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
               // Position 0 clears the type filter, closes the popup and reloads. Any other
               // position fills the child list with that type's subtypes and highlights the row,
               // leaving the popup open.
               if(position !=0){
                   mSubtypes =  mServiceTypes.get(position).getSubtypes();
                    mChildLayout.setVisibility(View.VISIBLE);
                    mListChildAdapter = new OrderPoupChildListAdapter(getActivity(), mSubtypes);
                    mChildLv.setAdapter(mListChildAdapter);
                    mListPoupAdapter.setSelectedPosition(position);
                    mListPoupAdapter.notifyDataSetChanged();
               } else {
                   if( mTypePopMenu != null){
                       mTypePopMenu.dismiss();
                   }
                    mTypeId = 0;
                    mTypeTv.setText(getString(R.string.order_window_order_type_all));
                    mPage = 1;
                    doOrderListTask(mTypeId, mGender, mDistance);
               }
                
            }
        });
        mChildLv.setOnItemClickListener(new OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Picking a subtype sets mTypeId to the subtype's id, not the root type's, so the
                // server filters by subtype.
                mTypePopMenu.dismiss();
                mTypeTv.setText(mSubtypes.get(position).getName());
                mTypeId = mSubtypes.get(position).getId();
                mPage = 1;
                doOrderListTask(mTypeId, mGender, mDistance);
            }
        });

        mTypePopMenu.showAsDropDown(v);
    }

    @SuppressLint("InflateParams")
    private void showGenderPopMenu(View v) {
        // Built on first use and then reused; the gender cases in onClick dismiss this same
        // instance.
        if (mGenderPopMenu == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.popup_window_order_gender, null);
            mGenderPopMenu = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mGenderPopMenu.isOutsideTouchable();
            mGenderPopMenu.setFocusable(true);
            mGenderPopMenu.setOutsideTouchable(true);
            mGenderPopMenu.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_content_bg));
            setStatusItemListener(view);
        }
        mGenderPopMenu.showAsDropDown(v);
    }

    @SuppressLint("InflateParams")
    private void showDistancePopMenu(View v) {
        // Created lazily in the same way as the gender popup and reused on every later tap.
        if (mDistancePopMeau == null) {
            View view = getActivity().getLayoutInflater().inflate(R.layout.popup_window_order_distance, null);
            mDistancePopMeau = new PopupWindow(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            mDistancePopMeau.isOutsideTouchable();
            mDistancePopMeau.setFocusable(true);
            mDistancePopMeau.setOutsideTouchable(true);
            mDistancePopMeau.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_content_bg));
            setDistanceItemListener(view);
        }
        mDistancePopMeau.showAsDropDown(v);
    }

    private void setDistanceItemListener(View v) {
        v.findViewById(R.id.ordr_status_menu_distance_all).setOnClickListener(this);
        v.findViewById(R.id.ordr_status_menu_distance_five).setOnClickListener(this);
        v.findViewById(R.id.order_status_menu_distance_ten).setOnClickListener(this);
        v.findViewById(R.id.order_status_menu_distance_fifty).setOnClickListener(this);
    }

    private void setStatusItemListener(View v) {
        v.findViewById(R.id.ordr_status_menu_gender_all).setOnClickListener(this);
        v.findViewById(R.id.order_status_menu_gentleman).setOnClickListener(this);
        v.findViewById(R.id.order_status_menu_lady).setOnClickListener(this);
    }

    /**
     * The query is built from the fields, not from the arguments, so callers set the filter fields
     * and mPage before calling.
     */
    private void doOrderListTask(int typeId, int gender, int distance) {
        executeRequest(new GsonRequest<Order.ResponseData>("https://care-service.example/order/list.json",
                OrderListApi.getParams(mTypeId, mGender, mDistance, mPage), Order.ResponseData.class, responseListener(), errorListener()));
    }

    @Override
    public void onRefresh() {
        // A refresh always goes back to page 1, so loadingData replaces the rows instead of
        // appending them.
        mPage = 1;
        doOrderListTask(mTypeId, mGender, mDistance);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request. If the request fails, onError steps it back, so
        // the next load-more asks for the same page again; for example, a failure at page 3 leaves
        // mPage at 2.
        mPage++;
        doOrderListTask(mTypeId, mGender, mDistance);
    }

    @Override
    protected void loadingData(BaseModel object) {
        super.loadingData(object);
        // Only order responses are handled here; any other model is left to the superclass call
        // above.
        if (object instanceof Order.ResponseData) {
            final Order.ResponseData datas = (Order.ResponseData) object;
            // For page 1, the adapter is cleared and refilled; an empty first page sets mEmptyView
            // as the list's empty view instead. Later pages append their orders to the rows
            // already shown, so with mPage at 3 the third page follows the first two.
            if (mPage == 1) {
                mAdapter.init();
                if (datas.orders.isEmpty()) {
                    // Once set, the empty view stays attached to the list and is shown whenever
                    // the adapter has no rows.
                    mListView.setEmptyView(mEmptyView);
                } else {
                    mAdapter.addAll(datas.orders);
                }
                mAdapter.notifyDataSetChanged();
                mListView.stopRefresh();
            } else {
                mAdapter.addAll(datas.orders);
                mAdapter.notifyDataSetChanged();
                mListView.stopLoadMore();
            }
        }
    }

    @Override
    protected void onError(NetworkResponse response) {
        super.onError(response);
        // A failed load-more undoes the page increment from onLoadMore and ends the load-more
        // state. A failed page-1 request only ends the refresh state and leaves the old rows in
        // place.
        if (mPage != 1) {
            mPage--;
            mListView.stopLoadMore();
        } else {
            mListView.stopRefresh();
        }
    }
}
