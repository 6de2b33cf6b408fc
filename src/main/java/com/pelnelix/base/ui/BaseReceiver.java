/*
 * Lets a broadcast receiver send requests tagged with itself and get answers through loadingData
 * and onError, as BaseActivity does. Unlike BaseActivity, it has no finishRequest step and never
 * cancels its requests.
 */
package com.pelnelix.base.ui;

import android.content.BroadcastReceiver;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.RequestManager;

/**
 * A receiver that may send requests; their answers come to loadingData and onError.
 */
public abstract class BaseReceiver extends BroadcastReceiver {

	private final RequestManager.Callback mCallback = new RequestManager.Callback() {
		@Override
		public void onResponse(BaseModel model) {
			loadingData(model);
		}

		@Override
		public void onError(NetworkResponse response) {
			BaseReceiver.this.onError(response);
		}

		@Override
		public void onFinish() {
		}
	};

	protected void executeRequest(Request<?> request) {
		// The receiver instance is the tag, so cancelling by that tag would reach only this
		// receiver's requests.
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

}
