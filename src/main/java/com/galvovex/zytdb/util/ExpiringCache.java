package com.galvovex.zytdb.util;

import android.os.SystemClock;

import java.util.HashMap;

/**
 * Strings kept in memory for a given number of seconds.
 */
public class ExpiringCache {
	private final HashMap<String, String> values = new HashMap<String, String>();
	private final HashMap<String, Long> deadlines = new HashMap<String, Long>();

	public synchronized void put(String key, String value, int seconds) {
		values.put(key, value);
		deadlines.put(key, SystemClock.elapsedRealtime() + seconds * 1000L);
	}

	/** The value put under key, or null when none was put or its time has passed. */
	public synchronized String getAsString(String key) {
		Long deadline = deadlines.get(key);
		if (deadline == null || SystemClock.elapsedRealtime() >= deadline) {
			values.remove(key);
			deadlines.remove(key);
			return null;
		}
		return values.get(key);
	}
}
