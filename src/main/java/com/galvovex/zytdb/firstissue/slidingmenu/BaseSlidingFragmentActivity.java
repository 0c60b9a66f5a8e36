package com.galvovex.zytdb.firstissue.slidingmenu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

/**
 * A FragmentActivity with a sliding menu.
 */
public class BaseSlidingFragmentActivity extends FragmentActivity {
	private final SlidingMenu slidingMenu = new SlidingMenu();

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	/** Shows the fragment, with the given arguments, as the screen's content. */
	protected void showFragment(Fragment fragment, Bundle arguments) {
		fragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, fragment).commit();
	}

	/** How the menu answers a swipe over the content: 0 leaves the swipe to the content. */
	public static class SlidingMenu {
		private int touchModeAbove = 0;

		public void setTouchModeAbove(int mode) {
			touchModeAbove = mode;
		}
	}
}
