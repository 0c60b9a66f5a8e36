package com.galvovex.zytdb.common;

import java.util.Map;

public class MapUtils {
	/** The value under key as text, or null when there is none. */
	public static String getString(Map<String, ?> map, String key) {
		Object value = map.get(key);
		return value == null ? null : value.toString();
	}

	/** The value under key as a whole number, or 0 when there is none or it is no number. */
	public static int getInteger(Map<String, ?> map, String key) {
		try {
			return Integer.parseInt(getString(map, key));
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
