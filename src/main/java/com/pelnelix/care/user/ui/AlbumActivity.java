/*
 * Shows a user's pictures in a grid and a pager that share one list of big image URLs. onCreate
 * binds views, attaches empty adapters, picks the user from the intent or the current session, and
 * requests the full profile by id; the adapters get data only when the response arrives in
 * loadingData. Tapping the empty area or an image closes the screen.
 */
package com.pelnelix.care.user.ui;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Request;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.NoScrollGridView;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.user.adapter.ImageViewAdapter;
import com.pelnelix.care.user.adapter.ViewPageAdapter;
import com.pelnelix.care.user.api.UserShowApi;
import com.pelnelix.care.user.model.Album;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;

public class AlbumActivity extends BaseActivity {

	private int mUserId;

	@InjectView(R.id.activity_album_gridview)
	NoScrollGridView mGridView;

	@InjectView(R.id.activity_album_viewpage)
	ViewPager mViewPage;

	private ImageViewAdapter mAdapter;
	private ViewPageAdapter mViewPageAdapter;

	private User mUser;
	private ArrayList<Album> mAlbums;

	private ArrayList<String> mList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// Injection must come before initView, which uses mGridView and mViewPage.
		ButterKnife.inject(this);

		initView();
		mUser = (User) getIntent().getSerializableExtra(
				"com.pelnelix.care.EXTRA_OBJECT_USER");
		// Without the extra, the current user from UserManager is shown.
		if (mUser == null) {
			mUser = UserManager.getInstance().getUser();
		}
		mUserId = mUser.getId();

		doUserShowApi(mUserId);
	}

	private void doUserShowApi(int userid) {
		executeRequest(new GsonRequest<User>(Request.Method.GET,
				UserShowApi.URL, UserShowApi.getParams(userid),
				User.class, responseListener(), errorListener()));
	}

	@Override
	protected void loadingData(BaseModel object) {
		if (object instanceof User) {
			mUser = (User) object;
			initData();
		}
		super.loadingData(object);
	}

	/**
	 * Builds the URL list with the big avatar first, then each album's big picture, skipping null
	 * albums and empty URLs; an avatar plus albums with URLs a, empty, b gives three entries.
	 */
	private void initData() {
		mAlbums = mUser.getAlbum();
		mList = new ArrayList<String>();
		if (!StringUtils.isEmpty(mUser.getBigAvatarUrl())) {
			mList.add(mUser.getBigAvatarUrl());
		}
		for (Album album : mAlbums) {
			if(album != null && !StringUtils.isEmpty(album.getBigPicUrl())) {
				mList.add(album.getBigPicUrl());
			}
		}

		// Both adapters receive the same list, so grid position n matches pager page n.
		mAdapter.setList(mList);
		mAdapter.notifyDataSetChanged();

		mViewPageAdapter.setList(mList);
		mViewPageAdapter.notifyDataSetChanged();
	}

	private void initView() {

		mAdapter = new ImageViewAdapter(this);
		mViewPageAdapter = new ViewPageAdapter(this);

		mGridView.setAdapter(mAdapter);
		mViewPage.setAdapter(mViewPageAdapter);
	}

	@OnClick(R.id.activity_album_empty_layout)
	void onClickEmpty() {
		finish();
	}

	/**
	 * A grid position works here because the grid and the pager index the same list.
	 */
	public void SelectPosition(int position) {
		mViewPage.setCurrentItem(position);
	}

	public void onClickImage() {
		finish();
	}
}
