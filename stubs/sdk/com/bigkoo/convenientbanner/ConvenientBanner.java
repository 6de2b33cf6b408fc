/*
 * Stand-in for the ConvenientBanner UI library: a banner of pages that turns by itself. setPages
 * shows one page per item in a ViewPager (each page made by its own holder from the app's
 * creator; the page views keep their own click listeners), with a row of indicator dots drawn
 * from the two drawables given to setPageIndicator (normal, focused). startTurning(ms) shows the
 * next page every ms (wrapping to the first) while there is more than one page; stopTurning()
 * stops. setPageTransformer keeps the default slide.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Unlike the library, whose pager loops so that a swipe back from the first page reaches the last,
 * this stub's pager stops at its first and last pages; only the timed turn wraps, and only from
 * the last page to the first. Its Transformer enum has only DefaultTransformer, while the library
 * offers several page animations.
 */
public class ConvenientBanner<T> extends FrameLayout {
    public enum Transformer {
        DefaultTransformer
    }

    private final ViewPager mViewPager;
    private final LinearLayout mIndicatorContainer;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int[] mIndicatorIds;
    private int mCount;
    private long mTurningTime;
    private boolean mTurning;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            if (!mTurning) {
                return;
            }
            if (mCount > 1) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mCount);
            }
            mHandler.postDelayed(this, mTurningTime);
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mIndicatorContainer = new LinearLayout(context);
        mIndicatorContainer.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = dp(8);
        addView(mIndicatorContainer, params);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public ConvenientBanner<T> setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        CBPageAdapter<T> adapter = new CBPageAdapter<T>(holderCreator, datas);
        mCount = adapter.getCount();
        mViewPager.setAdapter(adapter);
        buildIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageIndicator(int[] pageIndicatorIds) {
        mIndicatorIds = pageIndicatorIds;
        buildIndicator();
        return this;
    }

    public ConvenientBanner<T> setPageTransformer(Transformer transformer) {
        return this;
    }

    public ConvenientBanner<T> startTurning(long turningTime) {
        stopTurning();
        mTurningTime = turningTime;
        mTurning = true;
        mHandler.postDelayed(mTurn, turningTime);
        return this;
    }

    public void stopTurning() {
        mTurning = false;
        mHandler.removeCallbacks(mTurn);
    }

    private void buildIndicator() {
        mIndicatorContainer.removeAllViews();
        if (mIndicatorIds == null || mIndicatorIds.length < 2 || mCount == 0) {
            return;
        }
        int gap = dp(3);
        for (int i = 0; i < mCount; i++) {
            ImageView dot = new ImageView(getContext());
            dot.setPadding(gap, 0, gap, 0);
            mIndicatorContainer.addView(dot);
        }
        updateIndicator(mViewPager.getCurrentItem());
    }

    private void updateIndicator(int position) {
        if (mIndicatorIds == null || mIndicatorIds.length < 2) {
            return;
        }
        for (int i = 0; i < mIndicatorContainer.getChildCount(); i++) {
            ((ImageView) mIndicatorContainer.getChildAt(i))
                    .setImageResource(i == position ? mIndicatorIds[1] : mIndicatorIds[0]);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopTurning();
        super.onDetachedFromWindow();
    }
}
