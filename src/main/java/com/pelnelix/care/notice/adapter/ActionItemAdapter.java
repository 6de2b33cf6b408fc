/*
 * Feeds a list of Action items to a list view, one row per item with a thumbnail, title and date.
 * setList replaces the backing list and addList appends to it; neither calls notifyDataSetChanged.
 * Rows are reused, and each keeps its ViewHolder in the row view's tag. A click on a row with a
 * web page URL hands that URL to the owning NoticeCampaignFragment.
 */
package com.pelnelix.care.notice.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.util.DateStyle;
import com.pelnelix.base.util.DateUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.notice.fragment.NoticeCampaignFragment;
import com.pelnelix.care.notice.model.Action;

import java.util.ArrayList;
import java.util.Date;

public class ActionItemAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<Action> mList;
	private NoticeCampaignFragment mFragment;
	private Drawable mDefaultDrawable;

	public ActionItemAdapter(NoticeCampaignFragment fragment) {
		mFragment = fragment;
		// The fragment must already be attached, since its activity supplies the resources here
		// and the inflater in getView.
		mActivity = fragment.getActivity();
		mList = new ArrayList<Action>();
		mDefaultDrawable = mActivity.getResources().getDrawable(R.drawable.ic_default_photo);
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Action getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	public void setList(ArrayList<Action> list) {
		// Keeps the caller's list object itself rather than copying it.
		mList = list;
	}

	public void addList(ArrayList<Action> list) {
		// Appends to whatever list is current, including one handed in through setList.
		mList.addAll(list);
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_action,
					null);
		}
		ViewHolder holder = getViewHolder(convertView);

		final Action action = mList.get(position);

		// createTime is taken as epoch milliseconds by new Date and shown as year, month and day.
		holder.mActionTime.setText(DateUtils.dateToString(new Date(action.getCreateTime()),
				DateStyle.YYYY_MM_DD));
		holder.mActionTitle.setText(action.getTitle());
		if (!StringUtils.isEmpty(action.getThumbnailUrl())) {
			// The tag records the URL this row now expects, the same URL handed to the image
			// listener.
			holder.mActionIV.setTag(action.getThumbnailUrl());
			ImageCacheManager.loadImage(action.getThumbnailUrl(),
					ImageCacheManager.getImageListener(action.getThumbnailUrl(),
							holder.mActionIV, mDefaultDrawable));
		} else {
			// A reused row drops the earlier action's picture, and its late download too.
			holder.mActionIV.setTag(null);
			holder.mActionIV.setImageDrawable(mDefaultDrawable);
		}

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Rows without a web page URL ignore clicks.
				if (!StringUtils.isEmpty(action.getWebpageUrl())) {
					mFragment.go2WebDetail(action.getWebpageUrl());
				}
			}
		});

		return convertView;
	}

	private ViewHolder getViewHolder(View view) {
		// The ViewHolder sits in the row's tag, while the thumbnail keeps its own tag for the URL,
		// so the two never clash; a fresh row gets a holder once, and reuse skips the lookups.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	class ViewHolder {
		@InjectView(R.id.action_list_item_thumbnail)
		ImageView mActionIV;
		@InjectView(R.id.action_list_item_title)
		TextView mActionTitle;
		@InjectView(R.id.action_list_item_time)
		TextView mActionTime;

		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}
}
