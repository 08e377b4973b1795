/*
 * Reads this app's own versionCode from the PackageManager, and returns 0 when the lookup of its
 * own package fails.
 */
package com.zenrivan.android.update;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用版本
 */
public class AppUtils {

	/** 当前版本号，取不到时为0 **/
	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}
}
