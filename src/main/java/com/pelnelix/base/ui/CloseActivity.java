package com.pelnelix.base.ui;

import android.os.Bundle;

import com.pelnelix.care.R;

/**
 * A screen with a close button (the action bar's home icon) that closes it.
 */
public class CloseActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeButton(R.drawable.actionbar_close);
	}

}
