/*
 * Tests ReaderHelper against a news server started for each test. columnsDocGenerate returns 0
 * when it stores a new column list, 1 when the stored version is already current, and -1 when the
 * server can't be reached, in which case it keeps the stored list. A page of articles holds those
 * after a given fileId, along with a count, a hasMore flag and a version.
 */
package com.galvovex.zytdb.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.galvovex.zytdb.NewsServer;
import com.galvovex.zytdb.ReaderApplication;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;

/** The data layer's rules: what it stores of the server's answers, and when. */
@RunWith(RobolectricTestRunner.class)
public class ReaderHelperTest {
	@Rule
	public final NewsServer server = new NewsServer();

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void aColumnListIsStoredOnlyWhenItsVersionIsNew() {
		String columnServer = ReaderApplication.columnServer;
		assertEquals(0, ReaderHelper.columnsDocGenerate(context, columnServer, 1, 0, 0));
		assertEquals(1, ReaderHelper.getColumnVersionByType(context, 1, 0));
		// Passing the stored version 1 makes the served list not new, so nothing is stored and the
		// call returns 1.
		assertEquals(1, ReaderHelper.columnsDocGenerate(context, columnServer, 1, 0, 1));
		// Stopping the server mid-test shows that the stored list survives a failed fetch.
		server.after();
		assertEquals(-1, ReaderHelper.columnsDocGenerate(context, columnServer, 1, 0, 0));
		assertEquals("体育", ReaderHelper.getColumnsByAttId(context, 1, 0).get(2).getColumnName());
		// A type with nothing stored reads as null, not as an empty list.
		assertNull(ReaderHelper.getColumnsByAttId(context, 1, 5));
	}

	@Test
	public void aPageHoldsTheArticlesAfterTheLastFileId() {
		ReaderHelper.columnTextFilesDocGenerate(context, ReaderApplication.columnServer, 1, 0, 101, 0, 1, 0);
		// Asking from fileId 101 gives article 102 alone. Asking from 102, on the next assertion,
		// gives null.
		HashMap<String, Object> page = ReaderHelper.getColumnAtricalsMap(context, 1, 101, 1, FileUtils.getStorePlace(), 0);
		assertEquals("102", ReaderHelper.getColumnArticalsList(page).get(0).get("fileId"));
		assertEquals(1, ReaderHelper.getColumnArticalsCount(page));
		assertEquals(true, page.get("hasMore"));
		assertEquals(3, page.get("version"));
		assertNull(ReaderHelper.getColumnAtricalsMap(context, 1, 102, 1, FileUtils.getStorePlace(), 0));
		// A null page reads as an empty list, so callers don't need a null check.
		assertTrue(ReaderHelper.getColumnArticalsList(null).isEmpty());
	}
}
