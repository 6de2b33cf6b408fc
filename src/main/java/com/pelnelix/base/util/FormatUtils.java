package com.pelnelix.base.util;

public class FormatUtils {

	/**
	 * A mainland mobile number: 11 digits starting with 1.
	 */
	public static boolean isMobile(String mobile) {
		return mobile != null && mobile.matches("1\\d{10}");
	}

	/**
	 * Pads a date or time field to two digits.
	 */
	public static String parseDateItem(int item) {
		return item < 10 ? "0" + item : String.valueOf(item);
	}

}
