/*
 * Tests SideNewsCurrentColumnActivity, the screen that lists one column's sub-columns. A header
 * tap on the home opens it, and it shows each sub-column with up to two article previews. A row
 * reused for a column with no articles drops the old previews. A reopened screen keeps its stored
 * list until half an hour has passed. Taps on articles open InnerWebView or
 * NewsContentViewActivity with the extras checked below.
 */
package com.galvovex.zytdb.sideshow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.galvovex.zytdb.NewsServer;
import com.galvovex.zytdb.R;
import com.galvovex.zytdb.Screens;
import com.galvovex.zytdb.activity.InnerWebView;
import com.galvovex.zytdb.activity.NewsContentViewActivity;
import com.galvovex.zytdb.bean.Column;
import com.galvovex.zytdb.firstissue.HomeSideShowActivity;
import com.galvovex.zytdb.firstissue.HomeSideShowView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;

/** A column's own screen, opened from a column header, and the articles that rows open. */
@RunWith(RobolectricTestRunner.class)
public class ColumnScreenTest {
	@Rule
	public final NewsServer server = new NewsServer();

	/** Opens the screen of column 1, 要闻, as its header does. */
	private static Intent columnOne() {
		// These extras match what the home's header tap sends for column 1, 要闻.
		return new Intent(RuntimeEnvironment.getApplication(), SideNewsCurrentColumnActivity.class)
				.putExtra("thisAttID", 1).putExtra("myMoveView", new HomeSideShowView());
	}

	private static String firstTitle(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.main_newslist);
		// Row 0 is the first sub-column, and title1 is its first preview.
		return Screens.text(Screens.rows(list).get(0), R.id.local_column_title1);
	}

	@Test
	public void headerTapOpensTheColumnsSubColumns() throws Exception {
		HomeSideShowActivity home = Screens.openHome();
		// This taps the header area of 要闻's row, not one of its articles.
		Screens.rows(Screens.list(home)).get(0).findViewById(R.id.ll_loocal_column_column).performClick();
		Intent intent = shadowOf(home).getNextStartedActivity();
		assertEquals(SideNewsCurrentColumnActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(1, intent.getIntExtra("thisAttID", 0));
		assertEquals("要闻", intent.getStringExtra("theCurrentColumnName"));
		// The -1 default tells a missing extra apart from 0, the parent id of a top column.
		assertEquals(0, intent.getIntExtra("theParentColumnID", -1));
		List<View> rows = Screens.rows(Screens.list(Screens.open(intent)));
		// Column 1 has two sub-columns, 国内 and 国际.
		assertEquals(2, rows.size());
		assertEquals("国内\n  高铁新线路开通运营 | 3012人阅读 | 2026-12-16\n  多地迎来今冬首场降雪 | 1733人阅读 | 2026-12-15",
				Screens.describe(rows.get(0)));
		assertEquals("国际", Screens.text(rows.get(1), R.id.image_item_textview));
	}

	@Test
	public void aReusedRowShowsNoArticlesOfItsFormerColumn() throws Exception {
		// Moving 国际's articles under the key old leaves it an empty articles list, so its row
		// should show only its name.
		server.edit("\"name\": \"国际\",\n   \"topNum\": 0,\n   \"version\": 1,\n   \"articles\": [",
				"\"name\": \"国际\",\n   \"topNum\": 0,\n   \"version\": 1,\n   \"articles\": [], \"old\": [");
		ListView list = (ListView) Screens.open(columnOne()).findViewById(R.id.main_newslist);
		// Screens.list can't be used here, because loaded needs articles in every column and 国际
		// now has none.
		Screens.await(() -> list.getAdapter() != null && Screens.rows(list).size() == 2);
		ListAdapter adapter = list.getAdapter();
		// Position 1 is the first sub-column because the header sits at position 0. That row is
		// then passed back as convertView for position 2, so 国内's previews must be cleared from
		// it.
		View row = adapter.getView(1, null, list);
		assertEquals("国内\n  高铁新线路开通运营 | 3012人阅读 | 2026-12-16\n  多地迎来今冬首场降雪 | 1733人阅读 | 2026-12-15",
				Screens.describe(row));
		assertEquals("国际", Screens.describe(adapter.getView(2, row, list)));
	}

	@Test
	public void reopenedWithinHalfAnHourShowsTheStoredList() throws Exception {
		// All three opens use the same intent, so only stored data and time can differ between
		// them.
		Intent intent = columnOne();
		Activity first = Screens.open(intent);
		Screens.list(first);
		assertEquals("高铁新线路开通运营", firstTitle(first));
		// The server now serves a new title, so the title on screen shows whether the list was
		// stored or fetched.
		server.edit("高铁新线路开通运营", "高铁新线路今日通车");
		Activity again = Screens.open(intent);
		// This is a plain sleep, not an await, because the check is that the title does not
		// change, and no condition can wait for that.
		Thread.sleep(500);
		assertEquals("高铁新线路开通运营", firstTitle(again));
		// Moving the shadow clock 1800 seconds, half an hour, ahead means the third open fetches
		// the edited title.
		ShadowSystemClock.advanceBy(Duration.ofSeconds(1800));
		Activity later = Screens.open(intent);
		Screens.await(() -> firstTitle(later).equals("高铁新线路今日通车"));
	}

	@Test
	public void articleTapsOpenTheWebPageOrTheArticleScreen() throws Exception {
		HomeSideShowActivity home = Screens.openHome();
		// Row 1 is 科技, and its first preview is article 201, which opens in InnerWebView.
		Screens.rows(Screens.list(home)).get(1).findViewById(R.id.ll_loocal_column_item1).performClick();
		Intent web = shadowOf(home).getNextStartedActivity();
		assertEquals(InnerWebView.class.getName(), web.getComponent().getClassName());
		assertEquals("http://www.example.org/news/201.html", web.getStringExtra("URL"));
		// URL and shareUrl differ in the case of the scheme, so each one is read from its own key.
		assertEquals("HTTP://www.example.org/news/201.html", web.getStringExtra("shareUrl"));
		assertEquals("pic?id=3", web.getStringExtra("imageUrl"));
		assertEquals("本地企业发布新款智能手表", web.getStringExtra("title"));
		assertEquals(2, ((Column) web.getSerializableExtra("column")).getColumnID());

		Screens.rows(Screens.list(home)).get(0).findViewById(R.id.ll_loocal_column_column).performClick();
		Activity screen = Screens.open(shadowOf(home).getNextStartedActivity());
		Screens.rows(Screens.list(screen)).get(0).findViewById(R.id.ll_loocal_column_item2).performClick();
		// From the column screen an article opens for a result, with request code 201.
		ShadowActivity.IntentForResult article = shadowOf(screen).getNextStartedActivityForResult();
		assertEquals(201, article.requestCode);
		assertEquals(NewsContentViewActivity.class.getName(), article.intent.getComponent().getClassName());
		Bundle extras = article.intent.getExtras();
		// Article 112 is 国内's second preview, so currentID is 1 out of totalCounter 2, counting
		// from 0.
		assertEquals(112, extras.getInt("theNewsID"));
		assertEquals(1, extras.getInt("currentID"));
		assertEquals(2, extras.getInt("totalCounter"));
		// columnId is a query fragment ready to append to a url, not a number.
		assertEquals("&columnId=11", extras.getString("columnId"));
		assertEquals(1, extras.getInt("thisParentColumnId"));
		assertEquals("国内", extras.getString("thisParentColumnName"));
		assertEquals(11, ((Column) extras.getSerializable("column")).getColumnID());
	}
}
