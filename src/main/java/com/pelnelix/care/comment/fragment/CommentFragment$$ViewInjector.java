/*
 * Copies the comment screen's tab strip and view pager from a root view into the fragment's
 * fields, and clears both again on reset.
 */
package com.pelnelix.care.comment.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.pelnelix.care.R;

public class CommentFragment$$ViewInjector {
    public static void inject(ButterKnife.Finder finder, final CommentFragment target, Object source) {
        View view;
        // Both lookups are required, so a layout lacking either id fails at bind time instead of
        // leaving a null field; the quoted text only labels the field in that failure.
        view = finder.findRequiredView(source, R.id.fragment_comment_tab, "field 'mTabs'");
        target.mTabs = (PagerSlidingTabStrip) view;
        view = finder.findRequiredView(source, R.id.fragment_comment_vp, "field 'mViewPager'");
        target.mViewPager = (ViewPager) view;
    }

    /**
     * Drops both view references.
     */
    public static void reset(CommentFragment target) {
        target.mTabs = null;
        target.mViewPager = null;
    }
}
