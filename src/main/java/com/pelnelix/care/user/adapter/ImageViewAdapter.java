/*
 * Feeds a grid of image URLs. Each cell loads its URL through ImageCacheManager, passing the
 * default avatar drawable to the image listener, and a tap reports the cell's position to the
 * owning AlbumActivity through SelectPosition. Views are recycled, and getHolder caches each
 * view's holder in its tag.
 */
package com.pelnelix.care.user.adapter;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;
import com.pelnelix.care.user.ui.AlbumActivity;

import java.util.ArrayList;

public class ImageViewAdapter extends BaseAdapter {

	private ArrayList<String> mList;
	private AlbumActivity mActivity;
	private Drawable mDefaultDrawable;

	public ImageViewAdapter(AlbumActivity context) {
		mActivity = context;
		mDefaultDrawable = context.getResources().getDrawable(R.drawable.ic_default_avatar);
		mList = new ArrayList<String>();
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up on the next redraw.
	 */
	public void setList(ArrayList<String> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int id) {
		return 0;
	}

	@Override
	@SuppressLint("InflateParams")
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(R.layout.item_grid_image, null);
		}

		HolderView holder = getHolder(convertView);
		holder.mAvatar.setOnClickListener(null);

		String url = (String) getItem(position);
		// Tags the avatar with the URL it is about to load, so a recycled cell's tag always names
		// its current picture.
		holder.mAvatar.setTag(url);
		ImageCacheManager.loadImage(url, ImageCacheManager.getImageListener(url, holder.mAvatar, mDefaultDrawable));
		// A new listener is made on each bind so it captures this call's position, not the one the
		// recycled view held before.
		holder.mAvatar.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mActivity.SelectPosition(position);
			}
		});
		return convertView;
	}

	private HolderView getHolder(View view) {
		HolderView holder = (HolderView) view.getTag();
		if (holder == null) {
			holder = new HolderView(view);
			view.setTag(holder);
		}
		return holder;
	}

	class HolderView {

		@InjectView(R.id.item_imageview_avatar)
		CircleImageView mAvatar;

		public HolderView(View view) {
			ButterKnife.inject(this, view);
		}

	}

}
