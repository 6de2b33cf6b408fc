/*
 * Binds the six views of a nurse list row (distance, name, age, level, count and avatar) into
 * NurseItemAdapter.ViewHolder, and clears them in reset. Each view is looked up as required, so a
 * row layout without one of these ids fails when the holder is first built. The casts fix the
 * types: level is an ImageView, avatar is a CircleImageView and the rest are TextViews.
 */
package com.pelnelix.care.main.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;

public class NurseItemAdapter$ViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final NurseItemAdapter.ViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.item_list_nurse_distance, "field 'distance'");
    target.distance = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_nurse_name, "field 'name'");
    target.name = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_nurse_age, "field 'age'");
    target.age = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_nurse_level, "field 'level'");
    target.level = (ImageView) view;
    view = finder.findRequiredView(source, R.id.item_list_nurse_count, "field 'count'");
    target.count = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_list_nurse_avatar, "field 'avatar'");
    target.avatar = (CircleImageView) view;
  }

  public static void reset(NurseItemAdapter.ViewHolder target) {
    target.distance = null;
    target.name = null;
    target.age = null;
    target.level = null;
    target.count = null;
    target.avatar = null;
  }
}
