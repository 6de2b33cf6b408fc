/*
 * Copies the customer list fragment's empty-state text and pull-to-refresh list from its root
 * view, and nulls both on reset.
 */
package com.pelnelix.care.comment.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class CustomerCommentFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CustomerCommentFragment target, Object source) {
        View view;
        // Each lookup is required, so a missing id fails when binding rather than later on use;
        // the quoted names only label that failure.
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
        target.mEmptyView = (TextView) view;
        view = finder.findRequiredView(source, R.id.fragment_comment_listview, "field 'mListView'");
        target.mListView = (AbPullListView) view;
    }

    /**
     * Clears both references.
     */
    public static void reset(CustomerCommentFragment target) {
        target.mEmptyView = null;
        target.mListView = null;
    }
}
