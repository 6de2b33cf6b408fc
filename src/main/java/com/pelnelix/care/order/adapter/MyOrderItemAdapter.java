/*
 * Feeds a list of orders into a list view, one row each. getView reuses rows through a ViewHolder
 * kept in the row's tag and fills in user name, avatar, date, type, address, status and price. It
 * attaches two click handlers: the avatar opens the viewer's own page or another user's profile,
 * and the row hands the order to the owning fragment. setList and addAll change the data without
 * notifying the view, so the caller must refresh it afterwards.
 */
package com.pelnelix.care.order.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.order.fragment.OrderItemFragment;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.user.model.User;
import com.pelnelix.care.user.ui.UserActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MyOrderItemAdapter extends BaseAdapter {

	/**
	 * Taken from the fragment in the constructor, so the fragment must already be attached to an
	 * activity.
	 */
	private Activity mActivity;
	private Drawable mDefaultDrawable;
	private ArrayList<Order> mList;
	
	private OrderItemFragment mFragment;
	/**
	 * Shared across calls and overwritten on every row bind; it only holds the user of the row
	 * bound last.
	 */
	private User mUser;
	
	public MyOrderItemAdapter(OrderItemFragment fragment){
		mActivity = fragment.getActivity();
		mFragment = fragment;
		mDefaultDrawable = mActivity.getResources().getDrawable(R.drawable.ic_default_avatar);
		init();
	}
	
	/**
	 * Replaces the data with a new empty list; it does not refresh the view.
	 */
	public void init(){
		mList = new ArrayList<Order>();
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Order getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	/**
	 * Keeps the caller's list itself, so later changes made to it by the caller show up here; it
	 * must not be null, since getCount reads its size.
	 */
	public void setList(ArrayList<Order> orders){
		mList = orders;
	}
	
	public void addAll(ArrayList<Order> orders){
		mList.addAll(orders);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated without a parent; a recycled row keeps its old holder and is fully
		// rebound below.
		if(convertView==null){
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_my_order, null);
		}
		final ViewHolder viewHolder = getViewHolder(convertView);
		final Order order = mList.get(position);
		mUser = order.getUser();
		// Rows are recycled, so the avatar and its tag are reset first; otherwise a row without an
		// avatar URL would show the previous row's image, now or when its download arrives.
		viewHolder.avatar.setImageDrawable(mDefaultDrawable);
		viewHolder.avatar.setTag(null);
		if(mUser!=null){
			viewHolder.username.setText(order.getUser().getShortName());
			// A user with no avatar URL keeps the default drawable set above.
			if(!StringUtils.isEmpty(mUser.getAvatarUrl())){
				// The tag holds the URL this row now expects.
				viewHolder.avatar.setTag(order.getUser().getAvatarUrl());
				viewHolder.imageRequest = ImageCacheManager.loadImage(order.getUser().getAvatarUrl(),
						ImageCacheManager.getImageListener(order.getUser().getAvatarUrl(), viewHolder.avatar, mDefaultDrawable));
			}
		}else{
			viewHolder.username.setText("");
		}
		// Each text is set on both branches so a recycled row never keeps values from its previous
		// order.
		viewHolder.date.setText(order.getDateInfo());
		viewHolder.type.setText(order.getTypeInfo());
		if(order.getLocation()!=null){
			viewHolder.address.setText(order.getLocation().getAddress());
		}else{
			viewHolder.address.setText("");
		}
		// Built on every bind from the wallet_price_format pattern; the formatted total is then
		// placed into order_handle_price.
		DecimalFormat df = new DecimalFormat(MyApp.getContext().getString(R.string.wallet_price_format));
		//特殊处理取消的状态样式
		if(order.getStatusId()==Order.STATUS_DONE){
			viewHolder.status.setBackgroundResource(R.drawable.ic_status_cancel);
		}else{
			viewHolder.status.setBackgroundResource(order.getStatusRes());
		}
		viewHolder.status.setText(order.getStatusLabel());
		viewHolder.price.setText(String.format(MyApp.getContext().getString(R.string.order_handle_price), df.format(order.getTotalPrice())));
		
		// Listeners are set again on each bind, so they capture this row's order rather than the
		// one the recycled row showed before.
		viewHolder.avatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(order.getUser() == null){
					return;
				}
				// Compares user ids against the logged-in user, so UserManager must hold a user
				// here; a match opens UserActivity, any other id opens UserProfileActivity with
				// that user passed as an extra.
				if(order.getUser().getId() == UserManager.getInstance().getUser().getId()){
					Intent intent = new Intent(mActivity, UserActivity.class);
					mActivity.startActivity(intent);
				} else {
					Intent intent = new Intent(mActivity, UserProfileActivity.class);
					intent.putExtra(Globals.EXTRA_OBJECT_USER, order.getUser());
					mActivity.startActivity(intent);
				}
			}
		});
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mFragment.go2Order(order);
			}
		});
		
		return convertView;
	}
	
	/**
	 * The holder is created once per inflated row and cached in its tag, so later binds skip the
	 * view lookups.
	 */
	private ViewHolder getViewHolder(View view) {
		ViewHolder viewHolder = (ViewHolder) view.getTag();
		if (null == viewHolder) {
			viewHolder = new ViewHolder(view);
			view.setTag(viewHolder);
		}
		return viewHolder;
	}
	
	class ViewHolder{
		
		@InjectView(R.id.item_list_my_order_address)
		TextView address;
		
		@InjectView(R.id.item_list_my_order_username)
		TextView username;
		
		@InjectView(R.id.item_list_my_order_type)
		TextView type;
		
		@InjectView(R.id.item_list_my_order_price)
		TextView price;
		
		@InjectView(R.id.item_list_my_order_status)
		TextView status;
		
		@InjectView(R.id.item_list_my_order_date)
		TextView date; 
		
		@InjectView(R.id.item_list_my_order_avatar)
		CircleImageView avatar;

		/**
		 * Holds the most recent avatar load started for this row.
		 */
		public ImageLoader.ImageContainer imageRequest;

		/**
		 * ButterKnife fills the annotated fields from the view; a missing id fails here.
		 */
		public ViewHolder(View view){
			ButterKnife.inject(this, view);
		}
	}

}
