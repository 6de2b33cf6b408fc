/*
 * Fills the side drawer: a header with the signed-in user's name and avatar, above the menu list
 * drawn by NavMenuAdapter. onCreateView builds the views, checks the first row and fills the
 * header. A row click goes through selectItem, which marks the row, redraws the list and passes
 * the entry to MainActivity.selectMenu. On each resume a logged-in user's first page of notices is
 * fetched, and loadingData turns its total into an unread badge against the total stored under
 * PREF_NOTICE_READ. That stored total is updated whenever the notices screen is the current
 * content.
 */
package com.pelnelix.care.main.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelnelix.base.cache.ImageCacheManager;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.GsonRequest;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.base.util.PreferenceUtils;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.care.R;
import com.pelnelix.care.UserManager;
import com.pelnelix.care.main.adapter.NavMenuAdapter;
import com.pelnelix.care.main.model.NavMenu;
import com.pelnelix.care.main.ui.MainActivity;
import com.pelnelix.care.notice.api.NoticeListApi;
import com.pelnelix.care.notice.fragment.NoticeFragment;
import com.pelnelix.care.notice.model.Notice;
import com.pelnelix.care.user.model.User;

/**
 * 侧滑菜单：用户信息 + 导航列表
 */
public class NavigatorFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * The notice total shown on the notices screen; the badge counts what came since.
     */
    private static final String PREF_NOTICE_READ = "notice_read_total";

    /**
     * Set in onCreateView; before that, refreshProfile returns early through its null check on
     * mNameView.
     */
    private ImageView mAvatarView;
    private TextView mNameView;
    private ListView mListView;
    private NavMenuAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_navigator, container, false);
        mAvatarView = (ImageView) view.findViewById(R.id.nav_header_avatar);
        mNameView = (TextView) view.findViewById(R.id.nav_header_name);
        mListView = (ListView) view.findViewById(R.id.nav_menu_list);
        mAdapter = new NavMenuAdapter(getActivity(), mListView);
        mListView.setAdapter(mAdapter);
        // Only the ListView row is checked here; unlike selectItem, the adapter's position is not
        // set and MainActivity is not told.
        mListView.setItemChecked(0, true);
        mListView.setOnItemClickListener(this);
        // The header is filled here because any refreshProfile call made before the views existed
        // did nothing.
        refreshProfile();
        return view;
    }

    /**
     * Also called by MainActivity.refreshMenu(): refreshes the notices badge.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Guests fetch nothing, so the badge keeps whatever value the adapter last had.
        if (UserManager.getInstance().isLogin()) {
            // Page 1 is enough, since loadingData reads only total_number from the reply.
            executeRequest(new GsonRequest<Notice.ResponseData>(NoticeListApi.URL, NoticeListApi.getParams(1),
                    Notice.ResponseData.class, responseListener(), errorListener()));
        }
    }

    @Override
    protected void loadingData(BaseModel object) {
        // Any other reply falls through to the base class handling at the end.
        if (object instanceof Notice.ResponseData) {
            int total = ((Notice.ResponseData) object).total_number;
            // While NoticeFragment is the shown content, the current total is stored as read, so
            // the badge computed next becomes 0.
            if (getActivity().getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof NoticeFragment) {
                PreferenceUtils.getInstance().putLong(PREF_NOTICE_READ, total);
            }
            // Badge is the server total minus the stored read total; for example, 15 on the server
            // and 12 stored gives 3.
            mAdapter.setNoticeUnRead(total - (int) PreferenceUtils.getInstance().getLong(PREF_NOTICE_READ));
            mAdapter.notifyDataSetChanged();
            // Returns here so the base class does not also handle the notices reply.
            return;
        }
        super.loadingData(object);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectItem(position);
    }

    public void selectItem(int position) {
        // The row is checked, the adapter gets the position it draws from, and the list is redrawn
        // before MainActivity swaps the content for the chosen entry.
        mListView.setItemChecked(position, true);
        mAdapter.setPosition(position);
        mAdapter.notifyDataSetChanged();
        ((MainActivity) getActivity()).selectMenu(mAdapter.getItem(position));
    }

    public void selectItem(NavMenu menu) {
        // Maps the entry to its row through the adapter, then follows the same path as a click.
        selectItem(mAdapter.getPosition(menu));
    }

    public NavMenuAdapter getAdapter() {
        return mAdapter;
    }

    /**
     * Shows the signed-in user (name and avatar) or the guest state.
     */
    public void refreshProfile() {
        if (mNameView == null) {
            return;
        }
        // A null user shows the guest header even when isLogin() is true.
        User user = UserManager.getInstance().getUser();
        if (!UserManager.getInstance().isLogin() || user == null) {
            mNameView.setText(R.string.nav_header_guest);
            mAvatarView.setImageResource(R.drawable.ic_default_avatar);
            return;
        }
        mNameView.setText(user.getShortName());
        // The placeholder depends on gender: the male and female placeholders for those genders,
        // and the generic one otherwise.
        int defaultRes = R.drawable.ic_default_avatar;
        if (user.isMale()) {
            defaultRes = R.drawable.ic_default_male;
        } else if (user.isFemale()) {
            defaultRes = R.drawable.ic_default_female;
        }
        Drawable defaultDrawable = getResources().getDrawable(defaultRes);
        // The placeholder shows at once and is also given to the image listener, so it stays if no
        // URL is set.
        mAvatarView.setImageDrawable(defaultDrawable);
        if (!StringUtils.isEmpty(user.getAvatarUrl())) {
            mAvatarView.setTag(user.getAvatarUrl());
            ImageCacheManager.loadImage(user.getAvatarUrl(),
                    ImageCacheManager.getImageListener(user.getAvatarUrl(), mAvatarView, defaultDrawable));
        }
    }
}
