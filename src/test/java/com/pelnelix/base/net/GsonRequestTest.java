/*
 * Checks GsonRequest, RequestManager.showError and MultipartRequest under Robolectric with no
 * network. It covers how parameters become a GET query or a POST form body, and how response bytes
 * turn into a model, a fresh empty model or a ParseError. It also checks which toast an error
 * shows and how a multipart body with text and file parts is laid out.
 */
package com.pelnelix.base.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.pelnelix.base.model.VoidModel;
import com.pelnelix.care.R;
import com.pelnelix.care.model.AccessToken;

@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

	/**
	 * A value with a space checks form encoding, and a null value checks that the pair is dropped.
	 */
	private static Map<String, String> params() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", "138 0000");
		params.put("imei", null);
		return params;
	}

	@Test
	public void getParamsGoIntoTheQueryAndNullsAreLeftOut() throws Exception {
		GsonRequest<VoidModel> get = new GsonRequest<VoidModel>("http://api.example/users/show.json?a=1", params(),
				VoidModel.class, null, null);
		assertEquals(Request.Method.GET, get.getMethod());
		// Parameters are appended after the URL's existing query with "&", the space becomes "+"
		// and the null imei is absent.
		assertEquals("http://api.example/users/show.json?a=1&mobile=138+0000", get.getUrl());
		assertEquals(null, get.getBody());

		GsonRequest<VoidModel> post = new GsonRequest<VoidModel>(Request.Method.POST, "http://api.example/x.json",
				params(), VoidModel.class, null, null);
		assertEquals("http://api.example/x.json", post.getUrl());
		// A POST keeps the URL as given and form-encodes the same pairs into the body, each
		// followed by "&".
		assertEquals("mobile=138+0000&", new String(post.getBody(), "UTF-8"));
	}

	@Test
	public void answersParseIntoTheModelAndAnEmptyBodyIntoANewOne() {
		GsonRequest<AccessToken> request = new GsonRequest<AccessToken>(Request.Method.POST, "http://api.example/t",
				null, AccessToken.class, null, null);
		Response<AccessToken> ok = request.parseNetworkResponse(new NetworkResponse(
				"{\"access_token\":\"abc\",\"is_guest\":true,\"chat_id\":\"7\"}".getBytes()));
		assertEquals("abc", ok.result.getAccessToken());
		assertTrue(ok.result.isGuest());
		assertEquals("7", ok.result.getChatId());

		// An empty body yields a new model with default values rather than a null result, so
		// isGuest is false.
		Response<AccessToken> empty = request.parseNetworkResponse(new NetworkResponse(new byte[0]));
		assertNotNull(empty.result);
		assertFalse(empty.result.isGuest());

		// Truncated JSON comes back as a ParseError in the response's error, not as an exception.
		Response<AccessToken> broken = request.parseNetworkResponse(new NetworkResponse("[1,".getBytes()));
		assertTrue(broken.error instanceof ParseError);
	}

	@Test
	public void anErrorBodyShowsTheBackendsMessageAndNoAnswerShowsTheNetworkError() {
		// A 400 answer's error_message text is what the toast shows.
		RequestManager.showError(new NetworkResponse(400,
				"{\"error_id\":20001,\"error_message\":\"Wrong password\"}".getBytes(), null, false));
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());

		// A null response, meaning no answer at all, falls back to the unreachable-network string.
		RequestManager.showError(null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.sdk_network_error_unreachable), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void multipartBodyKeepsTextPartsAndEveryFileOfAKey() throws Exception {
		File dir = new File(System.getProperty("java.io.tmpdir"));
		File first = File.createTempFile("card", ".jpg", dir);
		File second = File.createTempFile("card", ".jpg", dir);
		FileOutputStream out = new FileOutputStream(first);
		out.write("FIRST".getBytes());
		out.close();
		out = new FileOutputStream(second);
		out.write("SECOND".getBytes());
		out.close();

		MultipartRequestParams params = new MultipartRequestParams();
		params.put("oauth_token", "tok");
		params.put("picture", first);
		params.put("picture", second);
		// A null file under the same key is added too, and the body must still build with both
		// real files.
		params.put("picture", (File) null);
		MultipartRequest<VoidModel> request = new MultipartRequest<VoidModel>(Request.Method.POST,
				"http://api.example/users/auth_pro.json", params, VoidModel.class, null, null);

		String type = request.getBodyContentType();
		assertTrue(type.startsWith("multipart/form-data; boundary="));
		// The boundary is read back from the content type so the part delimiters can be checked.
		String boundary = type.substring(type.indexOf('=') + 1);
		String body = new String(request.getBody(), "UTF-8");
		assertTrue(body.contains("--" + boundary + "\r\nContent-Disposition: form-data; name=\"oauth_token\"\r\n"));
		assertTrue(body.contains("\r\n\r\ntok\r\n"));
		// Each file part carries its own filename, with image/jpeg taken from the .jpg name,
		// followed by the file bytes.
		assertTrue(body.contains("name=\"picture\"; filename=\"" + first.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\nFIRST\r\n"));
		assertTrue(body.contains("name=\"picture\"; filename=\"" + second.getName() + "\"\r\nContent-Type: image/jpeg\r\n\r\nSECOND\r\n"));
		// The body closes with the boundary followed by "--".
		assertTrue(body.endsWith("--" + boundary + "--\r\n"));
	}

}
