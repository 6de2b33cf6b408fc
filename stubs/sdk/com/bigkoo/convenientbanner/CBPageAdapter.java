/*
 * Stand-in for the ConvenientBanner UI library: CBPageAdapter, the pager adapter of a banner. Each
 * page gets its own holder from the app's CBViewHolderCreator, which makes the page view
 * (createView) and fills it with the page's item (UpdateUI).
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {
    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    private final CBViewHolderCreator<Holder<T>> mCreator;
    private final List<T> mDatas;

    public CBPageAdapter(CBViewHolderCreator<Holder<T>> creator, List<T> datas) {
        mCreator = creator;
        mDatas = datas != null ? new ArrayList<T>(datas) : new ArrayList<T>();
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Context context = container.getContext();
        Holder<T> holder = mCreator.createHolder();
        View view = holder.createView(context);
        holder.UpdateUI(context, position, mDatas.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
