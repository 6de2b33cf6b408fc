package com.pelnelix.base.view.floatingmenu;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.pelnelix.care.R;

/**
 * A small round button of a FloatingActionMenu, holding one content view (an icon). The menu
 * places it; the content view takes the clicks.
 */
public class SubActionButton extends FrameLayout {

    static final int SIZE_DP = 44;

    SubActionButton(Activity activity, View contentView) {
        super(activity);
        setBackgroundDrawable(FloatingActionButton.roundBackground(activity, R.color.view_sub_normal,
                R.color.view_sub_pressed));
        if (contentView != null) {
            int padding = FloatingActionButton.dp(activity, 8);
            int size = FloatingActionButton.dp(activity, SIZE_DP) - 2 * padding;
            addView(contentView, new LayoutParams(size, size, Gravity.CENTER));
        }
    }

    public static class Builder {
        private final Activity mActivity;
        private View mContentView;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        /**
         * The builder can be reused: each build() takes the content view set last.
         */
        public Builder setContentView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public SubActionButton build() {
            return new SubActionButton(mActivity, mContentView);
        }
    }
}
