package com.pelnelix.care.user.adapter;

import android.app.Activity;

import com.pelnelix.care.comment.adapter.CommentItemAdapter;

/**
 * The comments about another user, on their profile; rows as in the comment lists.
 */
public class OtherUserCommentAdapter extends CommentItemAdapter {

	public OtherUserCommentAdapter(Activity activity) {
		super(activity);
	}
}
