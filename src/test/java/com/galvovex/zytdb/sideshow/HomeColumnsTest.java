/*
 * Tests the home's column list against a news server started for each test. Each top column shows
 * two article previews, and versions and pictures are stored or fetched per column. A pull down at
 * the top, and a pause then resume, each bring in an edited list. With no network and no server,
 * opening the home shows the network error toast.
 */
package com.galvovex.zytdb.sideshow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.galvovex.zytdb.NewsServer;
import com.galvovex.zytdb.R;
import com.galvovex.zytdb.Screens;
import com.galvovex.zytdb.activity.SplashActivity;
import com.galvovex.zytdb.bean.Column;
import com.galvovex.zytdb.firstissue.HomeSideShowActivity;
import com.galvovex.zytdb.provider.ColumnHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** The home's column list, each row previewing two articles from the news server. */
@RunWith(RobolectricTestRunner.class)
public class HomeColumnsTest {
	@Rule
	public final NewsServer server = new NewsServer();

	@Test
	public void homeShowsEachTopColumnWithTwoArticles() throws Exception {
		List<View> rows = Screens.rows(Screens.list(Screens.openHome()));
		// There are three top columns: 要闻, 科技 and 体育.
		assertEquals(3, rows.size());
		assertEquals("要闻\n  市政府召开年终工作会议 | 1520人阅读 | 2026-12-15\n  冬季供暖全面启动 | 860人阅读 | 2026-12-14",
				Screens.describe(rows.get(0)));
		assertEquals("科技\n  本地企业发布新款智能手表 | 2311人阅读 | 2026-12-16\n  年度最受欢迎应用评选投票 | 977人阅读 | 2026-12-12",
				Screens.describe(rows.get(1)));
		// each column's version is stored under that column
		ColumnHelper helper = new ColumnHelper(RuntimeEnvironment.getApplication());
		helper.open();
		// The two columns have different versions, 3 and 2, so mixing up columns would fail here.
		assertEquals(3, helper.select(new Column(1, "要闻", 0, 0)).getColumnVersion());
		assertEquals(2, helper.select(new Column(2, "科技", 0, 0)).getColumnVersion());
		helper.close();
		// the placeholder first, then the picture server's image, asked for the article's column
		ImageView image = (ImageView) rows.get(0).findViewById(R.id.image_item_imageview1);
		assertEquals(R.drawable.list_image_default, shadowOf(image.getDrawable()).getCreatedFromResId());
		// Only the start of the loading uri is fixed; the rest, after columnId=1_, is not checked.
		assertTrue(ImageLoader.getInstance().getLoadingUriForView(image)
				.startsWith(server.url + "pic?id=1&size=2&columnId=1_"));
		// A width of 40 shows that the server's picture has replaced the placeholder.
		Screens.await(() -> ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 40);
	}

	@Test
	public void pullAtTopRefreshesWithTheServersNewList() throws Exception {
		((android.app.ActivityThread) RuntimeEnvironment.getActivityThread()).getInstrumentation().setInTouchMode(true);
		ListView list = Screens.list(Screens.openHome());
		// Raising the value under key 0 from 1 to 2 makes the served list newer than the stored
		// one. Renaming 体育 to 财经 makes the change visible in row 2.
		server.edit("\"0\": 1", "\"0\": 2");
		server.edit("体育", "财经");
		long now = SystemClock.uptimeMillis();
		// The pull goes down at y 20 with the list at its top and up at y 400, a 380-pixel pull.
		// That is far past the 60 dp that ListViewOfNews needs at a density of 1.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 20, 0));
		// ListViewOfNews reads only the down and up events, so this move changes nothing there.
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 400, 0));
		Screens.await(() -> Screens.loaded(list)
				&& Screens.text(Screens.rows(list).get(2), R.id.image_item_textview).equals("财经"));
	}

	@Test
	public void resumeShowsTheServersLongerList() throws Exception {
		ActivityController<HomeSideShowActivity> home = Robolectric.buildActivity(HomeSideShowActivity.class).setup();
		ListView list = Screens.list(home.get());
		server.edit("\"0\": 1", "\"0\": 2");
		// Setting 国内's parent to 0 makes it a top column, so after resume the list grows from 3 to
		// 4 columns.
		server.edit("\"parentId\": 1,\n   \"name\": \"国内\"", "\"parentId\": 0,\n   \"name\": \"国内\"");
		home.pause().resume();
		Screens.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 4);
		Screens.rows(list); // binds the fourth row too, below the screen's end
		// This waits again because the fourth column's articles come only after its row is bound.
		Screens.list(home.get());
		assertEquals("国内", Screens.text(Screens.rows(list).get(3), R.id.image_item_textview));
	}

	@Test
	public void noNetworkShowsNetworkError() throws Exception {
		// The server is stopped first so that no request can be answered.
		server.after();
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Screens.open(shadowOf(splash).getNextStartedActivity());
		assertEquals(app.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
	}
}
