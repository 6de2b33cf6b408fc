/*
 * Feeds a ViewPager with one ImageView per URL in the list. Each page starts on a default photo
 * and asks ImageCacheManager to load its URL. A tap on any page calls the AlbumActivity's
 * onClickImage. The list is swapped by setList without a notify, so the caller refreshes the
 * pager.
 */
package com.pelnelix.care.user.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.care.R;
import com.pelnelix.care.user.ui.AlbumActivity;

import java.util.ArrayList;

/**
 * One page per big image URL of the album viewer; tapping a page closes the viewer.
 */
public class ViewPageAdapter extends PagerAdapter {

	private ArrayList<String> mList;
	private AlbumActivity mActivity;

	public ViewPageAdapter(AlbumActivity context) {
		mActivity = context;
		mList = new ArrayList<String>();
	}

	/**
	 * Replaces the reference only; getCount reads the new list on the pager's next refresh.
	 */
	public void setList(ArrayList<String> list) {
		mList = list;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView imageView = new ImageView(mActivity);
		imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageView.setImageResource(R.drawable.ic_default_photo);
		String url = mList.get(position);
		// The tag holds the URL this view was given, alongside the listener built for the same URL
		// and view.
		imageView.setTag(url);
		ImageCacheManager.loadImage(url, ImageCacheManager.getImageListener(url, imageView, null));
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mActivity.onClickImage();
			}
		});
		container.addView(imageView);
		return imageView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
