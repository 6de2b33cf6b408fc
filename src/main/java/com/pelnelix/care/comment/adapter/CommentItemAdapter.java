/*
 * Adapts a list of comments for a list view. Each row shows two people, the commenting user and
 * the trade user, with an avatar, short name and count for each. It also shows the comment text,
 * score and formatted time. Tapping either avatar sends a guest to login, the logged-in user to
 * their own screen, and anyone else to that person's profile. setCommentList, addCommentList,
 * addItem, removeItem and refreshItem change the backing list without notifying the list view.
 * Each row's ViewHolder is cached in the row view's tag.
 */
package com.pelnelix.care.comment.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.util.DateFormatUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.comment.model.Comment;
import com.pelnelix.care.ui.LoginActivity;
import com.pelnelix.care.user.ui.UserActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.util.ArrayList;

public class CommentItemAdapter extends BaseAdapter {

	private Activity mActivity;
	private ArrayList<Comment> mComments;
	/**
	 * This placeholder is passed to every avatar load that has a url.
	 */
	private Drawable mDefaultDrawable;
	public CommentItemAdapter(Activity activity){
		mActivity = activity;
		mComments = new ArrayList<Comment>();
		mDefaultDrawable = mActivity.getResources().getDrawable(R.drawable.ic_default_avatar);
	}
	
	@Override
	public int getCount() {
		return mComments.size();
	}

	@Override
	public Object getItem(int position) {
		return mComments.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so item ids cannot tell comments apart.
		return 0;
	}

	public void setCommentList(ArrayList<Comment> list){
		// The adapter keeps the caller's list object itself, not a copy, so later changes made
		// through either side show up in both.
		mComments = list;
	}
	
	public void addCommentList(ArrayList<Comment> list){
		// Appends to the end, for example when a further page of comments arrives.
		mComments.addAll(list);
	}
	
	public void addItem(Comment item){
		// Inserts at position 0, so the new comment becomes the first row.
		mComments.add(0, item);
	}
	
	public void removeItem(Comment item){
		// Removes only the first comment whose id matches the item's by ==, and leaves the list
		// unchanged when nothing matches. The break right after remove stops the loop before the
		// cached count can run past the shortened list.
		int conut = mComments.size();
		for(int i=0; i<conut; i++){
			if(mComments.get(i).getId() == item.getId()){
				mComments.remove(i);
				break;
			}
		}
	}
	
