/*
 * Binds AlbumActivity's grid and pager fields to views found in the source and wires the empty
 * layout's click to onClickEmpty; reset clears the two view fields.
 */
package com.pelnelix.care.user.ui;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.base.view.NoScrollGridView;
import com.pelnelix.care.R;

public class AlbumActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final AlbumActivity target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the layout, naming the field in the
    // message.
    view = finder.findRequiredView(source, R.id.activity_album_gridview, "field 'mGridView'");
    target.mGridView = (NoScrollGridView) view;
    view = finder.findRequiredView(source, R.id.activity_album_viewpage, "field 'mViewPage'");
    target.mViewPage = (ViewPager) view;
    view = finder.findRequiredView(source, R.id.activity_album_empty_layout, "method 'onClickEmpty'");
    // The listener keeps a reference to target; reset doesn't remove it.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
          View clicked) {
          target.onClickEmpty();
        }
      });
  }

  public static void reset(AlbumActivity target) {
    target.mGridView = null;
    target.mViewPage = null;
  }
}
