/*
 * Binds the three CircleImageView fields of AlbumAdapter.HolderView to views found by resource id
 * in an item layout, and reset sets them back to null.
 */
package com.pelnelix.care.user.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

@SuppressWarnings("ALL")
public class AlbumAdapter$HolderView$$ViewInjector {
  /**
   * Each lookup goes through findRequiredView, whose description string names the field in the
   * error raised when the id is missing from the layout.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.user.adapter.AlbumAdapter.HolderView target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_album_delete, "field 'mDelete'");
    target.mDelete = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.item_album_avatar, "field 'mAvatar'");
    target.mAvatar = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.item_album_add, "field 'mAdd'");
    target.mAdd = (CircleImageView) view;
  }

  public static void reset(com.pelnelix.care.user.adapter.AlbumAdapter.HolderView target) {
    target.mDelete = null;
    target.mAvatar = null;
    target.mAdd = null;
  }
}
