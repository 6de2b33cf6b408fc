/*
 * Shows an auto-scrolling banner of advertising covers above a pull-to-refresh list of comments,
 * filtered by two radio tabs. onCreate binds the views, sizes the banner and checks the customer
 * tab, which fires the first comment refresh, then requests the covers. Both requests answer
 * through loadingData, which tells them apart by response class. mAction, set before each comment
 * request, decides whether results replace or extend the list, and mPage advances only when a page
 * actually arrives. Only the newest comment request is kept live.
 */
package com.pelnelix.care.comment.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.NetworkResponse;
import com.bigkoo.convenientbanner.CBPageAdapter;
import com.bigkoo.convenientbanner.CBViewHolderCreator;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.CloseActivity;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.ListViewForScrollView;
import com.pelnelix.base.view.ViewUtils;
import com.pelnelix.base.view.pullview.PullToRefreshLayout;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.comment.adapter.CommentItemAdapter;
import com.pelnelix.care.comment.api.AdCoverApi;
import com.pelnelix.care.comment.api.CommentListApi;
import com.pelnelix.care.comment.model.AdCover;
import com.pelnelix.care.comment.model.Comment;
import com.pelnelix.care.main.ui.AdCoverActivity;

import java.util.ArrayList;

public class SquareCommentsActivity extends CloseActivity implements
		RadioGroup.OnCheckedChangeListener, PullToRefreshLayout.OnRefreshListener {

	@InjectView(R.id.converient)
	ConvenientBanner<AdCover> mConverient;
	@InjectView(R.id.square_comment_layout)
	PullToRefreshLayout mRefreshLayout;
	@InjectView(R.id.square_list)
	ListViewForScrollView mListView;
	@InjectView(R.id.item_list_square_type)
	RadioGroup mRadioGroup;
	@InjectView(R.id.item_list_type_nurse_divide)
	View mLeftDivide;
	@InjectView(R.id.item_list_type_customer_divide)
	View mRightDivide;
	@InjectView(R.id.empty_layout)
	View mEmptyView;

	/**
	 * Starts at 0, so the first check of either tab counts as a change and loads that tab's list;
	 * also sent to CommentListApi to pick which comments are listed.
	 */
	private int mListModel;
	private static final int LIST_MODEL_CUSTEMOR = 1;
	private static final int LIST_MODEL_NURSE = 2;
	private CommentItemAdapter mAdapter;

	// For pagination data
	private static final int ACTION_REFRESH = 3;
	private static final int ACTION_LOADMORE = 4;
	/**
	 * Set just before each comment request and read by loadingData and onError to choose how to
	 * finish the pull gesture.
	 */
	private int mAction;
	/**
	 * Last page shown; reset to 1 by a refresh answer and raised by one per non-empty load-more
	 * answer.
	 */
	private int mPage;
	/**
	 * Kept so that starting a newer comment request can cancel this one.
	 */
	private GsonRequest<Comment.ResponseData> mCommentRequest;

	/**
	 * Builds one NetworkImageHolderView per banner page.
	 */
	private CBViewHolderCreator mCbHolder = new CBViewHolderCreator<NetworkImageHolderView>() {
		@Override
		public NetworkImageHolderView createHolder() {
			return new NetworkImageHolderView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_square_comments);
		ButterKnife.inject(this);
		initView();
		initData();
	}

	private void initData() {
		doAdCoverList();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 开始自动翻页
		if (mConverient != null) {
			// Pages advance every 3000 ms only while the activity is in front; onPause stops it.
			mConverient.startTurning(3000L);
		}
	}

	// 停止自动翻页
	@Override
	protected void onPause() {
		super.onPause();
		// 停止翻页
		if (mConverient != null) {
			mConverient.stopTurning();
		}
	}

	private void initView() {
		setTitle(R.string.square_comment_activity_title);
		// The banner height keeps the cover aspect ratio read from string resources, with 329 and
		// 640 passed as defaults. Multiplying before dividing keeps precision: a 1080 px wide
		// screen gives 1080 * 329 / 640 = 555 px.
		int sImagehight = StringUtils.str2Int(
				getString(R.string.small_image_hight), 329);
		int sImageWidth = StringUtils.str2Int(
				getString(R.string.small_image_width), 640);
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		int width = metric.widthPixels;
		int mConverientHight = width * sImagehight / sImageWidth;
		ViewGroup.LayoutParams layoutParams = mConverient.getLayoutParams();
		layoutParams.height = mConverientHight;
		mConverient.setLayoutParams(layoutParams);

		mAdapter = new CommentItemAdapter(this);
		// The listener must be set before check, so that check calls onCheckedChanged and loads
		// the first customer page.
		mRadioGroup.setOnCheckedChangeListener(this);
		mRadioGroup.check(R.id.item_list_type_customer);
		mListView.setAdapter(mAdapter);
		mRefreshLayout.setOnRefreshListener(this);

		mConverient
				.setPageTransformer(ConvenientBanner.Transformer.DefaultTransformer)
				.setPageIndicator(
						new int[] { R.drawable.ic_page_indicator,
								R.drawable.ic_page_indicator_focused });
	}

	private void initEmptyView() {
		DisplayMetrics metric = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		// Sizes the empty view to fill the screen below the action bar, the banner (only if
		// visible), the tabs and a divider. For example, 1920 - 168 - 555 - 120 - 3 = 1074 px. The
		// views must already be laid out, or their heights read as 0.
		int height = metric.heightPixels - getActionBar().getHeight()
				- (mConverient.getVisibility() == View.VISIBLE ? mConverient
						.getHeight() : 0) - mRadioGroup.getHeight()
				- mLeftDivide.getHeight();
		mEmptyView.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, height));
		mEmptyView.setVisibility(View.VISIBLE);
		mListView.setEmptyView(mEmptyView);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each branch acts only when the tab really changes: it moves the orange highlight to the
		// other divider and reloads from page 1.
		switch (checkedId) {
		case R.id.item_list_type_customer:
			if (mListModel != LIST_MODEL_CUSTEMOR) {
				mListModel = LIST_MODEL_CUSTEMOR;
				mLeftDivide.setBackgroundColor(getResources().getColor(
						R.color.hint_text_color));
				mRightDivide.setBackgroundColor(getResources().getColor(
						R.color.standard_orange));
				doRefresh();
			}
			break;
		case R.id.item_list_type_nurse:
			if (mListModel != LIST_MODEL_NURSE) {
				mListModel = LIST_MODEL_NURSE;
				mLeftDivide.setBackgroundColor(getResources().getColor(
						R.color.standard_orange));
				mRightDivide.setBackgroundColor(getResources().getColor(
						R.color.hint_text_color));
				doRefresh();
			}
			break;
		}
	}

	private void doRefresh() {
		mAction = ACTION_REFRESH;
		doCommentList(1);
	}

	private void doLoadMore() {
		mAction = ACTION_LOADMORE;
		// Asks for the page after the last one shown; mPage itself moves only once that page
		// arrives with comments.
		doCommentList(mPage + 1);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		doRefresh();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		doLoadMore();
	}

	private void doAdCoverList() {
		// Shares the listeners of the comment requests but is not kept in mCommentRequest, so
		// doCommentList never cancels it.
		GsonRequest<AdCover.ResponseData> request = new GsonRequest<AdCover.ResponseData>(
				AdCoverApi.URL, AdCoverApi.getParams(), AdCover.ResponseData.class,
				responseListener(), errorListener());
		executeRequest(request);
	}

	private void doCommentList(int page) {
		String url = "https://api.example/order/comment/list.json";
		GsonRequest<Comment.ResponseData> request = new GsonRequest<Comment.ResponseData>(
				url, CommentListApi.getParams(mListModel, page),
				Comment.ResponseData.class, responseListener(),
				errorListener());
		if (mCommentRequest != null) {
			mCommentRequest.cancel(); // the answer to an earlier action or tab is not wanted now
		}
		mCommentRequest = request;
		executeRequest(request);
	}

	@Override
	protected void loadingData(BaseModel object) {
		// Cover and comment answers come through the same listener, so the response class picks
		// the branch; any other type goes to the base class.
		if (object instanceof AdCover.ResponseData) {
			ArrayList<AdCover> covers = ((AdCover.ResponseData) object).covers;
			// The banner is made visible only when covers exist; otherwise its pages are still set
			// but its visibility is left unchanged.
			if (covers != null && covers.size() > 0) {
				mConverient.setPages(mCbHolder, covers);
				mConverient.setVisibility(View.VISIBLE);
			} else {
				mConverient.setPages(mCbHolder, covers);
			}
		} else if (object instanceof Comment.ResponseData) {
			ArrayList<Comment> comments = ((Comment.ResponseData) object).comments;
			switch (mAction) {
			case ACTION_REFRESH:
				// 刷新
				mPage = 1;
				stopRefresh(0);
				if (comments != null && comments.size() > 0) {
					mAdapter.setCommentList(comments);
					mAdapter.notifyDataSetChanged();
					ViewUtils.setListViewHeightBasedOnChildren(mListView);
				} else {
					mAdapter.setCommentList(new ArrayList<Comment>());
					mAdapter.notifyDataSetChanged();
					initEmptyView();
				}
				break;
			case ACTION_LOADMORE:
				// 加载更多
				if (comments != null && comments.size() > 0) {
					// mPage grows only on a non-empty page, so an empty or failed load-more asks
					// for the same page next time.
					mPage++;
					stopLoadMore(0);
					mAdapter.addCommentList(comments);
					mAdapter.notifyDataSetChanged();
					ViewUtils.setListViewHeightBasedOnChildren(mListView);
				} else {
					// Status 2 ends a load-more that brought no comments, unlike 0 on success and
					// 1 on error.
					stopLoadMore(2);
				}
				break;
			default:
				break;
			}
		} else {
			super.loadingData(object);
		}
	}

	@Override
	protected void onError(NetworkResponse response) {
		// Ends whichever gesture the last comment request belonged to with status 1 before the
		// base error handling runs.
		switch (mAction) {
		case ACTION_REFRESH:
			stopRefresh(1);
			break;
		case ACTION_LOADMORE:
			stopLoadMore(1);
			break;
		}
		super.onError(response);
	}

	public void stopRefresh(int status) {
		mRefreshLayout.refreshFinish(status);
	}

	public void stopLoadMore(int status) {
		mRefreshLayout.loadmoreFinish(status);
	}

	/**
	 * Holds one ImageView per banner page; createView must run before UpdateUI, which reuses that
	 * view for each cover.
	 */
	private class NetworkImageHolderView implements CBPageAdapter.Holder<AdCover> {
		private ImageView imageView;

		@Override
		public View createView(Context context) {
			// 你可以通过layout文件来创建，也可以像我一样用代码创建，不一定是Image，任何控件都可以进行翻页
			imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			return imageView;
		}

		@Override
		public void UpdateUI(Context context, int position, final AdCover data) {
			// The placeholder goes in first, so a reused page does not keep the previous cover
			// while the new thumbnail loads.
			imageView.setImageResource(R.drawable.ic_default_photo);
			ImageLoader.getInstance().displayImage(data.getThumbnailUrl(),
					imageView);
			// A tap opens AdCoverActivity on this cover's webpage URL; data is final so each
			// listener keeps its own page's cover.
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent(SquareCommentsActivity.this,
							AdCoverActivity.class);
					// ad_cover
					intent.putExtra(Globals.EXTRA_WEB_URL,
							data.getWebpageUrl());
					intent.putExtra(AdCoverActivity.INTENT_TYPE, AdCoverActivity.INTENT_TYPE_PEOPLE);
					startActivity(intent);
				}
			});
		}
	}
}