	public void refreshItem(Comment item){
		int count = mComments.size();
		for (int i = 0; i < count; i++) {
			// Replaces the first match in place, so the comment keeps its row position.
			if (mComments.get(i).getId() == item.getId()) {
				mComments.set(i, item);
				break;
			}
		}
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A null inflate parent is why InflateParams is suppressed. Recycled rows skip
			// inflation and reuse their views.
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_list_comment, null);
		}

		// The holder is created only the first time a row view is bound, then read back from the
		// tag.
		ViewHolder holder = getViewHolder(convertView);
		final Comment comment = mComments.get(position);
		//load avatar image
		if(StringUtils.isEmpty(comment.getUser().getAvatarUrl())){
			holder.mUserHeadIv.setTag(null); // a load the recycled row started earlier must not land here
			// With no avatar url, the placeholder follows the user's gender: male, then female,
			// otherwise the generic avatar.
			if (comment.getUser().isMale()) {
				holder.mUserHeadIv.setImageResource(R.drawable.ic_default_male);
			} else if (comment.getUser().isFemale()) {
				holder.mUserHeadIv.setImageResource(R.drawable.ic_default_female);
			} else {
				holder.mUserHeadIv.setImageResource(R.drawable.ic_default_avatar);
			}
		}else{
			// The view is tagged with the url it is now meant to show, the counterpart of clearing
			// the tag in the branch above.
			holder.mUserHeadIv.setTag(comment.getUser().getAvatarUrl());
			
			ImageCacheManager.loadImage(comment.getUser().getAvatarUrl(),
					ImageCacheManager.getImageListener(
							comment.getUser().getAvatarUrl(), 
							holder.mUserHeadIv, 
							mDefaultDrawable));
		}
		holder.mUserNameTv.setText(comment.getUser().getShortName());
		if(comment.getUser().getNurseData() != null){
			// The count appears only when nurse data exists; for example, times 3 is filled into
			// the nurse_count_unit string. Otherwise the text is blanked, so a recycled row does
			// not keep another user's count.
			holder.mUserCountTv.setText(String.format(mActivity.getString(R.string.nurse_count_unit), comment.getUser().getNurseData().getTimes()));
		}else{
			holder.mUserCountTv.setText("");
		}
		holder.mUserContentTv.setText(comment.getContent());
		
		if(StringUtils.isEmpty(comment.getTradeUser().getAvatarUrl())){
			holder.mTradeUserHeadIv.setTag(null); // a load the recycled row started earlier must not land here
			if (comment.getTradeUser().isMale()) {
				holder.mTradeUserHeadIv.setImageResource(R.drawable.ic_default_male);
			} else if (comment.getTradeUser().isFemale()) {
				holder.mTradeUserHeadIv.setImageResource(R.drawable.ic_default_female);
			} else {
				holder.mTradeUserHeadIv.setImageResource(R.drawable.ic_default_avatar);
			}
		}else{
			holder.mTradeUserHeadIv.setTag(comment.getTradeUser().getAvatarUrl());
			
			ImageCacheManager.loadImage(comment.getTradeUser().getAvatarUrl(),
					ImageCacheManager.getImageListener(
							comment.getTradeUser().getAvatarUrl(), 
							holder.mTradeUserHeadIv, 
							mDefaultDrawable));
		}
		holder.mTradeUserNameTv.setText(comment.getTradeUser().getShortName());
		if(comment.getTradeUser().getNurseData() != null){
			holder.mTradeUserCountTv.setText(String.format(mActivity.getString(R.string.nurse_count_unit), comment.getTradeUser().getNurseData().getTimes()));
		}else{
			holder.mTradeUserCountTv.setText("");
		}
		
		// The comment's score goes straight into the star rating.
		holder.mLevel.setRating(comment.getScore());
		
		holder.mTimeTv.setText(DateFormatUtils.getTimeFormatText(comment.getCreateTime()));
		
		// A new listener is attached on every bind, replacing the one from the row's earlier
		// comment. Taps therefore always act on the comment now shown at this position.
		holder.mUserHeadIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(UserManager.getInstance().isGuest()){
					// Need login
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
				}else if (UserManager.getInstance().isCurrentUser(
						comment.getUserId())) {
					// Current user
					Intent intent = new Intent(mActivity, UserActivity.class);
					mActivity.startActivity(intent);
				} else {
					// View friend profile
					Intent intent = new Intent(mActivity, UserProfileActivity.class);
					intent.putExtra(
							"com.pelnelix.care.EXTRA_OBJECT_USER", 
							comment.getUser()
							);
					mActivity.startActivity(intent);
				}
			}
		});
		
		holder.mTradeUserHeadIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// This uses the same routing as the author's avatar. Here, though, the logged-in
				// user is detected by comparing the trade user id with the current user's id
				// directly.
				if(UserManager.getInstance().isGuest()){
					// Need login
					Intent intent = new Intent(mActivity, LoginActivity.class);
					mActivity.startActivity(intent);
				}else if (comment.getTradeUserId() == UserManager.getInstance().getUser().getId()) {
					// Current user
					Intent intent = new Intent(mActivity, UserActivity.class);
					mActivity.startActivity(intent);
				} else {
					// View friend profile
					Intent intent = new Intent(mActivity, UserProfileActivity.class);
					intent.putExtra(
							"com.pelnelix.care.EXTRA_OBJECT_USER", 
							comment.getTradeUser()
							);
					mActivity.startActivity(intent);
				}
			}
		});
		
		return convertView;
	}

	/**
	 * The non-static inner holder gets its fields bound once, in the constructor, from the row
	 * view passed to it.
	 */
	class ViewHolder {

		@InjectView(R.id.comment_list_item_userhead)
		CircleImageView mUserHeadIv;
		@InjectView(R.id.comment_list_item_usercontent)
		TextView mUserContentTv;
		@InjectView(R.id.comment_list_item_time)
		TextView mTimeTv;
		
		@InjectView(R.id.comment_tradeuser_head_iv)
		CircleImageView mTradeUserHeadIv;
		@InjectView(R.id.comment_tradeuser_stars)
		RatingBar mLevel;
		@InjectView(R.id.comment_tradeuser_count)
		TextView mTradeUserCountTv;
		@InjectView(R.id.comment_tradeuser_name)
		TextView mTradeUserNameTv;
		
		@InjectView(R.id.item_list_user_count)
		TextView mUserCountTv;
		@InjectView(R.id.comment_list_item_user_name)
		TextView mUserNameTv;
		
		public ViewHolder(View view) {
			ButterKnife.inject(this, view);
		}
	}

	private ViewHolder getViewHolder(View view) {
		// The row view's tag is reserved for the holder. The avatar views use their own tags for
		// urls, so the two don't collide.
		ViewHolder holder = (ViewHolder) view.getTag();
		if (holder == null) {
			holder = new ViewHolder(view);
			view.setTag(holder);
		}
		return holder;
	}

	
}
