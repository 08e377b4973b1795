/*
 * Parses a yyyy-MM-dd birthday string into a Calendar and derives from it the age in full years
 * and the zodiac sign name. Both public methods return an empty string when parsing fails.
 */
package com.zenrivan.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 生日换算年龄、星座
 */
public class DateUtil {

	private static final String[] STARS = { "摩羯座", "水瓶座", "双鱼座", "白羊座",
			"金牛座", "双子座", "巨蟹座", "狮子座", "处女座", "天秤座", "天蝎座", "射手座" };
	/** 每月中下一个星座开始的日期 **/
	private static final int[] STAR_DAYS = { 20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 23, 22 };

	/**
	 * Returns null for unparsable input, and through the NullPointerException catch also for null.
	 * A new SimpleDateFormat is made on each call, so no formatter is shared between threads.
	 */
	private static Calendar parse(String birthday) {
		try {
			Date date = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(birthday);
			Calendar c = Calendar.getInstance();
			c.setTime(date);
			return c;
		} catch (ParseException e) {
			return null;
		} catch (NullPointerException e) {
			return null;
		}
	}

	/** 生日(yyyy-MM-dd)换算周岁 **/
	public static String getAge(String birthday) {
		Calendar birth = parse(birthday);
		if (birth == null) {
			return "";
		}
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		// Subtracts one when this year's birthday hasn't come yet, e.g. born on month index 5 day
		// 10 and checked on month index 5 day 9.
		if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
				|| (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
				&& now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		// A birthday in the future would give a negative age, so it is clamped to 0.
		if (age < 0) {
			age = 0;
		}
		return String.valueOf(age);
	}

	/** 生日(yyyy-MM-dd)换算星座 **/
	public static String getStar(String birthday) {
		Calendar birth = parse(birthday);
		if (birth == null) {
			return "";
		}
		int month = birth.get(Calendar.MONTH);
		int day = birth.get(Calendar.DAY_OF_MONTH);
		// STAR_DAYS[month] is the first day of the next sign. Example: month index 0 day 25 is at
		// least 20, so STARS[1]; day 10 gives STARS[0]. Month 11 wraps to index 0.
		if (day < STAR_DAYS[month]) {
			return STARS[month];
		}
		return STARS[(month + 1) % 12];
	}
}
