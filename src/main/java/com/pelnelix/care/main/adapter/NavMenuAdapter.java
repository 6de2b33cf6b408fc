/*
 * Feeds the navigation menu list. The entries come from NavMenu.constructList, and each row shows
 * an icon, a name, an unread badge on the notice entry and two highlight states. The selected
 * state follows the ListView's checked item, while the pressed state follows the adapter's own
 * position field, set through setPosition. Rows are recycled through a HolderView kept in the view
 * tag.
 */
package com.pelnelix.care.main.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.pelnelix.care.R;
import com.pelnelix.care.main.model.NavMenu;
import com.pelnelix.care.notice.fragment.NoticeFragment;

import java.util.ArrayList;

public class NavMenuAdapter extends BaseAdapter {

    private Activity mActivity;
    private ListView   mListView;

    /**
     * Unread notice count shown as a badge on the NoticeFragment row; a change is only seen when
     * rows are rebound.
     */
    private int             noticeUnRead;
    private ArrayList<NavMenu> mList;
    /**
     * Index of the row drawn as pressed, kept apart from the ListView's checked item.
     */
    private int             position;

    public NavMenuAdapter(Activity activity, ListView listView) {
        mActivity = activity;
        mListView = listView;
        init();
    }

    public void init() {
        mList = NavMenu.constructList(mActivity);
        // 默认第一个为选中状态
        position = 0;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public NavMenu getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getNoticeUnRead() {
        return noticeUnRead;
    }

    public void setNoticeUnRead(int noticeUnRead) {
        this.noticeUnRead = noticeUnRead;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        HolderView holder;
        if (convertView == null) {
            convertView = mActivity.getLayoutInflater().inflate(R.layout.item_list_main_menu, null);
            holder = new HolderView(convertView);
            convertView.setTag(holder);
        } else {
            holder = (HolderView) convertView.getTag();
        }
        NavMenu menu = getItem(position);
        holder.mImageView.setImageResource(menu.getIconResource());
        holder.mTextView.setText(menu.getName());
        holder.mTextView.setSelected(mListView.isItemChecked(position));
        holder.mImageView.setSelected(mListView.isItemChecked(position));
        // The badge shows only on the row whose class name is NoticeFragment's, and only for a
        // count above zero. Other rows hide it with INVISIBLE, which keeps its space in the
        // layout.
        if (menu.getClassName().equals(NoticeFragment.class.getName()) && noticeUnRead > 0) {
            holder.mCountView.setVisibility(View.VISIBLE);
            holder.mCountView.setText(String.valueOf(noticeUnRead));
        } else {
            holder.mCountView.setVisibility(View.INVISIBLE);
        }
        if (this.position == position) {
            holder.mImageView.setPressed(true);
            holder.mTextView.setPressed(true);
        } else {
            holder.mImageView.setPressed(false);
            holder.mTextView.setPressed(false);
        }
        return convertView;
    }

    /**
     * Finds the first entry with the same class name as model. No match also returns 0, the same
     * as a match on the first row, so callers cannot tell the two apart. With three entries and no
     * match, the loop ends at i = 3 and 0 is returned.
     */
    public int getPosition(NavMenu model) {
        int i = 0;
        for (NavMenu menu : mList) {
            if (menu.getClassName().equals(model.getClassName())) {
                return i;
            }
            i++;
        }
        return 0;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    class HolderView {

        @InjectView(R.id.menu_list_item_label) TextView mTextView;
        @InjectView(R.id.menu_list_item_count) TextView mCountView;
        @InjectView(R.id.menu_list_item_icon)  ImageView  mImageView;

        public HolderView(View view) {
            ButterKnife.inject(this, view);
        }
    }
}
