package com.galvovex.mobile.common;

public class StringUtils {
	/** True for null, empty or white-space-only text. */
	public static boolean isBlank(String text) {
		return text == null || text.trim().length() == 0;
	}
}
