/*
 * Gives fragments the same request handling as BaseActivity: requests are tagged with the fragment
 * and cancelled in onDestroy. Each callback step runs only while getActivity is non-null, so a
 * detached fragment ignores answers. onClick is empty for subclasses to override.
 */
package com.pelnelix.base.ui;

import android.support.v4.app.Fragment;
import android.view.View;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.net.RequestManager;

/**
 * Base of the app's fragments: sends requests and hands their answers to loadingData and onError
 * while the fragment is attached.
 */
public class BaseFragment extends Fragment implements View.OnClickListener {

	private final RequestManager.Callback mCallback = new RequestManager.Callback() {
		@Override
		public void onResponse(BaseModel model) {
			// Skips the step when the fragment has no activity, as after detachment while a
			// request is still in flight.
			if (getActivity() != null) {
				loadingData(model);
			}
		}

		@Override
		public void onError(NetworkResponse response) {
			if (getActivity() != null) {
				BaseFragment.this.onError(response);
			}
		}

		@Override
		public void onFinish() {
			if (getActivity() != null) {
				finishRequest();
			}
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

	protected void loadingData(BaseModel object) {
	}

	protected void onError(NetworkResponse response) {
		RequestManager.showError(response);
	}

	protected void finishRequest() {
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onDestroy() {
		RequestManager.cancelAll(this);
		super.onDestroy();
	}

}
