/*
 * Reads display metrics, this app's versionName, and whether another package is installed, all
 * through platform Resources or the PackageManager.
 */
package com.zenrivan.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.DisplayMetrics;

import com.zenrivan.android.MApplication;

/**
 * 应用信息
 */
public class AppUtil {

	public static DisplayMetrics getDisplayMetrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** 当前版本名 **/
	public static String getVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Returns an empty string rather than null when this package's info can't be found.
			return "";
		}
	}

	/** 是否安装了某应用 **/
	public static boolean isInstallByread(String packageName) {
		try {
			// Uses the Application from MApplication, so no Context argument is needed; a
			// NameNotFoundException means the package is not installed.
			MApplication.getApplication().getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
