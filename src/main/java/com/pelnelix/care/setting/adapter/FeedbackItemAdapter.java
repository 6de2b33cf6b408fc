/*
 * Adapter that shows the user's submitted feedback one row each, with any reply underneath.
 * getView reuses or inflates an item_list_feedback row, takes its ViewHolder from the row's tag,
 * then sets the feedback text, its creation time and the reply section. The feedback list is
 * replaced by setFeedBackList or extended by addFeedBackList. Neither calls notifyDataSetChanged,
 * so the caller must do so before rows change.
 */
package com.pelnelix.care.setting.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.util.DateStyle;
import com.pelnelix.base.util.DateUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;
import com.pelnelix.care.setting.model.FeedBack;

import java.util.ArrayList;
import java.util.Date;

public class FeedbackItemAdapter extends BaseAdapter {
    /**
     * Backing list read directly by getCount and getView; it must not be null.
     */
    private ArrayList<FeedBack> mFeedBacks;
    private Activity        mActivity;

    public FeedbackItemAdapter(Activity activity){
        this.mActivity = activity;
        mFeedBacks = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mFeedBacks.size();
    }

    @Override
    public Object getItem(int position) {
        return mFeedBacks.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Keeps the caller's list object itself, so a later addFeedBackList also grows that list.
     */
    public void setFeedBackList(ArrayList<FeedBack> FeedBacks) {
        this.mFeedBacks = FeedBacks;
    }

    public void addFeedBackList(ArrayList<FeedBack> FeedBacks) {
        this.mFeedBacks.addAll(FeedBacks);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_feedback, null);
        }

        final ViewHolder holder = getViewHolder(convertView);
        final FeedBack feedBack = mFeedBacks.get(position);

        // Each feedback must carry a non-null reply object, since getReply() is dereferenced here.
        // Visibility is set in both branches, so a recycled row that showed a reply is hidden
        // again when this feedback has none.
        if (StringUtils.isEmpty(feedBack.getReply().getReplyContent())) {
            holder.mRepaylin.setVisibility(View.GONE);
        } else {
            holder.mRepayContent.setText(feedBack.getReply().getReplyContent());
            holder.mRepaylin.setVisibility(View.VISIBLE);
        }

        holder.mFeedbackContent.setText(feedBack.getContent());
        // new Date treats getCreateTime() as milliseconds since the epoch; a value in seconds such
        // as 1,500,000,000 would render as a date in January 1970.
        holder.mFeedbackTime.setText(DateUtils.dateToString(new Date(feedBack.getCreateTime()), DateStyle.YYYY_MM_DD_HH_MM_SS));


        return convertView;
    }

    /**
     * Creates the holder on a row's first use and stores it as the row's tag for later reuse.
     */
    private ViewHolder getViewHolder(View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (holder == null) {
            holder = new ViewHolder(view);
            view.setTag(holder);
        }
        return holder;
    }

    class ViewHolder {
        @InjectView(R.id.setting_feedback_repay_lin)
        LinearLayout mRepaylin;
        @InjectView(R.id.setting_feedback_divide)
        TextView          mDivide;
        @InjectView(R.id.feedback_list_item_head)
        CircleImageView mReplayHead;
        @InjectView(R.id.setting_feedback_time)
        TextView          mFeedbackTime;
        @InjectView(R.id.feedback_repay_content)
        TextView          mRepayContent;
        @InjectView(R.id.feedback_list_item_name)
        TextView          mRepayName;
        @InjectView(R.id.setting_feedback)
        TextView          mFeedbackContent;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
