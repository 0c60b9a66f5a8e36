package com.galvovex.zytdb;

import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the news stand-in with the sample content on the port that the app's settings name,
 * launches the app from its launcher and prints what the home shows. Run by the README's start
 * command; the plain test command leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
	@Test
	public void start() throws Exception {
		NewsServer server = new NewsServer(Uri.parse(ReaderApplication.columnServer).getPort());
		server.before();
		try {
			System.out.println("\nThe home shows:");
			for (View row : Screens.rows(Screens.list(Screens.openHome()))) {
				System.out.println(Screens.describe(row));
			}
		} finally {
			server.after();
		}
	}
}
