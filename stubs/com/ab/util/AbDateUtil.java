// Stand-in for the andbase library's AbDateUtil (not served by any registry): written from this app's calls.
package com.ab.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class AbDateUtil {

	public static final String dateFormatYMD = "yyyy-MM-dd";

	private static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

	private static final String[] WEEK_NAMES = { "周日", "周一", "周二", "周三", "周四", "周五", "周六" };

	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}

	/** Parses strDate with format; null when it does not parse. */
	public static Date getDateByFormat(String strDate, String format) {
		try {
			return new SimpleDateFormat(format).parse(strDate);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getStringByFormat(Date date, String format) {
		return new SimpleDateFormat(format).format(date);
	}

	public static String getStringByFormat(long milliseconds, String format) {
		return new SimpleDateFormat(format).format(new Date(milliseconds));
	}

	/** The weekday of strDate as "周一" ... "周日"; null when it does not parse. */
	public static String getWeekNumber(String strDate, String format) {
		Date date = getDateByFormat(strDate, format);
		if (date == null) {
			return null;
		}
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		return WEEK_NAMES[c.get(Calendar.DAY_OF_WEEK) - 1];
	}

	/**
	 * Takes a local "yyyy-MM-dd HH:mm:ss" time and returns a Date whose local fields show the same
	 * instant in GMT, so formatting it gives the GMT wall-clock time.
	 */
	public static Date LocalToGTM(String localDate) {
		Date date = getDateByFormat(localDate, dateFormatYMDHMS);
		if (date == null) {
			return null;
		}
		long time = date.getTime();
		return new Date(time - TimeZone.getDefault().getOffset(time));
	}
}
