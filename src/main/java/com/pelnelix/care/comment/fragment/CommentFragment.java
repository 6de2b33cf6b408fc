/*
 * Hosts a two-tab comment screen: a tab strip over a view pager whose pages are the customer and
 * nurse comment lists. Creating the view inflates the layout, binds the two widgets, then gives
 * the pager an adapter built from the title array before styling and attaching the tab strip. The
 * adapter is an inner class that stores each page fragment in this fragment's fields on first
 * request, so later requests for the same position reuse that instance.
 */
package com.pelnelix.care.comment.fragment;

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

public class CommentFragment extends BaseFragment {

    @InjectView(R.id.fragment_comment_tab)
    PagerSlidingTabStrip mTabs;
    @InjectView(R.id.fragment_comment_vp)
    ViewPager           mViewPager;

    /**
     * Resolved from the application context when this fragment is constructed; the order must
     * match the positions in getItem, index 0 for customer and index 1 for nurse.
     */
    private String[] titles =
            {
                    App.getContext().getString(R.string.comment_label_customer),
                    App.getContext().getString(R.string.comment_label_nurse_comment)
            };

    /**
     * Created lazily by the adapter and never cleared, so each tab keeps one instance for the life
     * of this fragment.
     */
    private CustomerCommentFragment mCustomerCommentFragment;
    private NurseCommentFragment mNurseCommentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View contentView = inflater.inflate(R.layout.fragment_comment, container, false);
        // Binding has to come before initView, which dereferences both injected views.
        ButterKnife.inject(CommentFragment.this, contentView);
        initView();
        return contentView;
    }

    private void initView() {
        mViewPager.setAdapter(new MyAdapter(getChildFragmentManager(), titles));
        mTabs.setSelectedTextColorResource(R.color.standard_orange);
        mTabs.setIndicatorColorResource(R.color.standard_orange);
        mTabs.setDividerColorResource(R.color.transparent);
        mTabs.setTabBackground(R.drawable.background_tab);
        mTabs.setBackgroundResource(R.color.white);
        mTabs.setWeight(true);
        // Attached last, after the pager has its adapter, because the strip builds its tabs from
        // that adapter's count and titles.
        mTabs.setViewPager(mViewPager);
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

            // Positions other than 0 and 1 leave this null; getCount keeps the pager within the
            // two titles.
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (mCustomerCommentFragment == null) {
                        mCustomerCommentFragment = new CustomerCommentFragment();
                    }
                    fragment = mCustomerCommentFragment;
                    break;

                case 1:
                    if (mNurseCommentFragment == null) {
                        mNurseCommentFragment = new NurseCommentFragment();
                    }
                    fragment = mNurseCommentFragment;
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            // Page count follows the title array, here two entries.
            return titles.length;
        }
    }

}
