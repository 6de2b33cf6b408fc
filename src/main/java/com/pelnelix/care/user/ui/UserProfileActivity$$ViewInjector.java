/*
 * Binds the profile screen's widgets into UserProfileActivity. inject looks up each view by id,
 * casts it and stores it in the matching package-private field. It also wires the avatar layout's
 * click to doAlbumShow, and reset later clears the fields. The activity calls
 * ButterKnife.inject(this) right after setContentView, so every id used here must already exist in
 * that layout.
 */
package com.pelnelix.care.user.ui;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class UserProfileActivity$$ViewInjector {
  /**
   * Each findRequiredView call is given a description naming the field or method, which the finder
   * reports if the id is missing. The cast that follows fails if the layout holds a different
   * widget type, for example if user_feature_one were not a TextView.
   */
  public static void inject(ButterKnife.Finder finder, final UserProfileActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.otheruser_comment_times, "field 'mCommentTimes'");
    target.mCommentTimes = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_feature_three, "field 'mFeatureThree'");
    target.mFeatureThree = (TextView) view;
    view = finder.findRequiredView(source, R.id.otheruser_comment_score, "field 'mFeatureScore'");
    target.mFeatureScore = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_feature_one, "field 'mFeatureOne'");
    target.mFeatureOne = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_layout_message_attestation, "field 'mAttestation'");
    target.mAttestation = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_layout_message_name, "field 'mUserName'");
    target.mUserName = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_otheruser_listview, "field 'mListview'");
    target.mListview = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.user_signature, "field 'mSignature'");
    target.mSignature = (TextView) view;
    view = finder.findRequiredView(source, R.id.activity_layout_message_head_iv, "field 'mOtherUserHeadIv'");
    target.mOtherUserHeadIv = (CircleImageView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
    view = finder.findRequiredView(source, R.id.user_feature_two, "field 'mFeatureTwo'");
    target.mFeatureTwo = (TextView) view;
    view = finder.findRequiredView(source, R.id.otheruser_comment_detail_level, "field 'mLevel'");
    target.mLevel = (RatingBar) view;
    // The avatar layout is looked up only to attach this listener and is kept in no field, so
    // reset leaves the listener in place.
    view = finder.findRequiredView(source, R.id.activity_layout_avatar_layout, "method 'doAlbumShow'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override
        public void onClick(
            View p0
        ) {
          target.doAlbumShow();
        }
      });
  }

  /**
   * Nulls all twelve fields that inject assigned, so the activity no longer holds those views and
   * must not use them again until inject runs.
   */
  public static void reset(UserProfileActivity target) {
    target.mCommentTimes = null;
    target.mFeatureThree = null;
    target.mFeatureScore = null;
    target.mFeatureOne = null;
    target.mAttestation = null;
    target.mUserName = null;
    target.mListview = null;
    target.mSignature = null;
    target.mOtherUserHeadIv = null;
    target.mEmptyView = null;
    target.mFeatureTwo = null;
    target.mLevel = null;
  }
}
