/*
 * Converts sizes to pixels, either from dip by screen density or by scaling a design size to the
 * narrower screen side against a 720 px design width.
 */
package com.zenrivan.android.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 尺寸换算
 */
public class AbViewUtil {

	/** 以此宽度(px)为设计稿宽度进行缩放 **/
	public static final float STANDARD_WIDTH = 720f;

	/** dip转px **/
	public static int dip2px(Context context, float dipValue) {
		float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncating rounds to nearest, e.g. 10 dip at density 1.5 gives 15.
		return (int) (dipValue * scale + 0.5f);
	}

	/** 按屏幕宽度缩放设计稿上的尺寸 **/
	public static int scale(Context context, float value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		// Using the shorter side gives the same result in either orientation, e.g. 100 on a
		// 1080-wide portrait screen gives 150.
		return Math.round(value * width / STANDARD_WIDTH);
	}
}
