/*
 * Static string checks and formatters: a blank test, phone and password patterns, phone masking,
 * seconds removal, place-suffix trimming, list joining, and lenient number parsing that returns 0
 * instead of throwing.
 */
package com.zenrivan.android.util;

import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtils {

	public static boolean isEmpty(String str) {
		// Whitespace-only strings count as empty.
		return str == null || str.trim().length() == 0;
	}

	/** 手机号：1开头的11位数字 **/
	public static boolean isPhone(String str) {
		if (str == null) {
			return false;
		}
		// Looser than CommonUtils.isMobileNo, because any second digit is accepted.
		return Pattern.matches("^1\\d{10}$", str);
	}

	/** 密码：6到16位字母或数字 **/
	public static boolean isPassWord(String str) {
		if (str == null) {
			return false;
		}
		return Pattern.matches("^[A-Za-z0-9]{6,16}$", str);
	}

	/** 手机号中间四位隐藏，如 138****1234 **/
	public static String telPass(String tel) {
		// Null or fewer than 11 characters comes back unchanged; longer input keeps everything
		// from index 7 on.
		if (tel == null || tel.length() < 11) {
			return tel;
		}
		return tel.substring(0, 3) + "****" + tel.substring(7);
	}

	/** 去掉时间中的秒，如 2015-01-01 12:30:00 显示为 2015-01-01 12:30 **/
	public static String delM(String time) {
		if (time == null) {
			return "";
		}
		// Strips only when the string ends in h:m:s with an optional fraction, e.g. "12:30:45.5"
		// gives "12:30", and "12:30" stays as it is.
		if (Pattern.matches("^.*\\d{1,2}:\\d{1,2}:\\d{1,2}(\\.\\d+)?$", time)) {
			return time.substring(0, time.lastIndexOf(":"));
		}
		return time;
	}

	/** 去掉省、市的后缀，如 广东省 为 广东，深圳市 为 深圳 **/
	public static String placeToString(String place) {
		if (place == null) {
			return "";
		}
		String s = place.trim();
		// The length check keeps a lone 省 or 市 intact, and only one trailing character is removed.
		if (s.length() > 1 && (s.endsWith("省") || s.endsWith("市"))) {
			return s.substring(0, s.length() - 1);
		}
		return s;
	}

	/** 配套设施：以逗号、竖线分隔的各项以顿号连接 **/
	public static String parseMatching(String str) {
		if (str == null) {
			return "";
		}
		// Splits on ASCII comma, full-width comma or |, and drops blank items, e.g. "wifi,
		// parking||pool" gives "wifi、parking、pool".
		String[] items = str.split("[,，|]");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() == 0) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append("、");
			}
			sb.append(item);
		}
		return sb.toString();
	}

	public static int toInt(Object obj) {
		if (obj == null) {
			return 0;
		}
		try {
			// Parses as a double and then truncates, so "3.9" gives 3 and "-2.5" gives -2;
			// unparsable text gives 0.
			return (int) Double.parseDouble(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static double toDouble(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return Double.parseDouble(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static float toFloat(String str) {
		if (str == null) {
			return 0;
		}
		try {
			return Float.parseFloat(str.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
