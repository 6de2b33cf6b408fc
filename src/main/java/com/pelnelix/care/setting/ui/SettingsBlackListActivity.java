/*
 * Shows the blocked users as a paged pull-to-refresh list and removes users from it on request.
 * mPage selects the page for each list request: pull-to-refresh resets it to 1 and load-more
 * increments it, and loadingData replaces the list for page 1 and appends otherwise. mRemoveUser
 * marks a pending removal. It tells loadingData which item to drop, and tells onError that a
 * failure belongs to the removal rather than to a page.
 */
package com.pelnelix.care.setting.ui;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BackActivity;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.R;
import com.pelnelix.care.setting.adapter.BlackListItemAdapter;
import com.pelnelix.care.setting.api.BlackListApi;
import com.pelnelix.care.setting.api.BlackListRemoveApi;
import com.pelnelix.care.user.model.User;

/**
 * 设置的黑名单
 */
public class SettingsBlackListActivity extends BackActivity implements
		AbOnListViewListener  {

	@InjectView(R.id.setting_blacklist_null_lin)
	TextView mListviewNullLin;

	@InjectView(R.id.settings_blacklist_listview)
	AbPullListView mListview;

	private BlackListItemAdapter mItemAdapter;

	/**
	 * Page of the most recent list request, starting at 1; onError rolls it back when a later page
	 * fails.
	 */
	private int mPage = 1;

	private User mRemoveUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings_blacklist);
		ButterKnife.inject(this);
		initView();
	}

	private void initView() {
		setTitle(R.string.setting_blacklist_title);
		mItemAdapter = new BlackListItemAdapter(this);
		mListview.setAdapter(mItemAdapter);
		mListview.setAbOnListViewListener(this);
		initData(mPage);
	}
	/**
	 * The user is kept until the response arrives: a VoidModel success removes it from the
	 * adapter, and an error just forgets it.
	 */
	public void doBlackUserDestory(User user){
		mRemoveUser = user;
		GsonRequest<VoidModel> request = new GsonRequest<VoidModel>(Request.Method.POST,
				"https://service.example/users/blacklist/remove.json", BlackListRemoveApi.getParams(user.getId()),
				VoidModel.class, responseListener(), errorListener());
		executeRequest(request);
	}

	private void initData(int page) {
		GsonRequest<User.ResponseData> request = new GsonRequest<User.ResponseData>(
				"https://service.example/users/blacklist.json",
				BlackListApi.getParams(page),
				User.ResponseData.class, responseListener(), errorListener());
		executeRequest(request);
	}

	@Override
	protected void loadingData(BaseModel object) {
		super.loadingData(object);
		if (object instanceof User.ResponseData) {
			User.ResponseData datas = (User.ResponseData) object;
			// Page 1 replaces the adapter contents and ends the refresh; later pages append and
			// end load-more.
			if (mPage == 1) {
				// The empty-text view is attached only when the first page comes back empty.
				if (datas.users.isEmpty()) {
					mListview.setEmptyView(mListviewNullLin);
				}
				mItemAdapter.setBlackList(datas.users);
				mItemAdapter.notifyDataSetChanged();
				mListview.stopRefresh();
			} else {
				mItemAdapter.addBlackList(datas.users);
				mItemAdapter.notifyDataSetChanged();
				mListview.stopLoadMore();
			}
		}
		if(object instanceof VoidModel){
			//删除成功
			mItemAdapter.removeItem(mRemoveUser);
			mItemAdapter.notifyDataSetChanged();
			mRemoveUser = null;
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
	protected void onError(NetworkResponse response) {
		super.onError(response);
		// A pending removal takes precedence, so its failure leaves the page number and the list's
		// refresh state untouched.
		if (mRemoveUser != null) {
			// 删除失败,页码不变
			mRemoveUser = null;
		} else if (mPage != 1) {
			mPage--;
			mListview.stopLoadMore();
		} else {
			mListview.stopRefresh();
		}
	}
}
