/*
 * Volley request that posts the given params map as a form, adds the saved auth token as a header,
 * and decodes the reply bytes into a String for the listener.
 */
package com.zalmelia.http.volley;

import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.zalmelia.utils.Constants;
import com.zalmelia.utils.SharedPreferencesUtil;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * Volley POST request that sends its params map as a form and answers with the body string.
 */
public class HttpRequest extends Request<String> {
	private final Response.Listener<? super String> mListener;
	// Kept by reference: params the caller adds after construction (the timestamp) are sent too.
	private final Map<String, String> mParams;

	public HttpRequest(String url, Map<String, String> params,
			Response.Listener<? super String> listener,
			Response.ErrorListener errorListener, boolean shouldCache) {
		// Errors reach errorListener through the base class; only the success listener is kept
		// here, for deliverResponse.
		super(Method.POST, url, errorListener);
		this.mListener = listener;
		this.mParams = params;
		// shouldCache decides whether Volley may store this request's reply and answer it from its
		// cache.
		setShouldCache(shouldCache);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		// Volley's default body encodes this map as a form; a null map gives no body.
		return mParams;
	}

	/**
	 * The auth token saved at login/refresh goes with every request once there is one.
	 */
	@Override
	public Map<String, String> getHeaders() throws AuthFailureError {
		Map<String, String> headers = new HashMap<String, String>();
		// The token is read from preferences on every call, so a token saved later is used by the
		// next request that builds its headers.
		String authToken = SharedPreferencesUtil.getInstance().getString(Constants.AUTH_TOKEN_SP);
		if (!TextUtils.isEmpty(authToken)) {
			headers.put("authToken", authToken);
		}
		return headers;
	}

	@Override
	protected Response<String> parseNetworkResponse(NetworkResponse response) {
		try {
			// Uses the charset named in the Content-Type header, or UTF-8 when none is given; an
			// unknown charset name throws and becomes a ParseError.
			String charset = HttpHeaderParser.parseCharset(response.headers, "UTF-8");
			String parsed = new String(response.data, charset);
			return Response.success(parsed, HttpHeaderParser.parseCacheHeaders(response));
		} catch (UnsupportedEncodingException e) {
			return Response.error(new ParseError(e));
		}
	}

	@Override
	protected void deliverResponse(String response) {
		// A null listener drops the reply silently.
		if (mListener != null) {
			mListener.onResponse(response);
		}
	}
}
