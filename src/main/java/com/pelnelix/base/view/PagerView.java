/*
 * With the flag false the pager neither intercepts nor consumes touches, so child views still
 * receive them.
 */
package com.pelnelix.base.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager whose swiping can be turned off; pages then change only through setCurrentItem.
 */
public class PagerView extends ViewPager {

    private boolean isScrollble = true;

    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollble(boolean scrollble) {
        isScrollble = scrollble;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves the gesture to the child pages.
        return isScrollble && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The && short-circuits, so the ViewPager's own handling never runs while swiping is off.
        return isScrollble && super.onTouchEvent(ev);
    }
}
