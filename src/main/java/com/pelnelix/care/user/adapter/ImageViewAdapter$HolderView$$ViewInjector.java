/*
 * Binds the single CircleImageView field of ImageViewAdapter.HolderView to the view with id
 * item_imageview_avatar in an item layout, and reset sets it back to null.
 */
package com.pelnelix.care.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

@SuppressWarnings("ALL")
public class ImageViewAdapter$HolderView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.user.adapter.ImageViewAdapter.HolderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_imageview_avatar, "field 'mAvatar'");
    target.mAvatar = (CircleImageView) view;
  }

  public static void reset(com.pelnelix.care.user.adapter.ImageViewAdapter.HolderView target) {
    target.mAvatar = null;
  }
}
