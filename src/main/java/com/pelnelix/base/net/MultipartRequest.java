/*
 * Builds a multipart/form-data body by hand from MultipartRequestParams: every text value first,
 * then every file, each as its own part between boundary lines. The answer is parsed with
 * GsonRequest.parse. The whole body, files included, is read into memory on each getBody call.
 */
package com.pelnelix.base.net;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;

/**
 * A multipart/form-data request (text fields and files) whose JSON answer Gson reads into T.
 */
public class MultipartRequest<T> extends Request<T> {

	/**
	 * Thirty-second timeout; the constructor's retry policy allows no retries.
	 */
	private static final int TIMEOUT_MS = 30000;

	/**
	 * Fixed per request at construction, so getBodyContentType and getBody use the same boundary.
	 */
	private final String mBoundary = "----CareBoundary" + System.currentTimeMillis();
	private final MultipartRequestParams mParams;
	private final Class<T> mClazz;
	private final Response.Listener<T> mListener;

	public MultipartRequest(int method, String url, MultipartRequestParams params, Class<T> clazz,
			Response.Listener<T> listener, Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mParams = params;
		mClazz = clazz;
		mListener = listener;
		setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1));
	}

	@Override
	public String getBodyContentType() {
		return "multipart/form-data; boundary=" + mBoundary;
	}

	@Override
	public byte[] getBody() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			for (Map.Entry<String, List<String>> entry : mParams.getStringParams().entrySet()) {
				for (String value : entry.getValue()) {
					write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n" + value + "\r\n");
				}
			}
			for (Map.Entry<String, List<File>> entry : mParams.getFileParams().entrySet()) {
				for (File file : entry.getValue()) {
					// Only names ending in .jpg or .jpeg, in any case, are labelled image/jpeg;
					// every other file goes as application/octet-stream.
					write(out, "--" + mBoundary + "\r\nContent-Disposition: form-data; name=\"" + entry.getKey()
							+ "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: "
							+ (file.getName().matches("(?i).*\\.jpe?g") ? "image/jpeg" : "application/octet-stream")
							+ "\r\n\r\n");
					InputStream in = new FileInputStream(file);
					try {
						byte[] buffer = new byte[8192];
						int n;
						// Copies the file in 8 KB chunks until read reports the end of the stream.
						while ((n = in.read(buffer)) > 0) {
							out.write(buffer, 0, n);
						}
					} finally {
						in.close();
					}
					write(out, "\r\n");
				}
			}
			// The closing delimiter ends in -- to mark the end of the whole body.
			write(out, "--" + mBoundary + "--\r\n");
		} catch (IOException e) {
			// An unreadable or missing file surfaces from getBody as an unchecked
			// IllegalStateException.
			throw new IllegalStateException(e);
		}
		return out.toByteArray();
	}

	private static void write(ByteArrayOutputStream out, String text) throws IOException {
		out.write(text.getBytes("UTF-8"));
	}

	@Override
	protected Response<T> parseNetworkResponse(NetworkResponse response) {
		return GsonRequest.parse(response, mClazz);
	}

	@Override
	protected void deliverResponse(T response) {
		mListener.onResponse(response);
	}

}
