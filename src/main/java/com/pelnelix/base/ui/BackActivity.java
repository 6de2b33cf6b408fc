package com.pelnelix.base.ui;

import android.os.Bundle;
import android.view.View;

import com.pelnelix.care.R;

/**
 * A screen with a back button (the action bar's home icon) that closes it.
 */
public class BackActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHomeButton(R.drawable.actionbar_back);
	}

	/**
	 * Subclasses pass their clicks here too; the back button is the action bar's.
	 */
	@Override
	public void onClick(View v) {
	}

}
