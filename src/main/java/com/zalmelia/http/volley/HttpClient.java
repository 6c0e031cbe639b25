/*
 * Sends string requests through a shared request queue and wraps Volley's success and error
 * callbacks in one listener type. loadData shows a toast when there is no network but still
 * builds, tags and queues the request. Before queuing, it adds a current-millisecond timestamp to
 * the parameter map. OnRequestListener turns Volley's two callbacks into onSuccess and onError,
 * and logs the formatted response in debug builds.
 */
package com.zalmelia.http.volley;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalmelia.R;
import com.zalmelia.application.ZalmeliaApplication;
import com.zalmelia.config.AppConfig;
import com.zalmelia.utils.BasicUtils;
import com.zalmelia.utils.JsonFormat;

import java.util.HashMap;
import java.util.Map;

public class HttpClient {
	private static Context mContext;
	private Map<String, String> errorCode = new HashMap<String, String>();

	/**
	 * Stores the context in a static field shared across the class.
	 */
	public static void init(Context mContext) {
		HttpClient.mContext = mContext;
	}

	public abstract static class OnRequestListener<T> implements Response.Listener<T>,
			Response.ErrorListener {
		@Override
		public void onResponse(T response) {
			// The debug log casts the response to String, so with DEBUG on a listener of any other
			// type fails here before onSuccess runs.
			if (AppConfig.DEBUG)
				Log.e("yivs_http",
						"http返回参数:"
								+ JsonFormat.format((String) response));
			onSuccess(response);
		}

		protected abstract void onSuccess(T response);

		@Override
		public void onErrorResponse(VolleyError error) {
			onError(error);
		}

		protected abstract void onError(VolleyError error);

	}

	public static HttpRequest loadData(String url, Map<String, String> params,
			Object tag, OnRequestListener<String> requestCallBack) {
		HttpRequest request = null;
		if (!BasicUtils.hasNetwork(ZalmeliaApplication.context)) {
			BasicUtils.showToast(R.string.net_error,
					Toast.LENGTH_SHORT);
		}
		request = new HttpRequest(url, params, requestCallBack, requestCallBack,
				false);
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("timestamp",String.valueOf(System.currentTimeMillis()));
		if (AppConfig.DEBUG && params != null) {
			Log.e("yivs_http", "http请求接口:url:" + url + " params:"
					+ params.toString());
		}
		if (tag != null) {
			request.setTag(tag);
		}
		RequestManager.addRequest(request);
		return request;
	}

}
