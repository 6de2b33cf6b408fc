/*
 * Binds the seven settings rows of SettingsFragment's layout to its TextView fields and clears
 * them again. inject looks up each id in source through the ButterKnife Finder, casts the view to
 * TextView and stores it on the target; reset nulls the same seven fields.
 */
package com.pelnelix.care.setting.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pelnelix.care.R;

public class SettingsFragment$$ViewInjector
{
	/**
	 * findRequiredView fails when an id is absent from source, and the quoted field name labels
	 * that failure; a view that is not a TextView fails at its cast instead.
	 */
	public static void inject (ButterKnife.Finder finder, final com.pelnelix.care.setting.fragment.SettingsFragment target, Object source)
	{
		View v;
		v = finder.findRequiredView(source, R.id.setting_layout_logout, "field 'mLogoutView'");
		target.mLogoutView = (TextView) v;
		v = finder.findRequiredView(source, R.id.setting_layout_share, "field 'mShareView'");
		target.mShareView = (TextView) v;
		v = finder.findRequiredView(source, R.id.setting_layout_password, "field 'mPasswordView'");
		target.mPasswordView = (TextView) v;
		v = finder.findRequiredView(source, R.id.setting_layout_about, "field 'mAboutView'");
		target.mAboutView = (TextView) v;
		v = finder.findRequiredView(source, R.id.setting_layout_remind, "field 'mRemindView'");
		target.mRemindView = (TextView) v;
		v = finder.findRequiredView(source, R.id.setting_layout_backlist, "field 'mBacklistView'");
		target.mBacklistView = (TextView) v;
		v = finder.findRequiredView(source, R.id.setting_layout_feedback, "field 'mFeedbackview'");
		target.mFeedbackview = (TextView) v;
	}

	/**
	 * Sets to null every field inject filled, so the fragment no longer holds views from a layout
	 * that has gone away.
	 */
	public static void reset (com.pelnelix.care.setting.fragment.SettingsFragment target) {
		target.mLogoutView = null;
		target.mShareView = null;
		target.mPasswordView = null;
		target.mAboutView = null;
		target.mRemindView = null;
		target.mBacklistView = null;
		target.mFeedbackview = null;
	}
}
