/*
 * Lays out each sub view as a fixed bottom-right child of the activity's content frame, stacked
 * above the main view, and toggles their visibility on main-view clicks. Geometry comes from the
 * main view's FrameLayout params when it has them, else from FloatingActionButton's default size
 * and margin. mOpen records the state; open and close set it, show or hide every sub view, then
 * tell the listener if one is set.
 */
package com.pelnelix.base.view.floatingmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * A menu of sub-action views around a main button: a click on the main button opens it (the sub
 * views appear in a column above the main button, the first one nearest) or closes it.
 */
public class FloatingActionMenu {

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    private final View mMainActionView;
    /**
     * Sub views ordered from nearest to farthest from the main view; this is the Builder's own
     * list, passed in directly.
     */
    private final ArrayList<View> mSubActionViews;
    private MenuStateChangeListener mStateChangeListener;
    /**
     * False at creation, matching the sub views, which start GONE.
     */
    private boolean mOpen;

    FloatingActionMenu(Activity activity, View mainActionView, ArrayList<View> subActionViews) {
        mMainActionView = mainActionView;
        mSubActionViews = subActionViews;

        int mainSize = FloatingActionButton.dp(activity, FloatingActionButton.SIZE_DP);
        int right = FloatingActionButton.dp(activity, FloatingActionButton.MARGIN_DP);
        int bottom = right;
        ViewGroup.LayoutParams mainParams = mainActionView.getLayoutParams();
        if (mainParams instanceof FrameLayout.LayoutParams) {
            // Uses the main view's height as its size, so a button built by FloatingActionButton
            // supplies its 56dp size and 16dp margins.
            mainSize = mainParams.height;
            right = ((FrameLayout.LayoutParams) mainParams).rightMargin;
            bottom = ((FrameLayout.LayoutParams) mainParams).bottomMargin;
        }
        int subSize = FloatingActionButton.dp(activity, SubActionButton.SIZE_DP);
        int gap = FloatingActionButton.dp(activity, 12);

        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        for (int i = 0; i < subActionViews.size(); i++) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(subSize, subSize,
                    Gravity.BOTTOM | Gravity.RIGHT);
            // Centres each sub view horizontally over the main view: with a main size of 84px and
            // a sub size of 60px, 12px is added to the right margin.
            params.rightMargin = right + (mainSize - subSize) / 2;
            // Sub view i sits above the main view plus i steps of size plus gap: with bottom 24,
            // main 84, gap 18 and sub 60, view 0 is at 126 and view 1 at 204.
            params.bottomMargin = bottom + mainSize + gap + i * (subSize + gap);
            View subView = subActionViews.get(i);
            subView.setVisibility(View.GONE);
            // Each sub view is added hidden with these params, so the menu begins closed.
            content.addView(subView, params);
        }

        mainActionView.setClickable(true);
        // Replaces any click listener the main view already had.
        mainActionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOpen) {
                    close();
                } else {
                    open();
                }
            }
        });
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        mStateChangeListener = listener;
    }

    private void open() {
        mOpen = true;
        for (View subView : mSubActionViews) {
            subView.setVisibility(View.VISIBLE);
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onMenuOpened(this);
        }
    }

    private void close() {
        mOpen = false;
        for (View subView : mSubActionViews) {
            subView.setVisibility(View.GONE);
        }
        if (mStateChangeListener != null) {
            mStateChangeListener.onMenuClosed(this);
        }
    }

    /**
     * Shows the main button (the menu stays closed).
     */
    public void show() {
        mMainActionView.setVisibility(View.VISIBLE);
    }

    /**
     * Closes the menu if it is open and hides the main button.
     */
    public void hide() {
        // Closing first makes the listener hear onMenuClosed and leaves no sub view showing
        // without its main view.
        if (mOpen) {
            close();
        }
        mMainActionView.setVisibility(View.GONE);
    }

    public static class Builder {
        private final Activity mActivity;
        private final ArrayList<View> mSubActionViews = new ArrayList<View>();
        private View mMainActionView;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder addSubActionView(View subActionView) {
            mSubActionViews.add(subActionView);
            return this;
        }

        public Builder attachTo(View mainActionView) {
            mMainActionView = mainActionView;
            return this;
        }

        public FloatingActionMenu build() {
            // Building lays out and attaches every sub view at once, so all sub views must be
            // added and the main view attached before this call; with no main view attached the
            // constructor fails on its null layout params.
            return new FloatingActionMenu(mActivity, mMainActionView, mSubActionViews);
        }
    }
}
