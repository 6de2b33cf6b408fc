/*
 * Shows a titleless dialog where the user sets a star rating and types a comment, then passes both
 * to the hosting OrderDetailActivity. onCreateView inflates the layout and binds the views with
 * ButterKnife. The rating listener keeps mScore current, and doSubmit calls doAddComment only when
 * the text is non-empty. The host activity must be an OrderDetailActivity, because doSubmit casts
 * to it.
 */
package com.pelnelix.care.order.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.RatingBar;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.order.ui.OrderDetailActivity;

public class OrderCommentDialog extends DialogFragment {

    @InjectView(R.id.order_comment_rating)
    RatingBar mRstingBar;
    @InjectView(R.id.activity_order_comment_content)
    EditText mContentView;
    /**
     * Starts at 5 and changes only when the rating bar reports a change, so an untouched bar
     * submits 5.
     */
    private int mScore = 5;

    public static OrderCommentDialog getInstance() {
        return new OrderCommentDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        return super.onCreateDialog(savedInstanceState);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_order_comment_dialog, null);
        ButterKnife.inject(this, root);

        // requestWindowFeature must run before the dialog gets its content view; DialogFragment
        // attaches the returned view only after onCreateView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        initDate();

        return root;
    }


    private void initDate() {
        mRstingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // The cast truncates fractional ratings, e.g. 3.5 becomes 3.
                mScore = (int) rating;
            }
        });
    }

    @OnClick(R.id.activity_order_comment_cancle)
    void doCancel() {
        dismiss();
    }

    @OnClick(R.id.activity_order_comment_ok)
    void doSubmit() {
        String content = mContentView.getText().toString();
        // Empty text shows a toast and keeps the dialog open without calling the activity.
        if (StringUtils.isEmpty(content)) {
            ToastUtils.showShort(R.string.order_comment_empty);
            return;
        }
        ((OrderDetailActivity) getActivity()).doAddComment(mScore, content);
        dismiss();
    }

}
