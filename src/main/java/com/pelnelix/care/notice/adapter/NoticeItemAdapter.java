/*
 * Feeds Notice items to a list view, each row showing the notice text, its date and time, and an
 * avatar. Order notices with data take the trade user's avatar, or failing that the data's own
 * user's. The avatar URL is used when present, otherwise a male, female or plain default image;
 * all other notices show a service icon. Clicking a row whose data has a positive order id asks
 * the NoticeDetailsFragment to show that order. Rows keep their ViewHolder in the row tag, and
 * setList or addList replace or extend the backing list.
 */
package com.pelnelix.care.notice.adapter;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.util.DateStyle;
import com.pelnelix.base.util.DateUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;
import com.pelnelix.care.notice.fragment.NoticeDetailsFragment;
import com.pelnelix.care.notice.model.Data;
import com.pelnelix.care.notice.model.Notice;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;
import java.util.Date;

public class NoticeItemAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<Notice> mList;
	private NoticeDetailsFragment mFragment;
	private Drawable mDefaultDrawable;

	public NoticeItemAdapter(NoticeDetailsFragment fragment, Cursor cursor) {
		mActivity = fragment.getActivity();
		mFragment = fragment;
		// Passed to each avatar download as its default image.
		mDefaultDrawable = mActivity.getResources().getDrawable(R.drawable.ic_default_avatar);
		mList = new ArrayList<Notice>();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public Notice getItem(int position) {
		return mList.get(position);
	}

	public void setList(ArrayList<Notice> list) {
		// Keeps the caller's list object itself rather than copying it.
		mList = list;
	}

	public void addList(ArrayList<Notice> list) {
		// Appends to whatever list is current, including one handed in through setList.
		mList.addAll(list);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_notices,
					null);
		}
		ViewHolder holder = getViewHolder(convertView);

		final Notice notice = mList.get(position);

		// createTime is read as epoch milliseconds and shown down to the second.
		holder.mNoticeTime.setText(DateUtils.dateToString(new Date(notice.getCreateTime()),
				DateStyle.YYYY_MM_DD_HH_MM_SS));
		holder.mNoticeContent.setText(notice.getContent());

		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Notices with no data, or with an order id of 0 or less, ignore clicks.
				if (notice.getData() != null && notice.getData().getOrderId() > 0) {
					mFragment.doOrderShow(notice.getData().getOrderId());
				}
			}
		});

		// A reused row drops the earlier notice's avatar download; the branches below set their own.
		holder.mNoticeHead.setTag(null);
		Data data = notice.getData();
		// Only order notices that carry data get a person's avatar; everything else takes the
		// service icon below.
		if (data != null && notice.getType() == Notice.TYPE_ORDER) {
			// The trade user comes first; the data's own user is consulted only when there is no
			// trade user.
			User user = data.getTradeUser();
			if (user != null) {
				// Without an avatar URL, gender picks the built-in image: male first, then female,
				// otherwise the plain default.
				if (StringUtils.isEmpty(user.getAvatarUrl())) {
					if (user.isMale()) {
						holder.mNoticeHead.setImageResource(R.drawable.ic_default_male);
					} else if (user.isFemale()) {
						holder.mNoticeHead.setImageResource(R.drawable.ic_default_female);
					} else {
						holder.mNoticeHead.setImageResource(R.drawable.ic_default_avatar);
					}
				} else {
					// The tag marks the URL this row expects, matching the URL given to the image
					// listener.
					holder.mNoticeHead.setTag(user.getAvatarUrl());
					ImageCacheManager.loadImage(user.getAvatarUrl(), ImageCacheManager
							.getImageListener(user.getAvatarUrl(), holder.mNoticeHead,
									mDefaultDrawable));
				}
			} else {
				user = data.getUser();
				// Neither a trade user nor a user: the plain default avatar.
				if (user == null) {
					holder.mNoticeHead.setImageResource(R.drawable.ic_default_avatar);
				} else {
					if (StringUtils.isEmpty(user.getAvatarUrl())) {
						if (user.isMale()) {
							holder.mNoticeHead.setImageResource(R.drawable.ic_default_male);
						} else if (user.isFemale()) {
							holder.mNoticeHead.setImageResource(R.drawable.ic_default_female);
						} else {
							holder.mNoticeHead.setImageResource(R.drawable.ic_default_avatar);
						}
					} else {
						holder.mNoticeHead.setTag(user.getAvatarUrl());
						ImageCacheManager.loadImage(user.getAvatarUrl(), ImageCacheManager
								.getImageListener(user.getAvatarUrl(), holder.mNoticeHead,
										mDefaultDrawable));
					}
				}
			}
		} else {
			// System Notice
			holder.mNoticeHead.setImageResource(R.drawable.ic_custom_service);
		}

		return convertView;
	}

	private ViewHolder getViewHolder(View view) {
		// The ViewHolder sits in the row's tag, apart from the avatar view's URL tag; a fresh row
		// gets one holder, reused later.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	class ViewHolder {
		@InjectView(R.id.notice_list_item_userhead)
		CircleImageView mNoticeHead;
		@InjectView(R.id.notice_list_item_content)
		TextView mNoticeContent;
		@InjectView(R.id.notice_list_item_time)
		TextView mNoticeTime;

		public ViewHolder(View view) {
			// Fills the three fields from the row through the generated injector.
			ButterKnife.inject(this, view);
		}
	}
}
