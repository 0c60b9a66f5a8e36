package com.galvovex.dpsstore;

import android.content.Context;

import com.galvovex.mobile.common.InfoHelper;

public class HTTPUtils {
	/** Whether a network is connected. */
	public static boolean isOnline(Context context) {
		return InfoHelper.checkNetWork(context);
	}
}
