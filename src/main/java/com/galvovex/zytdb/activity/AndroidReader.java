package com.galvovex.zytdb.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.galvovex.zytdb.ReaderApplication;

import java.util.ArrayList;

/**
 * The loading indicator of the screen in front.
 */
public class AndroidReader {
	private static ProgressDialog progress = null;

	/** Shows the indicator with the column name as its title, or hides it. Main thread only. */
	public static void progressBarDisplay(boolean show, String title) {
		if (progress != null) {
			progress.dismiss();
			progress = null;
		}
		ArrayList<Activity> activities = ReaderApplication.instance.activityList;
		if (show && !activities.isEmpty()) {
			Activity front = activities.get(activities.size() - 1);
			if (!front.isFinishing()) {
				progress = ProgressDialog.show(front, title, null, true);
			}
		}
	}
}
