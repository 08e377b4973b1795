/*
 * Formats numbers and checks text for JSON syntax or a mobile number pattern.
 */
package com.zenrivan.android.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 通用工具
 */
public class CommonUtils {

	/** 整数金额去掉小数部分，如 10.0 显示为 10 **/
	public static String doubleTrans(double d) {
		// Example: 10.0 gives "10", while 10.5 gives "10.5".
		if (Math.round(d) - d == 0) {
			return String.valueOf((long) d);
		}
		return String.valueOf(d);
	}

	/** 是否为JSON格式的文本 **/
	public static boolean isJsonFormat(String str) {
		if (str == null) {
			return false;
		}
		String s = str.trim();
		try {
			// A leading [ is parsed as an array and anything else as an object, so a bare number
			// or string returns false.
			if (s.startsWith("[")) {
				new JSONArray(s);
			} else {
				new JSONObject(s);
			}
			return true;
		} catch (JSONException e) {
			return false;
		}
	}

	/** 是否为手机号 **/
	public static boolean isMobileNo(String mobiles) {
		if (mobiles == null) {
			return false;
		}
		// Needs exactly 11 digits, starting with 1 and with a second digit from 3 to 9.
		return Pattern.matches("^1[3-9]\\d{9}$", mobiles);
	}
}
