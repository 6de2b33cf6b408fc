package com.pelnelix.base.net;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.pelnelix.base.api.ErrorResponse;
import com.pelnelix.base.model.BaseModel;
import com.pelnelix.base.util.StringUtils;
import com.pelnelix.base.util.ToastUtils;
import com.pelnelix.care.R;

/**
 * Holds the app's one request queue and turns its answers into the callbacks of the screens.
 */
public class RequestManager {

	/**
	 * What a screen does with the answers of its requests.
	 */
	public interface Callback {
		void onResponse(BaseModel model);

		void onError(NetworkResponse response);

		void onFinish();
	}

	private static RequestQueue mRequestQueue;

	public static void init(RequestQueue queue) {
		mRequestQueue = queue;
	}

	public static RequestQueue getRequestQueue() {
		return mRequestQueue;
	}

	public static void addRequest(Request<?> request, Object tag) {
		request.setTag(tag);
		mRequestQueue.add(request);
	}

	public static void cancelAll(Object tag) {
		mRequestQueue.cancelAll(tag);
	}

	public static <T> Response.Listener<T> responseListener(final Callback callback) {
		return new Response.Listener<T>() {
			@Override
			public void onResponse(T response) {
				callback.onResponse((BaseModel) response);
				callback.onFinish();
			}
		};
	}

	public static Response.ErrorListener errorListener(final Callback callback) {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onError(error.networkResponse);
				callback.onFinish();
			}
		};
	}

	/**
	 * The backend's error message of an answer, or null when there is none.
	 */
	public static ErrorResponse parseError(NetworkResponse response) {
		if (response == null || response.data == null) {
			return null;
		}
		try {
			return new Gson().fromJson(StringUtils.bytes2Str(response.data), ErrorResponse.class);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Tells the user what went wrong: the backend's message, or that the network failed.
	 */
	public static void showError(NetworkResponse response) {
		ErrorResponse error = parseError(response);
		if (error != null && !StringUtils.isEmpty(error.getErrorMessage())) {
			ToastUtils.showShort(error.getErrorMessage());
		} else {
			ToastUtils.showShort(R.string.sdk_network_error_unreachable);
		}
	}

}
