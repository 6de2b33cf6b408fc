/*
 * Adapter that shows blocked users one row each: getView reuses or inflates an item_list_blacklist
 * row, caches its views in a ViewHolder kept as the row's tag, and fills in avatar, short name and
 * a delete action. Tapping delete opens a confirmation dialog whose OK button passes the user to
 * the hosting activity's doBlackUserDestory. The backing list changes only through setBlackList,
 * addBlackList and removeItem; none of them calls notifyDataSetChanged, so the caller must do so
 * before the list view shows the change.
 */
package com.pelnelix.care.setting.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.dialog.MyAlertDialog;
import com.pelnelix.base.dialog.MyDialog;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.R;
import com.pelnelix.care.setting.ui.SettingsBlackListActivity;
import com.pelnelix.care.user.model.User;

import java.util.ArrayList;

public class BlackListItemAdapter extends BaseAdapter {
    /**
     * Backing list for every row; getCount and getView read it directly, so it must not be null.
     */
    private ArrayList<User> mblacklist;
    private Activity        mActivity;
    /**
     * Placeholder loaded once here and handed to every remote avatar load.
     */
    private Drawable        mDefaultDrawable;

    public BlackListItemAdapter(Activity activity){
        this.mActivity = activity;
        mblacklist = new ArrayList<User>();
        mDefaultDrawable = activity.getResources().getDrawable(R.drawable.ic_default_avatar);
    }

    @Override
    public int getCount() {
        return mblacklist.size();
    }

    @Override
    public Object getItem(int position) {
        return mblacklist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Adopts the caller's list object itself rather than a copy, so later addBlackList and
     * removeItem calls change that same list.
     */
    public void setBlackList(ArrayList<User> blacklist) {
        this.mblacklist = blacklist;
    }

    public void addBlackList(ArrayList<User> blacklist) {
        this.mblacklist.addAll(blacklist);
    }
    
    /**
     * Removes only the first user with a matching id; with ids [3, 5, 5], removing 5 leaves [3,
     * 5]. The break is needed because count is not updated after a removal, so carrying on could
     * call get past the end.
     */
    public void removeItem(final User item) {
        int count = mblacklist.size();
        int i = 0;
        for(;i < count; i++) {
            if(mblacklist.get(i).getId() == item.getId()) {
                mblacklist.remove(i);
                break;
            }
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_blacklist, null);
        }

        final ViewHolder holder = getViewHolder(convertView);
        final User user = mblacklist.get(position);

        // Without an avatar URL the picture comes from the user's gender: male, female, or the
        // neutral default when neither check holds.
        if (StringUtils.isEmpty(user.getAvatarUrl())) {
            if(user.isMale()) {
                holder.mBlackItemHeadIv.setImageResource(R.drawable.ic_default_male);
            } else if (user.isFemale()) {
                holder.mBlackItemHeadIv.setImageResource(R.drawable.ic_default_female);
            } else {
                holder.mBlackItemHeadIv.setImageResource(R.drawable.ic_default_avatar);
            }
        } else {
            // Stores the URL on the image view before the load starts, so a recycled view's tag
            // names the avatar of the row it now shows.
            holder.mBlackItemHeadIv.setTag(user.getAvatarUrl());
            ImageCacheManager.loadImage(user.getAvatarUrl(),
                    ImageCacheManager.getImageListener(user.getAvatarUrl(), holder.mBlackItemHeadIv, mDefaultDrawable));
        }

        holder.mBlackItemNameTv.setText(user.getShortName());
        
        // The listener is set again on every call, so a recycled row's delete button acts on the
        // user now at this position rather than the one it showed before.
        holder.mBlackItemdeleteTv.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                new MyAlertDialog(mActivity).setTitle(R.string.sdk_label_dialog_title)
                .setMessage(R.string.user_out_blacklist_sure)
                .setPositiveButton(R.string.sdk_label_ok, new MyDialog.ViewClickListener() {
                    @Override
                    public boolean onClick() {
                        ((SettingsBlackListActivity)mActivity).doBlackUserDestory(user);
                        return true;
                    }
                }).show();
            }
        });

        return convertView;
    }

    /**
     * Builds the holder once, the first time a row view is seen, and reads it back from the tag
     * after that.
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
        @InjectView(R.id.blacklist_list_item_detete)
        TextView          mBlackItemdeleteTv;
        @InjectView(R.id.blacklist_list_item_name)
        TextView          mBlackItemNameTv;
        @InjectView(R.id.blacllist_list_item_head)
        CircleImageView   mBlackItemHeadIv;

        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
