/*
 * Keeps one Volley RequestQueue for the whole app and adds or cancels requests on it. The queue is
 * built only once, either by init or lazily by the first call that needs it.
 */
package com.zalmelia.http.volley;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zalmelia.application.ZalmeliaApplication;

/**
 * Holds the single Volley request queue; made on init, or on first use from the application
 * context.
 */
public class RequestManager {
	private static RequestQueue mRequestQueue;

	private RequestManager() {
	}

	public static synchronized void init(Context context) {
		if (mRequestQueue == null) {
			// The application context is kept, so the queue does not hold on to an activity.
			mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
		}
	}

	private static synchronized RequestQueue getRequestQueue() {
		if (mRequestQueue == null) {
			// This lazy path runs when init was never called, and it needs
			// ZalmeliaApplication.context to be set already.
			init(ZalmeliaApplication.context);
		}
		return mRequestQueue;
	}

	public static void addRequest(Request<?> request) {
		getRequestQueue().add(request);
	}

	/**
	 * Cancels every queued or running request with this tag; a null tag cancels nothing.
	 */
	public static void cancelRequest(Object tag) {
		if (tag == null) {
			return;
		}
		getRequestQueue().cancelAll(tag);
	}
}
