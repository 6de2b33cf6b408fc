package com.pelnelix.base.ui;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.MenuItem;

import com.pelnelix.care.R;

/**
 * A screen with a close button (the action bar's home icon) that closes it.
 */
public class CloseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setIcon(R.drawable.actionbar_close);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

}
