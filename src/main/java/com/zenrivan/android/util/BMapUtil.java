/*
 * Lazily creates one shared instance that keeps the application context, never the Activity or
 * Service context passed in.
 */
package com.zenrivan.android.util;

import android.content.Context;

/**
 * 地图初始化单例
 */
public class BMapUtil {

	private static BMapUtil bMapUtil;

	private Context context;

	private BMapUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static BMapUtil getInstance(Context context) {
		if (bMapUtil == null) {
			bMapUtil = new BMapUtil(context);
		}
		return bMapUtil;
	}
}
