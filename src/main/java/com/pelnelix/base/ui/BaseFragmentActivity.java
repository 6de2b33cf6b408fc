/*
 * Replaces the action bar's standard title with a centered TextView built in onCreate, and keeps
 * that view's text in step with the activity title through onTitleChanged. Subclasses also get
 * replaceFragment, which swaps a fragment into a container, and exitApp, which finishes only this
 * activity.
 */
package com.pelnelix.base.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Base of a screen that hosts fragments under an action bar whose title is a custom view.
 */
public class BaseFragmentActivity extends BaseActivity {

	protected ActionBar actionBar;
	protected View mActionBarView;
	protected ActionBar.LayoutParams mActionBarParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		title.setText(getTitle());
		mActionBarView = title;
		mActionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		// initActionBar hands mActionBarView and mActionBarParams to setCustomView, so both must
		// be set before this call.
		initActionBar();
	}

	/**
	 * Puts the title view back into the action bar.
	 */
	protected void initActionBar() {
		actionBar = getActionBar();
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setCustomView(mActionBarView, mActionBarParams);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		// The view is null until onCreate builds it, so title changes before then only reach the
		// superclass.
		if (mActionBarView != null) {
			((TextView) mActionBarView).setText(title);
		}
	}

	protected void replaceFragment(int containerId, Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).commit();
	}

	protected void exitApp() {
		finish();
	}

}
