/*
 * Sends a Volley request with string parameters and turns the JSON answer into an instance of the
 * given class. For GET, the constructor drops null-valued parameters and appends the rest,
 * URL-encoded, to the URL, leaving getParams empty. For other methods, the filtered map is what
 * getParams hands Volley as the body. The static parse method is shared with MultipartRequest and
 * maps decoding and instantiation failures to a ParseError.
 */
package com.pelnelix.base.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * A request whose JSON answer Gson reads into T. GET parameters go into the query string, POST ones
 * into the form body; parameters without a value are left out.
 */
public class GsonRequest<T> extends Request<T> {

	/**
	 * Ten-second socket timeout for the single attempt the retry policy allows.
	 */
	private static final int TIMEOUT_MS = 10000;

	private final Class<T> mClazz;
	private final Map<String, String> mParams;
	private final Response.Listener<T> mListener;

	public GsonRequest(String url, Map<String, String> params, Class<T> clazz, Response.Listener<T> listener,
			Response.ErrorListener errorListener) {
		this(Method.GET, url, params, clazz, listener, errorListener);
	}

	public GsonRequest(int method, String url, Map<String, String> params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, method == Method.GET ? withQuery(url, withoutNulls(params)) : url, errorListener);
		mClazz = clazz;
		// GET gets an empty map, so parameters already in the URL are not also sent as a body.
		mParams = method == Method.GET ? new HashMap<String, String>() : withoutNulls(params);
		mListener = listener;
		// a second try could make the backend do a POST twice
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1));
	}

	/**
	 * Copies the entries with a non-null value into a new map; a null map gives an empty one, so
	 * callers may pass null.
	 */
	static Map<String, String> withoutNulls(Map<String, String> params) {
		Map<String, String> result = new HashMap<String, String>();
		if (params != null) {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry.getValue() != null) {
					result.put(entry.getKey(), entry.getValue());
				}
			}
		}
		return result;
	}

	private static String withQuery(String url, Map<String, String> params) {
		if (params.isEmpty()) {
			return url;
		}
		// Uses & when the URL already has a query, else ?; url "a?x=1" with {q: "b c"} builds
		// "a?x=1&q=b+c&", and the trailing & is cut off before returning.
		StringBuilder sb = new StringBuilder(url).append(url.contains("?") ? '&' : '?');
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8")).append('&');
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		return sb.substring(0, sb.length() - 1);
	}

	@Override
	protected Map<String, String> getParams() {
		return mParams;
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		return parse(response, mClazz);
	}

	/**
	 * Reads an answer's body into clazz; an empty body gives a new instance.
	 */
	static <T> Response<T> parse(NetworkResponse response, Class<T> clazz) {
		try {
			// The charset comes from the Content-Type header, falling back to UTF-8.
			String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
			T result = new Gson().fromJson(json, clazz);
			// Requires clazz to have an accessible no-argument constructor; if it doesn't, the
			// exceptions caught below become a ParseError.
			if (result == null) {
				result = clazz.newInstance();
			}
			return Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		} catch (JsonSyntaxException e) {
			return Response.error(new ParseError(e));
		} catch (InstantiationException e) {
			return Response.error(new ParseError(e));
		} catch (IllegalAccessException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

}
