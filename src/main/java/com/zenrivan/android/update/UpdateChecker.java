/*
 * Two static entry points that start a CheckUpdateTask: one silent, for background checks, and one
 * with a progress dialog and result toasts. Both log a null context instead of starting the task.
 */
package com.zenrivan.android.update;

import android.content.Context;

import com.zenrivan.android.util.LogUtil;

public class UpdateChecker {

	private static final String TAG = "UpdateChecker";

	/**
	 * 
	 * The method of checking for update in background without progress dialog.
	 * 
	 * @param context
	 *            the context to check for update
	 */
	public static void checkForUpdate(Context context) {

		// Passing false suppresses the progress dialog and the no-update and failure toasts.
		if (context != null) {
			// 异步执行检查更新任务
			new CheckUpdateTask(context, false).execute();
		} else {
			LogUtil.e(TAG, "The arg context is null");
		}

	}

	/**
	 * 
	 * The method of checking for update in foreground with progress dialog.
	 * 
	 * @param context
	 *            the context to check for update
	 */
	public static void checkForUpdateWithDialog(Context context) {

		// Passing true makes the task cast the context to BaseActivity to show toasts, so the
		// context must be one.
		if (context != null) {
			// 异步执行检查更新任务
			new CheckUpdateTask(context, true).execute();
		} else {
			LogUtil.e(TAG, "The arg context is null");
		}

	}

}
