/*
 * Binds UserInfoFragment's views from a layout by id and sends their clicks to its handler
 * methods. inject looks up each view in source through the finder, casts it into the matching
 * field and, where a handler is named, sets a click listener that calls that method on target.
 * reset clears the fields again. inject must run before the target reads any of these fields.
 */
package com.pelnelix.care.user.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class UserInfoFragment$$ViewInjector {
  /**
   * Each findRequiredView call names the field and method it serves, so a missing id fails with a
   * message that points at them. A failure stops binding at that view, and the views after it in
   * this order stay unbound.
   */
  public static void inject(ButterKnife.Finder finder, final com.pelnelix.care.user.fragment.UserInfoFragment target, Object source) {
    // One local is reused for every lookup, and each listener captures target rather than the
    // view.
    View view;
    view = finder.findRequiredView(source, R.id.fragment_user_info_job_title, "field 'mJobTitle' and method 'onJobTitle'");
    // The cast must match the view type in the layout, or a ClassCastException is thrown here.
    target.mJobTitle = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onJobTitle();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_user_info_signature, "field 'mSignature' and method 'onSignature'");
    target.mSignature = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onSignature();
        }
      });
    // mName, mMobile and mAlbums get a field only, with no click handler.
    view = finder.findRequiredView(source, R.id.fragment_user_info_call, "field 'mName'");
    target.mName = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_user_info_avatar, "field 'mAvatar' and method 'onAvatar'");
    target.mAvatar = (com.pelnelix.base.view.CircleImageView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onAvatar();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_user_info_occupation, "field 'mOccupation' and method 'onOccupation'");
    target.mOccupation = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onOccupation();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_user_info_mobile, "field 'mMobile'");
    target.mMobile = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.fragment_user_info_gridview, "field 'mAlbums'");
    target.mAlbums = (com.pelnelix.base.view.NoScrollGridView) view;
    view = finder.findRequiredView(source, R.id.fragment_user_info_age, "field 'mAge' and method 'onAge'");
    target.mAge = (android.widget.TextView) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.onAge();
        }
      });
    // The two arrow views are bound to methods only, with no field, so reset has nothing of theirs
    // to clear.
    view = finder.findRequiredView(source, R.id.fragment_user_info_avatar_right, "method 'doGoAlbumRight'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.doGoAlbumRight();
        }
      });
    view = finder.findRequiredView(source, R.id.fragment_user_info_avatar_left, "method 'doGoAlbumLeft'");
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        public void onClick(
          android.view.View p0
        ) {
          target.doGoAlbumLeft();
        }
      });
  }

  /**
   * Nulls all eight view fields so the target no longer holds the views; the listeners set on the
   * views stay in place.
   */
  public static void reset(com.pelnelix.care.user.fragment.UserInfoFragment target) {
    target.mJobTitle = null;
    target.mSignature = null;
    target.mName = null;
    target.mAvatar = null;
    target.mOccupation = null;
    target.mMobile = null;
    target.mAlbums = null;
    target.mAge = null;
  }
}
