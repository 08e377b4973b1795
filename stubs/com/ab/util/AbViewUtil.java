// Stand-in for the andbase library's AbViewUtil (not served by any registry): written from this app's calls.
package com.ab.util;

import android.content.Context;
import android.util.DisplayMetrics;

public class AbViewUtil {

	/** Width in pixels of the screen the sizes given to scale() were designed for. */
	private static final float DESIGN_WIDTH = 720f;

	public static int dip2px(Context context, float dipValue) {
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (dipValue * density + 0.5f);
	}

	/** Scales a size in design pixels (on a 720 px wide screen) to this screen's width. */
	public static int scale(Context context, float value) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		int width = Math.min(dm.widthPixels, dm.heightPixels);
		return Math.round(value * width / DESIGN_WIDTH);
	}
}
