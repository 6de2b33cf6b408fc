package com.pelnelix.base.util;

public class TimeUtils {

	/**
	 * Whole minutes in a span of milliseconds.
	 */
	public static long getMinutes(long millis) {
		return millis / (60 * 1000L);
	}

}
