// Stand-in for the isuper icache library's StrUtil (not served by any registry): written from this app's calls.
package com.isuper.icache.utils;

public class StrUtil {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}
}
