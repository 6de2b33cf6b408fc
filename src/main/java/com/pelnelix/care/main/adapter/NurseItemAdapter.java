/*
 * Feeds a list of nurses shown in MainActivity. Callers reset it with init and add pages with
 * addAll, and each row shows the nurse's name, avatar, service count, age and distance. getView
 * reuses rows through a ViewHolder stored in the view tag, clears what an earlier nurse left, then
 * fills in this nurse's data. Tapping a row opens UserProfileActivity for that nurse.
 */
package com.pelnelix.care.main.adapter;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.Globals;
import com.pelnelix.care.R;
import com.pelnelix.care.main.model.Nurse;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.util.ArrayList;

public class NurseItemAdapter extends BaseAdapter {

    private MainActivity        mActivity;
    private LayoutInflater mInflater;

    /**
     * Placeholder avatar loaded once in the constructor; it is shown first on each bind and is
     * also passed to the image listener.
     */
    private Drawable mDefaultDrawable;
    
    private ArrayList<Nurse>    mList;

    @SuppressLint("Recycle")
    public NurseItemAdapter(MainActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDefaultDrawable = mActivity.getResources().getDrawable(R.drawable.ic_default_avatar);
        init();
    }

    /**
     * Keeps the same list object and empties it, so the adapter can be reused for a fresh load.
     */
    public void init() {
        if (mList == null) {
            mList = new ArrayList<Nurse>();
        } else {
            mList.clear();
        }
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public Nurse getItem(int position) {
        return mList.get(position);
    }

    /**
     * Appends without notifying the list view, so the caller must call notifyDataSetChanged to
     * show the new rows.
     */
    public boolean addAll(ArrayList<Nurse> list) {
        return mList.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_nurse, null);
        }
        ViewHolder holder = getViewHolder(convertView);
        final Nurse nurse = getItem(position);
        holder.name.setText(nurse.getShortName());
        
        // A reused row drops the earlier nurse's avatar download, count, age and distance.
        holder.avatar.setTag(null);
        holder.avatar.setImageDrawable(mDefaultDrawable);
        holder.count.setText(null);
        holder.age.setText(null);
        holder.distance.setText(null);
        // With no avatar URL, the placeholder follows gender: the male icon, the female icon, or
        // the generic icon when neither applies.
        if (StringUtils.isEmpty(nurse.getAvatarUrl())) {
            if (nurse.isMale()) {
                holder.avatar.setImageResource(R.drawable.ic_default_male);
            } else if (nurse.isFemale()) {
                holder.avatar.setImageResource(R.drawable.ic_default_female);
            } else {
                holder.avatar.setImageResource(R.drawable.ic_default_avatar);
            }
        } else {
            // The URL goes into the avatar's tag and the load handle into the holder, recording
            // which URL this row is now loading.
            holder.avatar.setTag(nurse.getAvatarUrl());
            holder.imageRequest = ImageCacheManager.loadImage(nurse.getAvatarUrl(),
                    ImageCacheManager.getImageListener(nurse.getAvatarUrl(), holder.avatar, mDefaultDrawable));
        }
        
        // Count and age both come from the nurse data; without it, both fields stay empty from the
        // reset above. The values are put into string resources with String.format.
        if (nurse.getNurseData() != null) {
            holder.count.setText(String.format(mActivity.getString(R.string.nurse_count_unit), nurse.getNurseData().getTimes()));
        }
        if (nurse.getNurseData() != null) {
            holder.age.setText(String.format(mActivity.getString(R.string.nurse_age_label), nurse.getNurseData().getAverage()));
        }
        if (nurse.getLocation() != null) {
            holder.distance.setText(nurse.getLocation().getDistanceStr());
        }
        // A new listener is set on each bind, so a recycled row opens the nurse it now shows and
        // not the one it was built for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 go2UserProfile(nurse);
            }
        });
        return convertView;
    }

    public void go2UserProfile(Nurse nurse) {
        Intent intent = new Intent(mActivity, UserProfileActivity.class);
        intent.putExtra(Globals.EXTRA_OBJECT_NURSE, nurse);
        intent.putExtra(UserProfileActivity.INTENT_TYPE, UserProfileActivity.INTENT_TYPE_NURSE);
        mActivity.startActivity(intent);
    }
    
    /**
     * Creates and tags the holder on the first use of a view; later binds of the same view get it
     * back from the tag.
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

        @InjectView(R.id.item_list_nurse_distance) TextView  distance;
        @InjectView(R.id.item_list_nurse_name) TextView  name;
        @InjectView(R.id.item_list_nurse_age) TextView  age;
        @InjectView(R.id.item_list_nurse_level) ImageView   level;
        @InjectView(R.id.item_list_nurse_count) TextView  count;
        @InjectView(R.id.item_list_nurse_avatar) CircleImageView avatar;

        public ImageLoader.ImageContainer imageRequest;
        
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
