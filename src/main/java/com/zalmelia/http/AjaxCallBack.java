/*
 * Callback with empty default bodies. FinalHttp posts onStart first, then any onLoading calls,
 * then exactly one of onSuccess or onFailure.
 */
package com.zalmelia.http;

/**
 * FinalHttp 请求的回调，全部在主线程执行；需要哪个重写哪个
 */
public abstract class AjaxCallBack<T> {

	public void onStart() {
	}

	/**
	 * count is the total body length (-1 when the server does not say), current the bytes read.
	 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/**
	 * t is the cause (null for a non-200 reply), strMsg a short description of it.
	 */
	public void onFailure(Throwable t, String strMsg) {
	}
}
