package com.pelnelix.base.ui;

import android.app.ActionBar;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.RequestManager;

/**
 * Base of a screen that hosts fragments under an action bar whose title is a custom view.
 */
public class BaseFragmentActivity extends FragmentActivity {

	protected ActionBar actionBar;
	protected View mActionBarView;
	protected ActionBar.LayoutParams mActionBarParams;

	private final RequestManager.Callback mCallback = new RequestManager.Callback() {
		@Override
		public void onResponse(BaseModel model) {
			loadingData(model);
		}

		@Override
		public void onError(NetworkResponse response) {
			BaseFragmentActivity.this.onError(response);
		}

		@Override
		public void onFinish() {
			finishRequest();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView title = new TextView(this);
		title.setTextAppearance(this, android.R.style.TextAppearance_Medium);
		title.setText(getTitle());
		mActionBarView = title;
		mActionBarParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
				ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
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

	protected void executeRequest(Request<?> request) {
		RequestManager.addRequest(request, this);
	}

	protected <T> Response.Listener<T> responseListener() {
		return RequestManager.responseListener(mCallback);
	}

	protected Response.ErrorListener errorListener() {
		return RequestManager.errorListener(mCallback);
	}

	protected void loadingData(BaseModel object) {
	}

	protected void onError(NetworkResponse response) {
		RequestManager.showError(response);
	}

	protected void finishRequest() {
	}

	public void hideSoftKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	protected void onDestroy() {
		RequestManager.cancelAll(this);
		super.onDestroy();
	}

}
