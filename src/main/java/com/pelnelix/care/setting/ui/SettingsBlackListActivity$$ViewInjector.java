/*
 * Binds the blacklist screen's two views to SettingsBlackListActivity: a TextView shown when the
 * list is empty, and the pull-to-refresh list. Each is found by id through the Finder and cast to
 * its type; reset nulls both.
 */
package com.pelnelix.care.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.base.view.abview.AbPullListView;
import com.pelnelix.care.R;

public class SettingsBlackListActivity$$ViewInjector
{
	public static void inject (ButterKnife.Finder finder, final com.pelnelix.care.setting.ui.SettingsBlackListActivity target, Object source)
	{
		View v;
		v = finder.findRequiredView(source, R.id.setting_blacklist_null_lin, "field 'mListviewNullLin'");
		target.mListviewNullLin = (TextView) v;
		v = finder.findRequiredView(source, R.id.settings_blacklist_listview, "field 'mListview'");
		target.mListview = (AbPullListView) v;
	}

	public static void reset (com.pelnelix.care.setting.ui.SettingsBlackListActivity target) {
		target.mListviewNullLin = null;
		target.mListview = null;
	}
}
