/*
 * Builds a 56dp round button with a pressed-state colour, centres an optional icon in it with 12dp
 * padding, and adds itself to the activity's android.R.id.content frame at the bottom right with
 * 16dp margins. The size and margin constants and the dp and background helpers are
 * package-visible so FloatingActionMenu can lay out its sub views against the same values.
 */
package com.pelnelix.base.view.floatingmenu;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelnelix.care.R;

/**
 * A round button that places itself at the bottom right of the activity's content view, over
 * everything else. It holds one content view (an icon) in its centre.
 */
public class FloatingActionButton extends FrameLayout {

    static final int SIZE_DP = 56;
    static final int MARGIN_DP = 16;

    /**
     * Constructing attaches the button to the content frame; as a later child of a FrameLayout it
     * draws above the views added before it.
     */
    FloatingActionButton(Activity activity, View contentView) {
        super(activity);
        int size = dp(activity, SIZE_DP);
        int margin = dp(activity, MARGIN_DP);
        setBackgroundDrawable(roundBackground(activity, R.color.view_fab_normal, R.color.view_fab_pressed));
        setClickable(true);
        if (contentView != null) {
            int padding = dp(activity, 12);
            // The icon box is the button size minus padding on both sides: 56dp - 2 × 12dp = 32dp.
            LayoutParams contentParams = new LayoutParams(size - 2 * padding, size - 2 * padding, Gravity.CENTER);
            addView(contentView, contentParams);
        }
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(margin, margin, margin, margin);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(this, params);
    }

    static int dp(Activity activity, int dp) {
        // The int cast rounds down: 56dp at density 1.5 gives 84px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                activity.getResources().getDisplayMetrics());
    }

    static Drawable roundBackground(Activity activity, int normalColor, int pressedColor) {
        StateListDrawable background = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, and the empty set matches
        // everything, so the pressed state must be added first.
        background.addState(new int[] { android.R.attr.state_pressed }, oval(activity, pressedColor));
        background.addState(new int[0], oval(activity, normalColor));
        return background;
    }

    private static Drawable oval(Activity activity, int colorRes) {
        GradientDrawable oval = new GradientDrawable();
        oval.setShape(GradientDrawable.OVAL);
        oval.setColor(activity.getResources().getColor(colorRes));
        return oval;
    }

    /**
     * Collects only the content view; build() creates the button and attaches it in one step.
     */
    public static class Builder {
        private final Activity mActivity;
        private View mContentView;

        public Builder(Activity activity) {
            mActivity = activity;
        }

        public Builder setContentView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public FloatingActionButton build() {
            return new FloatingActionButton(mActivity, mContentView);
        }
    }
}
