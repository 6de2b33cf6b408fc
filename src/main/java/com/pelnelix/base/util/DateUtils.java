/*
 * Formats dates with the DateStyle patterns and reads single calendar fields from a Date. Each
 * field read builds a fresh Calendar in the default time zone, so results follow the device's
 * current zone and locale.
 */
package com.pelnelix.base.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	public static String dateToString(Date date, DateStyle style) {
		// A new formatter per call means no SimpleDateFormat instance is shared between threads.
		return new SimpleDateFormat(style.getValue(), Locale.getDefault()).format(date);
	}

	public static String getDate(Date date) {
		return dateToString(date, DateStyle.YYYY_MM_DD);
	}

	public static int getYear(Date date) {
		return get(date, Calendar.YEAR);
	}

	/**
	 * The month from 1 to 12.
	 */
	public static int getMonth(Date date) {
		// Calendar.MONTH counts from 0, so January's 0 becomes 1.
		return get(date, Calendar.MONTH) + 1;
	}

	public static int getDay(Date date) {
		return get(date, Calendar.DAY_OF_MONTH);
	}

	public static int getHour(Date date) {
		// HOUR_OF_DAY runs 0 to 23, so 3 pm reads as 15.
		return get(date, Calendar.HOUR_OF_DAY);
	}

	public static int getMinute(Date date) {
		return get(date, Calendar.MINUTE);
	}

	private static int get(Date date, int field) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(field);
	}

}
