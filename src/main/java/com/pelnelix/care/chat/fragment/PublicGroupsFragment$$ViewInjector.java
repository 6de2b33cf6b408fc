/*
 * When inject runs, it binds PublicGroupsFragment's listView to the view with id list in the
 * source, and the lookup fails with the quoted field name if that view is missing. reset clears
 * the field again.
 */
package com.pelnelix.care.chat.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class PublicGroupsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final PublicGroupsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.list, "field 'listView'");
    target.listView = (ListView) view;
  }

  public static void reset(PublicGroupsFragment target) {
    target.listView = null;
  }
}
