/*
 * Backs a four-slot album grid where each slot shows an album picture or, when its entry is null,
 * an add button. addItem fills the first null slot and removeItem nulls the slot with a matching
 * album id. Taps reach OnAlbumListener through the inner OnClickListener. A long press only
 * reports its position through showRemove, and the delete badge appears once setRemoveView stores
 * that position and the grid redraws.
 */
package com.pelnelix.care.user.adapter;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;
import com.pelnelix.care.user.fragment.UserInfoFragment;
import com.pelnelix.care.user.model.Album;

import java.util.ArrayList;

public class AlbumAdapter extends BaseAdapter {

	/**
	 * getCount always returns this, so list entries past the fourth are never shown or searched.
	 */
	private static final int ALBUM_COUNT = 4;

	private ArrayList<Album> mList;
	private LayoutInflater mInflater;
	private Drawable mDefaultDrawable;

	private OnAlbumListener mAlbumListener;

	/**
	 * -1 matches no position, so no slot shows a delete badge until setRemoveView is called.
	 */
	private int mViewPosition = -1;

	public interface OnAlbumListener {

		public void showRemove(int position);

		public void onAlbumCreate();

		public void onAlbumRemove(Album album);

		public void onAlbumShow(Album album);

	}

	public void setOnAlbumListener(OnAlbumListener albumListener) {
		mAlbumListener = albumListener;
	}

	public AlbumAdapter(UserInfoFragment fragment) {
		mInflater = fragment.getActivity().getLayoutInflater();
		mDefaultDrawable = fragment.getResources().getDrawable(R.drawable.ic_default_avatar);
		setList(new ArrayList<Album>());
	}

	/**
	 * Keeps the caller's list itself and appends nulls to it. For example, a list holding one
	 * album grows to [album, null, null, null], while a list of four or more is left as is.
	 */
	public void setList(ArrayList<Album> list) {
		mList = list;
		// pad the list with empty slots up to the fixed album count
		int add = ALBUM_COUNT - mList.size();
		if (add > 0) {
			for (int i = 0; i < add; i++) {
				mList.add(null);
			}
		}
	}

	/**
	 * Fills the first null slot, e.g. [A, null, B, null] becomes [A, X, B, null]. When all four
	 * slots are full, the album is dropped without notice.
	 */
	public void addItem(Album album) {
		for (int i = 0; i < ALBUM_COUNT; i++) {
			if (mList.get(i) == null) {
				mList.set(i, album);
				break;
			}
		}
	}

	/**
	 * Matches by getId rather than by object, clears only the first match, and leaves a null gap
	 * that the next addItem fills.
	 */
	public void removeItem(Album album) {
		for (int i = 0; i < ALBUM_COUNT; i++) {
			if (mList.get(i) != null && mList.get(i).getId() == album.getId()) {
				mList.set(i, null);
				break;
			}
		}
	}

	public void setRemoveView(int position) {
		mViewPosition = position;
	}

	@Override
	public int getCount() {
		return ALBUM_COUNT;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_grid_album, null);
		}

		HolderView holder = getHolder(convertView);
		// A recycled view keeps the state of the slot it last showed, so all three buttons are
		// hidden and their click listeners detached before this slot is applied.
		holder.mAdd.setVisibility(View.INVISIBLE);
		holder.mDelete.setVisibility(View.INVISIBLE);
		holder.mAvatar.setVisibility(View.INVISIBLE);
		holder.mAdd.setOnClickListener(null);
		holder.mDelete.setOnClickListener(null);
		holder.mAvatar.setOnClickListener(null);

		Object model = getItem(position);
		if (model != null) {
			holder.mAvatar.setVisibility(View.VISIBLE);
			Album album = (Album) model;
			holder.mAvatar.setTag(album.getPicUrl());
			ImageCacheManager.loadImage(album.getPicUrl(), ImageCacheManager.getImageListener(album.getPicUrl(), holder.mAvatar, mDefaultDrawable));
			if (mViewPosition == position) {
				holder.mDelete.setVisibility(View.VISIBLE);
				holder.mDelete.setOnClickListener(new OnClickListener(album));
			}
			holder.mAvatar.setOnClickListener(new OnClickListener(album));
			holder.mAvatar.setOnLongClickListener(new OnClickListener(position));
		} else {
			holder.mAdd.setVisibility(View.VISIBLE);
			holder.mAdd.setOnClickListener(new OnClickListener());
		}
		return convertView;
	}

	/**
	 * Caches the holder in the view's tag so field injection runs once per inflated view, not on
	 * every redraw.
	 */
	private HolderView getHolder(View view) {
		HolderView holder = (HolderView) view.getTag();
		if (holder == null) {
			holder = new HolderView(view);
			view.setTag(holder);
		}
		return holder;
	}

	class HolderView {

		@InjectView(R.id.item_album_avatar)
		CircleImageView mAvatar;
		@InjectView(R.id.item_album_delete)
		CircleImageView mDelete;
		@InjectView(R.id.item_album_add)
		CircleImageView mAdd;

		public HolderView(View view) {
			ButterKnife.inject(this, view);
		}

	}

	/**
	 * One class serves all three buttons: onClick dispatches on the clicked view's id. The
	 * constructor used decides which field is set: the album for avatar and delete, the position
	 * for long press, and neither for add.
	 */
	private class OnClickListener implements View.OnClickListener, View.OnLongClickListener {

		private Album album;
		private int position;

		public OnClickListener() {
		}

		public OnClickListener(Album album) {
			this.album = album;
		}

		public OnClickListener(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.item_album_avatar:
					if (mAlbumListener != null) {
						mAlbumListener.onAlbumShow(album);
					}
					break;
				case R.id.item_album_add:
					if (mAlbumListener != null) {
						mAlbumListener.onAlbumCreate();
					}
					break;
				case R.id.item_album_delete:
					if (mAlbumListener != null) {
						mAlbumListener.onAlbumRemove(album);
					}
					break;
			}
		}

		@Override
		public boolean onLongClick(View v) {
			if (mAlbumListener != null) {
				mAlbumListener.showRemove(position);
			}
			// Returning true consumes the long press, so the avatar's click is not also delivered.
			return true;
		}
	}

}
