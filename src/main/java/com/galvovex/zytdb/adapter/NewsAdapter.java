package com.galvovex.zytdb.adapter;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Image settings of the article lists: with isChecked, no images are fetched over a slow mobile
 * connection (is2Gor3G).
 */
public class NewsAdapter {
	public static boolean isChecked = false;
	public static boolean is2Gor3G = false;

	/** True when the active connection is a mobile one slower than 4G. */
	public static boolean getNetType(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (info == null || info.getType() != ConnectivityManager.TYPE_MOBILE) {
			return false;
		}
		int subtype = info.getSubtype();
		return subtype != TelephonyManager.NETWORK_TYPE_UNKNOWN
				&& subtype != TelephonyManager.NETWORK_TYPE_LTE
				&& subtype != TelephonyManager.NETWORK_TYPE_NR;
	}
}
