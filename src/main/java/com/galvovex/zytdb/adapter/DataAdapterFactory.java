package com.galvovex.zytdb.adapter;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.WeakHashMap;

/**
 * The article lists that each screen shows, by list id, and the count of articles it has loaded.
 */
public class DataAdapterFactory {
	private static final WeakHashMap<Activity, HashMap<Integer, ArrayList<HashMap<String, String>>>> lists = new WeakHashMap<Activity, HashMap<Integer, ArrayList<HashMap<String, String>>>>();
	private static final WeakHashMap<Activity, Integer> counters = new WeakHashMap<Activity, Integer>();

	public static synchronized void setDataList(Activity activity,
			ArrayList<HashMap<String, String>> list, int id) {
		if (!lists.containsKey(activity)) {
			lists.put(activity, new HashMap<Integer, ArrayList<HashMap<String, String>>>());
		}
		lists.get(activity).put(id, list);
	}

	/** The list set under id, null when none was. */
	public static synchronized ArrayList<HashMap<String, String>> getDataList(Activity activity, int id) {
		HashMap<Integer, ArrayList<HashMap<String, String>>> screenLists = lists.get(activity);
		return screenLists == null ? null : screenLists.get(id);
	}

	public static synchronized void setCurrentCounter(Activity activity, int counter) {
		counters.put(activity, counter);
	}

	public static synchronized int getCurrentCounter(Activity activity) {
		Integer counter = counters.get(activity);
		return counter == null ? 0 : counter;
	}
}
