/*
 * Hosts a two-tab pager for notices and campaigns. Creating the view binds the pager and tab
 * strip, cancels the push notification with PushReceiver.NOTIFY_ID, installs MyAdapter, and styles
 * the tabs before linking them to the pager. MyAdapter creates each tab's fragment at most once
 * per NoticeFragment and keeps it in this fragment's fields. Position 0 therefore always yields
 * the same NoticeDetailsFragment, and position 1 the same NoticeCampaignFragment.
 */
package com.pelnelix.care.notice.fragment;

import android.app.NotificationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.astuetz.viewpager.extensions.PagerSlidingTabStrip;
import com.pelnelix.base.App;
import com.pelnelix.base.ui.BaseFragment;
import com.pelnelix.care.R;
import com.pelnelix.care.notice.receiver.PushReceiver;

public class NoticeFragment extends BaseFragment {
    /**
     * Tab titles, read from the application context when this fragment is constructed. Their count
     * sets the page count, and their order must match getItem's positions.
     */
    private String[] titles = new String[]{
            App.getContext().getString(R.string.notice_label_notice),
            App.getContext().getString(R.string.notice_label_campaign)
    };
    @InjectView(R.id.fragment_notice_tab)
    PagerSlidingTabStrip mTabs;
    @InjectView(R.id.fragment_notice_vp)
    ViewPager mViewPager;

    private NoticeDetailsFragment mNoticeDetailsFragment;
    private NoticeCampaignFragment mNoticeCampaignFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notice, container, false);
        ButterKnife.inject(this, view);
        // Uses getActivity(), so the fragment must already be attached here.
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(getActivity().NOTIFICATION_SERVICE);
        //清除notification
        notificationManager.cancel(PushReceiver.NOTIFY_ID);
        initView();
        return view;
    }
    public class MyAdapter extends FragmentPagerAdapter {

        private String[] titles;

        public MyAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.titles = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 would return null. With two titles, getCount keeps the
            // pager to those two positions.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (mNoticeDetailsFragment == null) {
                        mNoticeDetailsFragment = new NoticeDetailsFragment();
                    }
                    fragment = mNoticeDetailsFragment;
                    break;
                case 1:
                    if (mNoticeCampaignFragment == null) {
                        mNoticeCampaignFragment = new NoticeCampaignFragment();
                    }
                    fragment = mNoticeCampaignFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return titles.length;
        }

    }

    private void initView() {
        // The child fragment manager nests the tab fragments under this fragment.
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));

        mTabs.setSelectedTextColorResource(R.color.standard_orange);
        mTabs.setIndicatorColorResource(R.color.standard_orange);
        mTabs.setDividerColorResource(R.color.transparent);
        mTabs.setTabBackground(R.drawable.background_tab);
        mTabs.setBackgroundResource(R.color.white);
        mTabs.setWeight(true);

        // The strip reads the pager's adapter when linked, so the adapter must be set first.
        mTabs.setViewPager(mViewPager);
    }
}
