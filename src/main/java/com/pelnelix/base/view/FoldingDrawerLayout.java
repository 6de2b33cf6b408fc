/*
 * Each constructor only forwards its arguments to DrawerLayout and the class adds no behaviour of
 * its own; BlurFoldingActionBarToggle requires this type in its constructor.
 */
package com.pelnelix.base.view;

import android.content.Context;
import android.support.v4.widget.DrawerLayout;
import android.util.AttributeSet;

/**
 * The main screen's drawer layout: a plain DrawerLayout (no folding effect).
 */
public class FoldingDrawerLayout extends DrawerLayout {

    public FoldingDrawerLayout(Context context) {
        super(context);
    }

    public FoldingDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FoldingDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
