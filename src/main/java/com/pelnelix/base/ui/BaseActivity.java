/*
 * Ties each screen to RequestManager: executeRequest tags a request with the activity.
 * responseListener and errorListener wrap one shared callback that sends a success to loadingData
 * and a failure to onError, then calls finishRequest in both cases. onDestroy cancels every
 * request tagged with this activity, so Volley delivers no later answers to it. Also handles the
 * home button and hiding the soft keyboard.
 */
package com.pelnelix.base.ui;

import android.app.ActionBar;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.RequestManager;

/**
 * Base of the app's screens: sends requests and hands their answers to loadingData and onError.
 */
public class BaseActivity extends FragmentActivity {

	private final RequestManager.Callback mCallback = new RequestManager.Callback() {
		@Override
		public void onResponse(BaseModel model) {
			loadingData(model);
		}

		@Override
		public void onError(NetworkResponse response) {
			BaseActivity.this.onError(response);
		}

		@Override
		public void onFinish() {
			finishRequest();
		}
	};

	protected void executeRequest(Request<?> request) {
		RequestManager.addRequest(request, this);
	}

	protected <T> Response.Listener<T> responseListener() {
		return RequestManager.responseListener(mCallback);
	}

	protected Response.ErrorListener errorListener() {
		return RequestManager.errorListener(mCallback);
	}

	/**
	 * Takes a successful answer; subclasses tell the answers apart by their type.
	 */
	protected void loadingData(BaseModel object) {
	}

	protected void onError(NetworkResponse response) {
		// By default shows a toast with the backend's error message, or a generic network error
		// when none can be read.
		RequestManager.showError(response);
	}

	protected void finishRequest() {
	}

	/**
	 * Shows the action bar's home icon as a button that closes the screen.
	 */
	protected void setHomeButton(int iconRes) {
		ActionBar actionBar = getActionBar();
		if (actionBar != null) {
			actionBar.setIcon(iconRes);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home icon set up by setHomeButton finishes the screen; other items go to the
		// superclass.
		if (item.getItemId() == android.R.id.home) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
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
		// Cancelling before super.onDestroy stops pending listeners from calling into the
		// destroyed activity.
		RequestManager.cancelAll(this);
		super.onDestroy();
	}

}
