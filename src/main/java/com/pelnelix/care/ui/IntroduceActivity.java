/*
 * Shows a three-page introduction in a ViewFlipper that the user moves through by horizontal
 * flings. page tracks the visible page from 1 to 3 alongside the flipper. A left fling on the last
 * page, or a tap on the third page's text, closes the screen. When started with EXTRA_FROM set to
 * true, that text is hidden, so a fling is the only way out.
 */
package com.pelnelix.care.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.pelnelix.base.ui.BaseActivity;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;

public class IntroduceActivity extends BaseActivity implements GestureDetector.OnGestureListener {

    public static final String EXTRA_FROM = "extra_from";
    private ViewFlipper mViewFlipper;
    private GestureDetector mGestureDetector;
    /**
     * Kept in step with the flipper by hand: each showNext or showPrevious call below changes it
     * by one.
     */
    private int page = 1;
    private boolean fromAbout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_introduce);

        fromAbout = getIntent().getBooleanExtra(EXTRA_FROM, false);

        mViewFlipper = (ViewFlipper) findViewById(R.id.introduce_layout_view_flipper);
        // Built with this activity as listener, so only onFling acts on gestures; the other
        // callbacks do nothing.
        mGestureDetector = new GestureDetector(this);
        initViewFlipper();
    }

    @SuppressLint("InflateParams")
    private void initViewFlipper() {
        View mFirstView = getLayoutInflater().inflate(R.layout.fragment_introduct_item1, null);
        mViewFlipper.addView(mFirstView);
        View mSecondView = getLayoutInflater().inflate(R.layout.fragment_introduct_item2, null);
        mViewFlipper.addView(mSecondView);
        View mThirdView = getLayoutInflater().inflate(R.layout.fragment_introduct_item3, null);
        mViewFlipper.addView(mThirdView);
        TextView mTextView = (TextView) mThirdView.findViewById(R.id.view_flipper_item_tv);

        // With EXTRA_FROM set, the third page's text is hidden and gets no tap listener.
        if(fromAbout) {
            mTextView.setVisibility(View.GONE);
        } else {
            mTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoActivity();
                }
            });
        }
    }

    private void gotoActivity() {
        finish();
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2,
                            float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2,
                           float velocityX, float velocityY) {
        // Compares the fling's start and end x: moving the finger left by more than 10 pixels,
        // e.g. from 500 to 300 (difference 200), goes forward, and moving right by more than 10
        // goes back.
        if (e1.getX() - e2.getX() > 10) {
            if (page == 3) {
                if(fromAbout) {
                    finish();
                } else {
                gotoActivity(); }
            } else {
                page++;
                mViewFlipper.showNext();
            }
            return true;
        } else if (e1.getX() - e2.getX() < -10) {
            // On the first page a right fling closes the screen for a logged-in user; otherwise
            // the gesture is consumed without moving.
            if (page == 1) {
               if(UserManager.getInstance().isLogin()){
                   finish();
               } else {
                   return true;
               }
            }
            page--;
            mViewFlipper.showPrevious();
            return true;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch input on the activity goes through the detector, which is how the flings above
        // are received.
        return this.mGestureDetector.onTouchEvent(event);
    }
}
