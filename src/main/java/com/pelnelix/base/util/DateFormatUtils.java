package com.pelnelix.base.util;

import java.util.Date;

import com.pelnelix.base.App;
import com.pelnelix.care.R;

public class DateFormatUtils {

	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * A time in milliseconds told relative to now: just now, minutes, hours or days ago, then the date.
	 */
	public static String getTimeFormatText(long time) {
		long diff = System.currentTimeMillis() - time;
		if (diff < MINUTE) {
			return App.getContext().getString(R.string.sdk_time_just_now);
		} else if (diff < HOUR) {
			return App.getContext().getString(R.string.sdk_time_minutes_ago, diff / MINUTE);
		} else if (diff < DAY) {
			return App.getContext().getString(R.string.sdk_time_hours_ago, diff / HOUR);
		} else if (diff < 30 * DAY) {
			return App.getContext().getString(R.string.sdk_time_days_ago, diff / DAY);
		}
		return DateUtils.getDate(new Date(time));
	}

}
