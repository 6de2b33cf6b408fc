/*
 * Feeds the order list in MainActivity. init resets the list and addAll appends a page. getView
 * fills one row per order with the order user's avatar and name, date, type, address, a relative
 * creation time and a formatted total price. Rows are recycled through a ViewHolder kept in the
 * view tag, and each bind first cancels the earlier avatar load and clears the fields. Tapping the
 * avatar opens the user profile, while tapping the row opens either the order detail or the order
 * handling screen, as chosen by go2Order.
 */
package com.pelnelix.care.main.adapter;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.android.volley.toolbox.ImageLoader;
import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.util.DateFormatUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.view.CircleImageView;
import com.pelnelix.care.Globals;
import com.pelnelix.care.MyApp;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.order.model.Order;
import com.pelnelix.care.order.ui.OrderDetailActivity;
import com.pelnelix.care.order.ui.OrderHandleActivity;
import com.pelnelix.care.user.model.User;
import com.pelnelix.care.user.ui.UserProfileActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class OrderItemAdapter extends BaseAdapter {
    private MainActivity        mActivity;
    private LayoutInflater mInflater;

    private Drawable mDefaultDrawable;
    
    private ArrayList<Order>    mList;

    public OrderItemAdapter(MainActivity activity) {
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mDefaultDrawable = mActivity.getResources().getDrawable(R.drawable.ic_default_avatar);
        init();
    }

    /**
     * Empties the existing list rather than replacing it, so the adapter keeps one list for its
     * lifetime.
     */
    public void init() {
        if (mList == null) {
            mList = new ArrayList<Order>();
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
        // Every row reports id 0, so ids cannot tell orders apart.
        return 0;
    }

    @Override
    public Order getItem(int position) {
        return mList.get(position);
    }

    /**
     * Does not notify the list view, so callers refresh it after adding.
     */
    public boolean addAll(ArrayList<Order> list) {
        return mList.addAll(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_list_order, null);
        }
        ViewHolder holder = getViewHolder(convertView);
        final Order order = getItem(position);
        
        // The order's user may be null; then the row keeps the placeholder avatar and an empty
        // name.
        User user = order.getUser();
        
        // A reused row drops the earlier order's avatar download, user name and address.
        if (holder.imageRequest != null) {
            holder.imageRequest.cancelRequest();
        }
        holder.avatar.setTag(null);
        holder.avatar.setImageDrawable(mDefaultDrawable);
        holder.username.setText(null);
        if (user != null) {
            holder.username.setText(order.getUser().getShortName());
            // An avatar load starts only for a non-empty URL, and its handle is kept so the next
            // bind of this row can cancel it.
            if (!StringUtils.isEmpty(user.getAvatarUrl())) {
                holder.avatar.setTag(order.getUser().getAvatarUrl());
                holder.imageRequest = ImageCacheManager.loadImage(order.getUser().getAvatarUrl(),
                        ImageCacheManager.getImageListener(order.getUser().getAvatarUrl(), holder.avatar, mDefaultDrawable));
            }
        }
        holder.date.setText(order.getDateInfo());
        holder.type.setText(order.getTypeInfo());
        holder.address.setText(null);
        // Without a location, the address stays empty from the line above, so a recycled row shows
        // no earlier address.
        if (order.getLocation() != null) {
            holder.address.setText(order.getLocation().getAddress());
        }
        // The price pattern comes from a string resource and is built again for each row. It
        // formats getTotalPrice before the result is put into the order_handle_price text.
        DecimalFormat df = new DecimalFormat(MyApp.getContext().getString(R.string.wallet_price_format));
        holder.time.setText(DateFormatUtils.getTimeFormatText(order.getCreateTime()));
        holder.price.setText(String.format(mActivity.getString(R.string.order_handle_price), df.format(order.getTotalPrice())));
        // Listeners are set anew on every bind, so a recycled row acts on the order it shows now.
        holder.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               go2User(order.getUser());
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               go2Order(order);
            }
        });
        return convertView;
    }

    /**
     * Opens OrderDetailActivity only when a user is logged in and is the order's trade user.
     * Otherwise, whether logged in as someone else or not logged in, it opens OrderHandleActivity.
     * In each case the order goes along as the EXTRA_OBJECT_ORDER extra.
     */
    public void go2Order(Order order) {
        if (UserManager.getInstance().isLogin()) {
            if (UserManager.getInstance().isCurrentUser(order.getTradeUserId())) {
                Intent intent = new Intent(mActivity, OrderDetailActivity.class);
                intent.putExtra(Globals.EXTRA_OBJECT_ORDER, order);
                mActivity.startActivity(intent);
            } else {
                Intent intent = new Intent(mActivity, OrderHandleActivity.class);
                intent.putExtra(Globals.EXTRA_OBJECT_ORDER, order);
                mActivity.startActivity(intent);
            }
        } else {
            Intent intent = new Intent(mActivity, OrderHandleActivity.class);
            intent.putExtra(Globals.EXTRA_OBJECT_ORDER, order);
            mActivity.startActivity(intent);
        }
    }
    
    /**
     * Shows the given user in UserProfileActivity; unlike NurseItemAdapter.go2UserProfile, it sets
     * no INTENT_TYPE extra.
     */
    public void go2User(User user) {
        Intent intent = new Intent(mActivity, UserProfileActivity.class);
        intent.putExtra(Globals.EXTRA_OBJECT_USER, user);
        mActivity.startActivity(intent);
    }
    
    /**
     * Builds the holder once per row view and caches it in the tag. Later binds reuse it, and with
     * it the last imageRequest that getView cancels.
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

        @InjectView(R.id.item_list_order_avatar) CircleImageView avatar;
        @InjectView(R.id.item_list_order_price) TextView price;
        @InjectView(R.id.item_list_order_time) TextView time;
        @InjectView(R.id.item_list_order_date) TextView date;
        @InjectView(R.id.item_list_order_type) TextView type;
        @InjectView(R.id.item_list_order_username) TextView username;
        @InjectView(R.id.item_list_order_address) TextView address;

        public ImageLoader.ImageContainer imageRequest;
        
        public ViewHolder(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
