/*
 * Converts dp to px rounding to nearest (e.g. 16 dp at density 2.0 gives 32) and reads the current
 * screen width in pixels, which changes with rotation.
 */
package com.zenrivan.android.util;

import android.content.Context;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtil {

	/** dp转px **/
	public static int dp2px(Context context, float dp) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	/** 屏幕宽度(px) **/
	public static int getScreenWidthPix(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}
}
