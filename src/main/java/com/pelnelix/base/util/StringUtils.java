/*
 * Small string helpers: an empty test, lenient integer parsing and UTF-8 decoding of bytes.
 */
package com.pelnelix.base.util;

import java.nio.charset.Charset;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static int str2Int(String str, int defValue) {
		try {
			// Null input throws inside the try, so null, non-numeric or out-of-range text all
			// return defValue; " 42 " gives 42.
			return Integer.parseInt(str.trim());
		} catch (Exception e) {
			return defValue;
		}
	}

	public static String bytes2Str(byte[] bytes) {
		return bytes == null ? null : new String(bytes, Charset.forName("UTF-8"));
	}

}
