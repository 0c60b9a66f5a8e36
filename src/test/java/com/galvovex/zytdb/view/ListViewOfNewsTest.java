/*
 * Checks that ListViewOfNews calls its refresh listener only for a pull that starts at the top and
 * goes down more than 60 dp. A 30-pixel pull and an upward pull do nothing, and a 290-pixel pull
 * refreshes once.
 */
package com.galvovex.zytdb.view;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ListViewOfNewsTest {
	/**
	 * The listener lambda counts in a field because a lambda can't change a local variable.
	 */
	private int refreshes = 0;

	/**
	 * Only down and up are sent, since those are the two events the list reads, and both use the
	 * same x.
	 */
	private void pull(ListViewOfNews list, float from, float to) {
		long now = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, from, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, to, 0));
	}

	@Test
	public void onlyALongPullDownRefreshes() {
		ListViewOfNews list = new ListViewOfNews(RuntimeEnvironment.getApplication(), null);
		list.setonRefreshListener(() -> refreshes++);
		pull(list, 10, 40);
		pull(list, 300, 10);
		assertEquals(0, refreshes);
		pull(list, 10, 300);
		assertEquals(1, refreshes);
	}
}
