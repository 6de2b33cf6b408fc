/*
 * Tracks raw touch positions in dispatchTouchEvent to turn a downward drag at the list top into a
 * growing header, and an upward scroll that settles with the footer in view into a load-more
 * request. The header is a text view whose height equals mPullHeight; setPullHeight is the single
 * place that changes it and picks its prompt. mRefreshing and mLoading keep refresh and load-more
 * from running together, and each stays set until the owner calls the matching stop method.
 */
package com.pelnelix.base.view.abview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelix.base.view.listener.AbOnListViewListener;
import com.pelnelix.care.R;

/**
 * A ListView with a pull-down header that asks for a refresh and a footer that asks for more
 * rows, when the list is pulled up at its end or the footer is tapped. The owner ends each
 * action with stopRefresh() / stopLoadMore().
 */
public class AbPullListView extends ListView implements AbsListView.OnScrollListener {

    private AbOnListViewListener mListViewListener;

    private TextView mHeaderText;
    private TextView mFooterText;
    /**
     * 48dp in pixels: the height a pull must reach to trigger a refresh, the height kept while
     * refreshing, and the footer's fixed height.
     */
    private int mHeaderHeight;
    private int mTouchSlop;

    /**
     * Raw y where the gesture started; reset when a pull collapses so the slop is measured again
     * from that point.
     */
    private float mDownY;
    private float mLastY;
    /**
     * Current header height in pixels, never negative.
     */
    private float mPullHeight;
    private boolean mPulling;
    /**
     * Set once the finger has moved up more than the touch slop in the current gesture; read when
     * scrolling stops.
     */
    private boolean mDragUp;
    private boolean mRefreshing;
    private boolean mLoading;

    public AbPullListView(Context context) {
        super(context);
        init(context);
    }

    public AbPullListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AbPullListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mHeaderHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                getResources().getDisplayMetrics());
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        LinearLayout header = new LinearLayout(context);
        mHeaderText = newStateText(context, R.string.view_pull_down_refresh);
        // The header starts at zero height, so it stays invisible until pulled.
        header.addView(mHeaderText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        // Passing false for isSelectable keeps the header and footer from being clicked or
        // selected as rows.
        addHeaderView(header, null, false);

        LinearLayout footer = new LinearLayout(context);
        mFooterText = newStateText(context, R.string.view_load_more);
        footer.addView(mFooterText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight));
        mFooterText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footer, null, false);

        setHeaderDividersEnabled(false);
        setFooterDividersEnabled(false);
        // The list listens to its own scroll state to catch the end of an upward scroll;
        // AbsListView holds one scroll listener, so a later setOnScrollListener call replaces this
        // one.
        setOnScrollListener(this);
    }

    private TextView newStateText(Context context, int textRes) {
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextColor(getResources().getColor(R.color.view_pull_text));
        text.setText(textRes);
        return text;
    }

    public void setAbOnListViewListener(AbOnListViewListener listener) {
        mListViewListener = listener;
    }

    /**
     * Ends a refresh: the header closes.
     */
    public void stopRefresh() {
        mRefreshing = false;
        setPullHeight(0);
    }

    /**
     * Ends a load-more: the footer offers to load more again.
     */
    public void stopLoadMore() {
        mLoading = false;
        mFooterText.setText(R.string.view_load_more);
    }

    private void startRefresh() {
        // A request while a refresh or load-more is running only collapses the header.
        if (mRefreshing || mLoading) {
            setPullHeight(0);
            return;
        }
        // Set before setPullHeight so that call leaves the prompt alone; the refreshing text is
        // set just after.
        mRefreshing = true;
        setPullHeight(mHeaderHeight);
        mHeaderText.setText(R.string.view_refreshing);
        if (mListViewListener != null) {
            mListViewListener.onRefresh();
        }
    }

    private void startLoadMore() {
        // No load-more while a refresh runs, while one is already loading, or when the list holds
        // no data rows.
        if (mRefreshing || mLoading || getDataCount() == 0) {
            return;
        }
        mLoading = true;
        mFooterText.setText(R.string.view_loading);
        if (mListViewListener != null) {
            mListViewListener.onLoadMore();
        }
    }

    private int getDataCount() {
        // Header and footer count as adapter items, so they are subtracted: one header, one footer
        // and 10 rows give 12 - 1 - 1 = 10.
        return getAdapter() == null ? 0
                : getAdapter().getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private void setPullHeight(float height) {
        // Negative heights clamp to 0, which is how pushing back up ends a pull.
        mPullHeight = Math.max(0, height);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mHeaderText.getLayoutParams();
        params.height = (int) mPullHeight;
        mHeaderText.setLayoutParams(params);
        // While refreshing the text stays on the refreshing prompt; otherwise it flips to
        // release-to-refresh once the height reaches mHeaderHeight.
        if (!mRefreshing) {
            mHeaderText.setText(mPullHeight >= mHeaderHeight ? R.string.view_release_refresh
                    : R.string.view_pull_down_refresh);
        }
    }

    private boolean isAtTop() {
        // Position 0 is the header view, so the list is at its top when that view is first and its
        // top is not above the top padding, or when nothing is laid out.
        return getFirstVisiblePosition() == 0
                && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
    }

    private void dispatchCopy(MotionEvent ev, int action) {
        // The copy carries the new action to ListView's own dispatch and leaves the caller's event
        // untouched; recycle returns it to the pool.
        MotionEvent copy = MotionEvent.obtain(ev);
        copy.setAction(action);
        super.dispatchTouchEvent(copy);
        copy.recycle();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen y is used for every distance in the gesture.
        float y = ev.getRawY();
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            mDownY = y;
            mLastY = y;
            mPulling = false;
            mDragUp = false;
            break;
        case MotionEvent.ACTION_MOVE:
            float dy = y - mLastY;
            mLastY = y;
            // Only total travel upward from the down point counts, so jitter within the slop
            // leaves mDragUp false.
            if (mDownY - y > mTouchSlop) {
                mDragUp = true;
            }
            // A pull starts once the finger is more than the slop below the down point while the
            // list sits at its top, and never during a refresh.
            if (!mPulling && !mRefreshing && y - mDownY > mTouchSlop && isAtTop()) {
                // The pull takes over the gesture; the list and its rows stop tracking it.
                mPulling = true;
                dispatchCopy(ev, MotionEvent.ACTION_CANCEL);
            }
            if (mPulling) {
                // Half the finger's movement is applied, so the header grows 1px per 2px dragged:
                // a 96px drag gives 48px.
                setPullHeight(mPullHeight + dy / 2);
                if (mPullHeight == 0) {
                    // Pushed back: the list scrolls again from here.
                    mPulling = false;
                    mDownY = y;
                    // A synthetic DOWN restarts the list's own gesture tracking, which the earlier
                    // CANCEL ended.
                    dispatchCopy(ev, MotionEvent.ACTION_DOWN);
                }
                // Consumed while pulling, so the list does not scroll under the growing header.
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (mPulling) {
                mPulling = false;
                // Released at or past the threshold starts a refresh; otherwise the header snaps
                // shut at once, with no animation.
                if (mPullHeight >= mHeaderHeight) {
                    startRefresh();
                } else {
                    setPullHeight(0);
                }
                return true;
            }
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A drag or fling upwards that ends with the footer in sight asks for more rows.
        if (scrollState == SCROLL_STATE_IDLE && mDragUp && getLastVisiblePosition() == getCount() - 1) {
            // getCount includes the footer, so the last visible position equals getCount() - 1
            // only when the footer is on screen.
            startLoadMore();
        }
    }

    /**
     * Required by the interface; scroll positions are not used.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
