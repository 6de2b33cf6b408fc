/*
 * Stand-in for the PagerSlidingTabStrip UI library (the app's modified copy, which adds
 * setSelectedTextColorResource and setWeight): a strip of tabs over a ViewPager. setViewPager
 * makes one tab per page from the adapter's page titles; a tap on a tab shows its page; the tab of
 * the shown page has the selected text colour and an indicator line under it, which follows the
 * pager while it scrolls; dividers are drawn between tabs. notifyDataSetChanged rebuilds the tabs
 * from the adapter. The strip takes the pager's OnPageChangeListener for itself.
 */
package com.astuetz.viewpager.extensions;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PagerSlidingTabStrip extends HorizontalScrollView {
    private static final int DEFAULT_TEXT_COLOR = 0xFF666666;

    private final LinearLayout mTabsContainer;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager mPager;
    private int mCurrentPosition;
    private float mCurrentOffset;

    private int mTextColor = DEFAULT_TEXT_COLOR;
    private int mSelectedTextColor = 0xFF000000;
    private int mIndicatorColor = 0xFF666666;
    private int mDividerColor = 0x1A000000;
    private int mTabBackgroundResId;
    private boolean mWeight;
    private final int mIndicatorHeight;
    private final int mDividerWidth;
    private final int mDividerPadding;
    private final int mTabPadding;

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    /**
     * Unlike the library, which reads its indicator, underline, divider and tab settings from XML
     * attributes, this stub only hands attrs to HorizontalScrollView and keeps its fixed defaults
     * whatever the layout sets.
     */
    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        mIndicatorHeight = dp(3);
        mDividerWidth = Math.max(1, dp(1));
        mDividerPadding = dp(12);
        mTabPadding = dp(16);
        mTabsContainer = new LinearLayout(context);
        mTabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(mTabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public void setViewPager(ViewPager pager) {
        mPager = pager;
        if (pager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        // The strip takes the pager's listener and has no setOnPageChangeListener of its own. The
        // library forwards page events to a listener set on the strip, so app code that needs them
        // has no such route here.
        pager.setOnPageChangeListener(new PageListener());
        notifyDataSetChanged();
    }

    /** Rebuilds the tabs from the pager's adapter (count and page titles). */
    public void notifyDataSetChanged() {
        if (mPager == null) {
            return;
        }
        mTabsContainer.removeAllViews();
        PagerAdapter adapter = mPager.getAdapter();
        int count = adapter != null ? adapter.getCount() : 0;
        for (int i = 0; i < count; i++) {
            CharSequence title = adapter.getPageTitle(i);
            addTab(i, title != null ? title : "");
        }
        mCurrentPosition = Math.min(mPager.getCurrentItem(), Math.max(0, count - 1));
        mCurrentOffset = 0f;
        updateTabStyles();
        invalidate();
    }

    /**
     * Tabs here are plain text in the title's own case. The library also builds icon tabs when the
     * adapter supplies icons, and shows titles in capitals by default.
     */
    private void addTab(final int position, CharSequence title) {
        TextView tab = new TextView(getContext());
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setSingleLine();
        tab.setPadding(mTabPadding, 0, mTabPadding, 0);
        tab.setFocusable(true);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPager.setCurrentItem(position);
            }
        });
        LinearLayout.LayoutParams params = mWeight
                ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        mTabsContainer.addView(tab, position, params);
    }

    private void updateTabStyles() {
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) mTabsContainer.getChildAt(i);
            if (mTabBackgroundResId != 0) {
                tab.setBackgroundResource(mTabBackgroundResId);
            }
            tab.setTextColor(i == mCurrentPosition ? mSelectedTextColor : mTextColor);
            tab.setSelected(i == mCurrentPosition);
        }
    }

    /**
     * This stub centres the tab in the strip. The library instead scrolls so the tab's left edge
     * sits a fixed offset from the strip's left edge.
     */
    private void scrollToChild(int position, float offset) {
        View tab = mTabsContainer.getChildAt(position);
        if (tab == null) {
            return;
        }
        int x = tab.getLeft() + (int) (offset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2;
        scrollTo(Math.max(0, x), 0);
    }

    /**
     * Unlike the library, no full-width underline is drawn along the bottom of the strip here.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = mTabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();

        // indicator under the shown tab, moved along while the pager scrolls
        View current = mTabsContainer.getChildAt(mCurrentPosition);
        if (current != null) {
            float left = current.getLeft();
            float right = current.getRight();
            View next = mTabsContainer.getChildAt(mCurrentPosition + 1);
            if (mCurrentOffset > 0f && next != null) {
                left = mCurrentOffset * next.getLeft() + (1f - mCurrentOffset) * left;
                right = mCurrentOffset * next.getRight() + (1f - mCurrentOffset) * right;
            }
            mPaint.setColor(mIndicatorColor);
            canvas.drawRect(left, height - mIndicatorHeight, right, height, mPaint);
        }

        // dividers between the tabs
        mPaint.setColor(mDividerColor);
        for (int i = 0; i < count - 1; i++) {
            View tab = mTabsContainer.getChildAt(i);
            canvas.drawRect(tab.getRight(), mDividerPadding, tab.getRight() + mDividerWidth,
                    height - mDividerPadding, mPaint);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            mCurrentPosition = position;
            mCurrentOffset = positionOffset;
            scrollToChild(position, positionOffset);
            invalidate();
        }

        @Override
        public void onPageSelected(int position) {
            mCurrentPosition = position;
            mCurrentOffset = 0f;
            updateTabStyles();
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (state == ViewPager.SCROLL_STATE_IDLE && mPager != null) {
                mCurrentPosition = mPager.getCurrentItem();
                mCurrentOffset = 0f;
                scrollToChild(mCurrentPosition, 0f);
                updateTabStyles();
                invalidate();
            }
        }
    }

    public void setSelectedTextColorResource(int colorResId) {
        mSelectedTextColor = getResources().getColor(colorResId);
        updateTabStyles();
    }

    public void setIndicatorColorResource(int colorResId) {
        mIndicatorColor = getResources().getColor(colorResId);
        invalidate();
    }

    public void setDividerColorResource(int colorResId) {
        mDividerColor = getResources().getColor(colorResId);
        invalidate();
    }

    public void setTabBackground(int drawableResId) {
        mTabBackgroundResId = drawableResId;
        updateTabStyles();
    }

    public void setWeight(boolean weight) {
        mWeight = weight;
        for (int i = 0; i < mTabsContainer.getChildCount(); i++) {
            View tab = mTabsContainer.getChildAt(i);
            tab.setLayoutParams(weight
                    ? new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f)
                    : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.MATCH_PARENT));
        }
    }
}
