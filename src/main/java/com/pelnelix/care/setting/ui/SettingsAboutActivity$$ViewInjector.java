/*
 * Binds seven views of the about screen's layout to SettingsAboutActivity's fields and clears them
 * again. Only the two version labels are cast to TextView; the five clickable rows are kept as
 * plain View, so any widget type works for them. reset nulls every field inject set.
 */
package com.pelnelix.care.setting.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class SettingsAboutActivity$$ViewInjector
{
	/**
	 * Each lookup fails through findRequiredView if its id is missing from source, naming the
	 * field in the message.
	 */
	public static void inject (ButterKnife.Finder finder, final com.pelnelix.care.setting.ui.SettingsAboutActivity target, Object source)
	{
		View v;
		v = finder.findRequiredView(source, R.id.about_layout_version_info, "field 'mVersionTv'");
		target.mVersionTv = (TextView) v;
		v = finder.findRequiredView(source, R.id.about_layout_version, "field 'mVersionCodeView'");
		target.mVersionCodeView = (TextView) v;
		v = finder.findRequiredView(source, R.id.about_layout_weixin, "field 'mWeixinView'");
		target.mWeixinView = v;
		v = finder.findRequiredView(source, R.id.about_layout_check_version, "field 'mVersionView'");
		target.mVersionView = v;
		v = finder.findRequiredView(source, R.id.about_layout_policy, "field 'mPrivacyView'");
		target.mPrivacyView = v;
		v = finder.findRequiredView(source, R.id.about_layout_terms, "field 'mProvisionView'");
		target.mProvisionView = v;
		v = finder.findRequiredView(source, R.id.about_layout_intro, "field 'mIntroView'");
		target.mIntroView = v;
	}

	public static void reset (com.pelnelix.care.setting.ui.SettingsAboutActivity target) {
		target.mVersionTv = null;
		target.mVersionCodeView = null;
		target.mWeixinView = null;
		target.mVersionView = null;
		target.mPrivacyView = null;
		target.mProvisionView = null;
		target.mIntroView = null;
	}
}
