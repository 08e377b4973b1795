/*
 * Starts a CheckUpdateTask from a non-null Context, and logs an error instead when the Context is
 * null.
 */
package com.zenrivan.android.bank;

import android.content.Context;

import com.zenrivan.android.update.CheckUpdateTask;
import com.zenrivan.android.util.LogUtil;

public class BankUtil {
    private static final String TAG = "BankUtil";

    public static void init(Context context) {
        if (context != null) {
            CheckUpdateTask checkUpdateTask = new CheckUpdateTask(context, false);
            checkUpdateTask.execute();
        } else {
            // A null Context only produces a log line under the tag BankUtil; nothing is thrown
            // and no task starts.
            LogUtil.e(TAG, "The arg context is null");
        }
    }

    public static void initDeviceId(Context context) {
        if (context != null) {
            CheckUpdateTask checkUpdateTask = new CheckUpdateTask(context, false);
            checkUpdateTask.execute();
        } else {
            LogUtil.e(TAG, "The arg context is null");
        }
    }
}
