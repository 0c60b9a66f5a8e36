/*
 * Checks DateUtils.transRelativeTime. A time 5 minutes ago reads as minutes, 3 hours ago reads as
 * hours, a fixed date reads as its day alone, and text that is not a time comes back unchanged.
 */
package com.galvovex.zytdb.common;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtilsTest {
	private static String before(long millis) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(System.currentTimeMillis() - millis));
	}

	@Test
	public void publishTimesReadAsMinutesHoursOrTheDate() {
		// The extra 30 seconds here, and the extra minute below, keep the elapsed time above the
		// whole count even if the call runs late.
		assertEquals("5分钟前", DateUtils.transRelativeTime(before(5 * 60 * 1000L + 30000)));
		assertEquals("3小时前", DateUtils.transRelativeTime(before(3 * 3600 * 1000L + 60000)));
		assertEquals("2026-12-01", DateUtils.transRelativeTime("2026-12-01 08:00:00"));
		assertEquals("昨天", DateUtils.transRelativeTime("昨天"));
	}
}
