package com.galvovex.zytdb;

import android.app.Activity;
import android.app.Application;

import com.galvovex.zytdb.util.ExpiringCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

/**
 * The app's Application: reads the site and the news servers from res/values/settings.xml and
 * keeps the state that the screens share.
 */
public class ReaderApplication extends Application {
	public static ReaderApplication instance;
	public static int siteid;
	public static String columnServer;
	public static String pubServer;
	public static boolean isManualFlush = false;
	public static int columnVersion = 0;
	public static int appID = 0;
	public static int CustomerId = 0;

	public String thisAttName = "";
	public int thisColumnID = 0;
	public String thisColumnName = "";
	public boolean isColumnThree = false;
	public int currentCounter = 0;
	/** Time marks of the column lists, dropped once their lifetime has passed. */
	public final ExpiringCache mCache = new ExpiringCache();
	/** The app's activities in the order they were added; the last is the one in front. */
	public final ArrayList<Activity> activityList = new ArrayList<Activity>();

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		siteid = getResources().getInteger(R.integer.site_id);
		columnServer = getString(R.string.column_server);
		pubServer = getString(R.string.pub_server);
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}
}
