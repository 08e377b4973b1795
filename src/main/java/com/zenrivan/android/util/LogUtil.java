/*
 * Thin wrappers over android.util.Log. String.valueOf turns a null message into the text "null",
 * so a null message is still logged.
 */
package com.zenrivan.android.util;

import android.util.Log;

/**
 * 日志
 */
public class LogUtil {

	private static final String TAG = "zenrivan";

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void e(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void i(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}
}
