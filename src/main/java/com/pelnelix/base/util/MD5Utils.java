package com.pelnelix.base.util;

import java.security.MessageDigest;

public class MD5Utils {

	/**
	 * Lowercase hex MD5 of the UTF-8 text; an empty or null text gives "".
	 */
	public static String getMD5(String str) {
		if (StringUtils.isEmpty(str)) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

}
