// Stand-in for the andbase library's AbStrUtil (not served by any registry): written from this app's calls.
package com.ab.util;

public class AbStrUtil {

	/** True for null, "" and strings of blanks only. */
	public static boolean isEmpty(String str) {
		return str == null || str.trim().length() == 0;
	}
}
