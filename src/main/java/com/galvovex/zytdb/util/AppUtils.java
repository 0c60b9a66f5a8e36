package com.galvovex.zytdb.util;

import android.app.ActivityManager;
import android.content.Context;

import com.galvovex.zytdb.firstissue.HomeSideShowActivity;

import java.util.HashMap;
import java.util.Map;

public class AppUtils {
	/** Key of "true" when the app's home is alive in this process. */
	public static final String isAppLive = "isAppLive";
	/** Key of "true" when the app's process is not in the foreground. */
	public static final String isAppBackground = "isAppBackground";

	public static Map<String, String> isBackground(Context context) {
		Map<String, String> state = new HashMap<String, String>();
		state.put(isAppLive, String.valueOf(!HomeSideShowActivity.isDestory));
		boolean background = true;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
			if (process.processName.equals(context.getPackageName())) {
				background = process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
			}
		}
		state.put(isAppBackground, String.valueOf(background));
		return state;
	}
}
