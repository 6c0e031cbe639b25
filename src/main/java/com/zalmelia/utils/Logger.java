/*
 * Wraps android.util.Log with a fixed tag prefix and printf-style message formatting. The varargs
 * methods format the message through getInputString before logging. The Throwable overloads pass
 * their text straight through.
 */
package com.zalmelia.utils;

import android.util.Log;

public class Logger {

	private static final int LEVEL = 2;

	private static final String TAG = "Zalmelia-App";

	private static final boolean logFlag = true;

	public static final boolean DEBUG = logFlag;

	/**
	 * Tag becomes "Zalmelia-App:" plus the caller's tag, for example "Zalmelia-App:Chat".
	 */
	public static void v(String tag, String format, Object... args) {
		String msg = getInputString(format, args);
		tag = TAG + ":" + tag;
		Log.v(tag, msg);
	}

	public static void d(String tag, String format, Object... args) {
		String msg = getInputString(format, args);
		tag = TAG + ":" + tag;
		Log.d(tag, msg);
	}

	/**
	 * This text is not formatted, so percent signs are logged literally.
	 */
	public static void d(String tag, String string, Throwable tr) {
		tag = TAG + ":" + tag;
		Log.d(tag, string, tr);
	}

	public static void e(String tag, String format, Object... args) {
		String msg = getInputString(format, args);
		tag = TAG + ":" + tag;
		Log.e(tag, msg);
	}

	public static void i(String tag, String format, Object... args) {
		String msg = getInputString(format, args);
		tag = TAG + ":" + tag;
		Log.i(tag, msg);
	}
	
	public static void i(String tag, String string, Throwable tr) {
		tag = TAG + ":" + tag;
		Log.i(tag, string, tr);
	}

	/**
	 * A null format gives "null log format". A format error, such as "%d" given a string argument,
	 * is swallowed and the message is empty. For example, format "id=%d" with argument 5 gives
	 * "id=5".
	 */
	private static String getInputString(String format, Object... args) {
		if (format == null) {
			return "null log format";
		}
		String msg = "";
		try {
			msg = String.format(format, args);
		} catch (Exception e) {
		}
		return msg;
	}
}
