/*
 * Copies the nurse list fragment's pull-to-refresh list and empty-state text from its root view,
 * and clears both on reset.
 */
package com.pelnelix.care.comment.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class NurseCommentFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final NurseCommentFragment target, Object source) {
        View view;
        // Both ids must exist in the layout or binding fails immediately; the quoted field names
        // only appear in that failure.
        view = finder.findRequiredView(source, R.id.fragment_comment_listview, "field 'mListView'");
        target.mListView = (AbPullListView) view;
        view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
        target.mEmptyView = (TextView) view;
    }

    /**
     * Releases both view references.
     */
    public static void reset(NurseCommentFragment target) {
        target.mListView = null;
        target.mEmptyView = null;
    }
}
