/*
 * Static wrappers that send messages to Android's Log, gated by one constant switch.
 */
package com.zenredor.sport.util;

import android.util.Log;

public class LogUtil {

	/**
	 * Every message is logged under this one Android tag; the caller's tag only becomes part of
	 * the message text.
	 */
	public static final String TAG = "LogUtil";
	// 管理总LOG开关
	private static final boolean LOGGER = true;

	/**
	 * For example, v("Main", "start") logs "Main-->start" at verbose level under "LogUtil".
	 */
	public static void v(String tag, String msg) {
		if (LOGGER)
			Log.v(TAG, tag + "-->" + msg);
	}

	public static void d(String tag, String msg) {
		if (LOGGER)
			Log.d(TAG, tag + "-->" + msg);
	}

	public static void i(String tag, String msg) {
		if (LOGGER)
			Log.i(TAG, tag + "-->" + msg);
	}

	public static void w(String tag, String msg) {
		if (LOGGER)
			Log.v(TAG, tag + "-->" + msg);
	}

	public static void e(String tag, String msg) {
		if (LOGGER)
			Log.e(TAG, tag + "-->" + msg);
	}

	public static void e(String tag, String msg, Throwable tr) {
		if (LOGGER)
			Log.e(TAG, tag + "-->" + msg);
	}

}
