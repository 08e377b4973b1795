/*
 * Closes any Closeable, skipping null and swallowing any IOException that close throws.
 */
package com.zenrivan.android.update;

import java.io.Closeable;
import java.io.IOException;

/**
 * 关闭流，忽略异常
 */
public class CloseUtils {

	public static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// 忽略
			}
		}
	}
}
