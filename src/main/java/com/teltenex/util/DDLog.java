/*
 * Writes debug messages to logcat under one tag, only when DDConfig.DEBUG is true.
 */
package com.teltenex.util;

import android.util.Log;

/**
 * 日志，DDConfig.DEBUG为true时打印
 */
public class DDLog {

	private static final String TAG = "DDLog";

	public static void d(String msg) {
		if (DDConfig.DEBUG) {
			Log.d(TAG, msg);
		}
	}
}
