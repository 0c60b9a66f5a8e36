package com.galvovex.zytdb.common;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
	private static final long MINUTE = 60 * 1000L;
	private static final long HOUR = 60 * MINUTE;
	private static final long DAY = 24 * HOUR;

	/**
	 * A publish time "yyyy-MM-dd HH:mm:ss" as the reader sees it: "N分钟前" within the hour,
	 * "N小时前" within the day, else its date. Text that is no such time is given back as it is.
	 */
	public static String transRelativeTime(String publishtime) {
		Date time;
		try {
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(publishtime);
		} catch (ParseException | NullPointerException e) {
			return publishtime;
		}
		long passed = System.currentTimeMillis() - time.getTime();
		if (passed < 0 || passed >= DAY) {
			return new SimpleDateFormat("yyyy-MM-dd").format(time);
		}
		if (passed < HOUR) {
			return passed / MINUTE + "分钟前";
		}
		return passed / HOUR + "小时前";
	}
}
