/*
 * Finds the notice list fragment's pull list and empty-text view by resource id and assigns them
 * to its fields. The finder's required lookup rejects a missing view, and each view is cast to its
 * field's type.
 */
package com.pelnelix.care.notice.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class NoticeDetailsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, NoticeDetailsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.fragment_noticedetail_listview, "field 'mListView'");
    target.mListView = (AbPullListView) view;
    view = finder.findRequiredView(source, R.id.empty_layout, "field 'mEmptyView'");
    target.mEmptyView = (TextView) view;
  }

  /**
   * Nulls both fields that inject set, so the fragment no longer holds its views.
   */
  public static void reset(NoticeDetailsFragment target) {
    target.mListView = null;
    target.mEmptyView = null;
  }
}
