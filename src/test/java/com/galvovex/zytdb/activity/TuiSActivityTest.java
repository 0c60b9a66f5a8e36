/*
 * Checks how TuiSActivity turns a pushed url extra of the form "getArticleContent?fileId=N,title"
 * into a screen. Each test has its own news server with sample content that the test can edit.
 * With a created home, the article's kind picks the screen and its extras. With the home
 * destroyed, the splash starts instead. Urls that are unreadable close without starting anything.
 */
package com.galvovex.zytdb.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.galvovex.zytdb.NewsServer;
import com.galvovex.zytdb.Screens;
import com.galvovex.zytdb.firstissue.BallotActivity;
import com.galvovex.zytdb.firstissue.HomeSideShowActivity;
import com.galvovex.zytdb.firstissue.SpecialActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A pushed notification of an article opens the screen of its kind. */
@RunWith(RobolectricTestRunner.class)
public class TuiSActivityTest {
	/**
	 * Before each test the rule copies the sample content and serves it on a free port, and
	 * because the port is 0 it points the app's servers at it. After each test it stops the server
	 * and deletes the copy.
	 */
	@Rule
	public final NewsServer server = new NewsServer();

	/**
	 * A push url holds the article path with its fileId, then a comma and the push title.
	 */
	private static TuiSActivity notification(int fileId) {
		return notification("getArticleContent?fileId=" + fileId + ",推送标题");
	}

	private static TuiSActivity notification(String url) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TuiSActivity.class).putExtra("url", url);
		return Robolectric.buildActivity(TuiSActivity.class, intent).setup().get();
	}

	/** The screen that the notification opens while the app's home is alive. */
	private static Intent opened(int fileId, Class<?> screen) throws InterruptedException {
		// The tests treat a home that is created but not destroyed as the app running.
		// appNotRunningStartsFromTheLauncher destroys the home first to get the other case.
		Robolectric.buildActivity(HomeSideShowActivity.class).create();
		TuiSActivity tuis = notification(fileId);
		// The screen starts only after the article is fetched, so the main looper runs until an
		// intent is queued. Peeking leaves that intent in place for the next line to take.
		Screens.await(() -> shadowOf(tuis).peekNextStartedActivity() != null);
		Intent intent = shadowOf(tuis).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void runningAppOpensTheBallotOfAVote() throws Exception {
		Intent ballot = opened(202, BallotActivity.class);
		assertEquals(31, ballot.getIntExtra("votenodeid", 0));
		assertEquals(2, ballot.getIntExtra("votetype", 0));
		assertTrue(ballot.getBooleanExtra("isOver", false));
	}

	@Test
	public void appNotRunningStartsFromTheLauncher() {
		// No wait is needed here: with no live home, the splash starts at once, marked with
		// isTuiS.
		Robolectric.buildActivity(HomeSideShowActivity.class).create().destroy();
		TuiSActivity tuis = notification(202);
		Intent start = shadowOf(tuis).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), start.getComponent().getClassName());
		assertTrue(start.getBooleanExtra("isTuiS", false));
		assertTrue(tuis.isFinishing());
	}

	@Test
	public void eachKindOfArticleOpensItsScreen() throws Exception {
		Intent web = opened(201, InnerWebView.class);
		assertEquals("HTTP://www.example.org/news/201.html", web.getStringExtra("URL"));
		assertEquals(201, web.getIntExtra("theNewsID", 0));
		assertEquals("103", opened(103, ImageViewActivity.class).getStringExtra("fileId"));
		assertEquals("9", opened(301, SpecialActivity.class).getStringExtra("specialnodeid"));
		assertEquals("2026-12-31 20:00", opened(102, NewsContentViewActivity.class).getStringExtra("endTime"));
		Intent openVote = opened(302, BallotActivity.class);
		assertEquals(32, openVote.getIntExtra("votenodeid", 0));
		assertEquals(false, openVote.getBooleanExtra("isOver", true));
		Intent untyped = opened(211, NewsContentViewActivity.class);
		assertEquals(211, untyped.getIntExtra("theNewsID", 0));
		assertEquals("五款新手机横向评测", untyped.getStringExtra("getui_title"));
	}

	@Test
	public void articlesWithoutExtpropertyStillOpenTheirScreens() throws Exception {
		// Renaming the extproperty keys in the served content drops the vote and special node ids.
		// The ballot then gets votenodeid 0, and the special screen uses the article's own fileId,
		// 301.
		server.edit("\"extproperty\": \"{\\\"votenodeid\\\": \\\"31\\\"", "\"other\": \"{\\\"votenodeid\\\": \\\"31\\\"");
		server.edit("\"extproperty\": \"{\\\"specialnodeid", "\"other\": \"{\\\"specialnodeid");
		assertEquals(0, opened(202, BallotActivity.class).getIntExtra("votenodeid", -1));
		assertEquals(301, opened(301, SpecialActivity.class).getIntExtra("fileId", 0));
	}

	@Test
	public void unreadableNotificationsCloseWithoutOpeningAnything() throws Exception {
		Robolectric.buildActivity(HomeSideShowActivity.class).create();
		// The three cases are a fileId the content lacks, a path other than getArticleContent, and
		// a url with no comma and title.
		for (String url : new String[] { "getArticleContent?fileId=999,无此文章", "pic?id=1,不是文章",
				"getArticleContent?fileId=101" }) {
			TuiSActivity tuis = notification(url);
			Screens.await(tuis::isFinishing);
			assertNull(shadowOf(tuis).getNextStartedActivity());
		}
	}
}
