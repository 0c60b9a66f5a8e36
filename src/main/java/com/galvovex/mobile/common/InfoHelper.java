/*
 * Reports whether the active network is connected, by asking the system connectivity service.
 */
package com.galvovex.mobile.common;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InfoHelper {
	/** Whether a network is connected. */
	public static boolean checkNetWork(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		// Null means there is no active network, so it counts as offline.
		return info != null && info.isConnected();
	}
}
