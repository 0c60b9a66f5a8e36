package com.galvovex.zytdb;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.zytdb.activity.SplashActivity;
import com.galvovex.zytdb.bean.Column;
import com.galvovex.zytdb.firstissue.HomeSideShowActivity;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** What the tests read off the screens, and how they wait for them. */
public class Screens {
	/** The rows of a column list, as its adapter draws them. */
	public static List<View> rows(ListView list) {
		List<View> rows = new ArrayList<View>();
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		for (int i = adapter.getHeadersCount(); i < adapter.getCount(); i++) {
			rows.add(adapter.getView(i, null, list));
		}
		return rows;
	}

	/** True once the list shows columns and each has its articles. */
	public static boolean loaded(ListView list) {
		HeaderViewListAdapter adapter = (HeaderViewListAdapter) list.getAdapter();
		if (adapter == null || adapter.getWrappedAdapter() == null || adapter.getWrappedAdapter().getCount() == 0) {
			return false;
		}
		for (int i = 0; i < adapter.getWrappedAdapter().getCount(); i++) {
			Column column = (Column) adapter.getWrappedAdapter().getItem(i);
			if (column.getArticals() == null || column.getArticals().isEmpty()) {
				return false;
			}
		}
		return true;
	}

	public static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The row's column name, then "title | readers | time" for each article it shows. */
	public static String describe(View row) {
		StringBuilder text = new StringBuilder(text(row, R.id.image_item_textview));
		int[][] items = { { R.id.ll_loocal_column_item1, R.id.local_column_title1, R.id.local_column_readcount1, R.id.local_column_time1 },
				{ R.id.ll_loocal_column_item2, R.id.local_column_title2, R.id.local_column_readcount2, R.id.local_column_time2 } };
		for (int[] item : items) {
			if (row.findViewById(item[0]).getVisibility() == View.VISIBLE) {
				text.append("\n  ").append(text(row, item[1])).append(" | ").append(text(row, item[2]))
						.append(" | ").append(text(row, item[3]));
			}
		}
		return text.toString();
	}

	/** Runs the main thread's work until the condition holds, for ten seconds at most. */
	public static void await(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Launches the app from its launcher and returns its home once the columns show. */
	public static HomeSideShowActivity openHome() throws ClassNotFoundException, InterruptedException {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		HomeSideShowActivity home = open(shadowOf(splash).getNextStartedActivity());
		list(home);
		return home;
	}

	/** The screen's column list, once each of its columns has its articles. */
	public static ListView list(Activity screen) throws InterruptedException {
		ListView list = (ListView) screen.findViewById(R.id.main_newslist);
		await(() -> loaded(list));
		return list;
	}

	/** Creates, starts and resumes the activity that the intent names. */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		return Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent)
				.setup().get();
	}
}
