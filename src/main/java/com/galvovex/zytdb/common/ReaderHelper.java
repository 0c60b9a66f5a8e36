package com.galvovex.zytdb.common;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.galvovex.zytdb.ReaderApplication;
import com.galvovex.zytdb.bean.Column;
import com.galvovex.zytdb.digital.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The data layer: asks the news server and keeps its answers as files under
 * FileUtils.getStorePlace(), which the screens then read.
 */
public class ReaderHelper {
	private static final String TAG = "ReaderHelper";

	/**
	 * Asks the server for the parent's column list, telling it the version held, and stores a new
	 * list when one comes. Returns 0 when a new list was stored, 1 when the held version is
	 * current, -1 when no answer came.
	 */
	public static int columnsDocGenerate(Context context, String server, int siteID,
			int parentId, int version) {
		String answer = get(server, "getColumns?siteId=" + siteID + "&parentColumnId="
				+ parentId + "&version=" + version);
		JSONObject json = parse(answer);
		if (json == null) {
			return -1;
		}
		if (json.optInt("version") == version) {
			return 1;
		}
		save(columnsFile("columns_", siteID, parentId), answer);
		return 0;
	}

	/** The version of the stored column list, 0 when none is stored. */
	public static int getColumnVersionByType(Context context, int siteID, int parentId) {
		return versionOf(columnsFile("columns_", siteID, parentId));
	}

	/**
	 * The version of the last list that the server sent, 0 when none came. Only a new list is
	 * stored, so it is the stored one.
	 */
	public static int getServiceColumnVer(Context context, int siteID, int parentId) {
		return getColumnVersionByType(context, siteID, parentId);
	}

	/** The columns of the last list that the server sent: the stored ones. */
	public static ArrayList<Column> getServiceColumns(Context context, int siteID, int parentId) {
		return getColumnsByAttId(context, siteID, parentId);
	}

	/** The stored columns of the parent, null when none are stored. */
	public static ArrayList<Column> getColumnsByAttId(Context context, int siteID, int parentId) {
		return columnsOf(columnsFile("columns_", siteID, parentId));
	}

	/**
	 * Asks the server for the parent's columns, each with its first perColumn articles, and
	 * stores them when their version differs from the one given. Returns the server's version,
	 * -1 when no answer came.
	 */
	public static int getColumnsAndArticles(Context context, String server, int siteID,
			int parentId, int version, int perColumn) {
		String answer = get(server, "getColumnsAndArticles?siteId=" + siteID + "&parentColumnId="
				+ parentId + "&version=" + version + "&count=" + perColumn);
		JSONObject json = parse(answer);
		if (json == null) {
			return -1;
		}
		if (json.optInt("version") != version) {
			save(columnsFile("columns_articles_", siteID, parentId), answer);
		}
		return json.optInt("version");
	}

	/** The stored columns of the parent with their first articles, null when none are stored. */
	public static ArrayList<Column> getServiceColumnsAndArticles(Context context, int siteID,
			int parentId) {
		return columnsOf(columnsFile("columns_articles_", siteID, parentId));
	}

	/** Fetches and stores the page of count articles after lastFileId (0: the first page). */
	public static void columnTextFilesDocGenerate(Context context, String server, int columnId,
			int version, int lastFileId, int rowNumber, int count, int parentId) {
		columnTextFilesDocGenerate(context, server, columnId, version, lastFileId, rowNumber,
				count, parentId, null, null, 0, 0);
	}

	/** The same for a logged-in user, whose name and password go with the request. */
	public static void columnTextFilesDocGenerate(Context context, String server, int columnId,
			int version, int lastFileId, int rowNumber, int count, int parentId,
			String userName, String passWord, int appID, int customerId) {
		String path = "getArticles?columnId=" + columnId + "&version=" + version
				+ "&lastFileId=" + lastFileId + "&rowNumber=" + rowNumber + "&count=" + count;
		try {
			if (userName != null) {
				path += "&userName=" + URLEncoder.encode(userName, "UTF-8") + "&passWord="
						+ URLEncoder.encode(passWord, "UTF-8") + "&appID=" + appID
						+ "&customerId=" + customerId;
			}
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		String answer = get(server, path);
		if (answer != null) {
			save(storeFile(pageName(parentId, columnId, lastFileId)), answer);
		}
	}

	/**
	 * The stored page of a column's articles after lastFileId: "version", "hasMore" and, under
	 * "list", the articles. Null when no such page is stored.
	 */
	public static HashMap<String, Object> getColumnAtricalsMap(Context context, int columnId,
			int lastFileId, int count, String storePlace, int parentId) {
		JSONObject json = parse(load(new File(storePlace, pageName(parentId, columnId, lastFileId))));
		if (json == null) {
			return null;
		}
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("version", json.optInt("version"));
		map.put("hasMore", json.optBoolean("hasMore"));
		map.put("list", articlesOf(json.optJSONArray("articles")));
		return map;
	}

	public static int getColumnArticalsCount(HashMap<String, Object> map) {
		return getColumnArticalsList(map).size();
	}

	/** The page's articles; a null page has none. */
	@SuppressWarnings("unchecked")
	public static ArrayList<HashMap<String, String>> getColumnArticalsList(HashMap<String, Object> map) {
		if (map == null) {
			return new ArrayList<HashMap<String, String>>();
		}
		return (ArrayList<HashMap<String, String>>) map.get("list");
	}

	/**
	 * Fetches one article and stores it; a relative newsUrl is read against the column server.
	 * The site and handler are not used.
	 */
	public static void downLoadNewsContent(Context context, int siteID, int fileId,
			String newsUrl, Handler handler) {
		String answer = get(ReaderApplication.columnServer, newsUrl);
		if (answer != null) {
			save(storeFile("news_" + fileId), answer);
		}
	}

	/** The stored article as JSON, null when it was not fetched. The site and type are not used. */
	public static String getNewsContentJson(Context context, int siteID, int fileId, int type) {
		return load(storeFile("news_" + fileId));
	}

	private static File storeFile(String name) {
		return new File(FileUtils.getStorePlace(), name);
	}

	/** The stored list of a parent's columns, of the kind that prefix names. */
	private static File columnsFile(String prefix, int siteID, int parentId) {
		return storeFile(prefix + siteID + "_" + parentId);
	}

	/** The name of a stored page of a column's articles. */
	private static String pageName(int parentId, int columnId, int lastFileId) {
		return "articles_" + parentId + "_" + columnId + "_" + lastFileId;
	}

	/** The server's answer to path, read against server; null when none came. */
	private static String get(String server, String path) {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(new URL(server), path)
					.openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			try {
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					Log.w(TAG, path + " answered " + connection.getResponseCode());
					return null;
				}
				return read(connection.getInputStream());
			} finally {
				connection.disconnect();
			}
		} catch (IOException e) {
			Log.w(TAG, "no answer to " + path + ": " + e);
			return null;
		}
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		try {
			for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
				out.write(buffer, 0, n);
			}
		} finally {
			in.close();
		}
		return out.toString("UTF-8");
	}

	private static String load(File file) {
		try {
			return read(new FileInputStream(file));
		} catch (IOException e) {
			return null;
		}
	}

	/** Writes the file whole, so that readers on other threads see the old text or the new. */
	private static void save(File file, String text) {
		try {
			File part = File.createTempFile(file.getName(), ".part", file.getParentFile());
			FileOutputStream out = new FileOutputStream(part);
			try {
				out.write(text.getBytes("UTF-8"));
			} finally {
				out.close();
			}
			if (!part.renameTo(file)) {
				part.delete();
			}
		} catch (IOException e) {
			Log.w(TAG, "cannot store " + file, e);
		}
	}

	private static JSONObject parse(String text) {
		try {
			return text == null ? null : new JSONObject(text);
		} catch (JSONException e) {
			return null;
		}
	}

	private static int versionOf(File file) {
		JSONObject json = parse(load(file));
		return json == null ? 0 : json.optInt("version");
	}

	private static ArrayList<Column> columnsOf(File file) {
		JSONObject json = parse(load(file));
		if (json == null) {
			return null;
		}
		ArrayList<Column> columns = new ArrayList<Column>();
		JSONArray array = json.optJSONArray("columns");
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject item = array.optJSONObject(i);
			Column column = new Column(item.optInt("columnId"), item.optString("columnName"),
					item.optInt("topNum"), item.optInt("version"));
			if (item.has("articles")) {
				column.setArticals(articlesOf(item.optJSONArray("articles")));
			}
			columns.add(column);
		}
		return columns;
	}

	private static ArrayList<HashMap<String, String>> articlesOf(JSONArray array) {
		ArrayList<HashMap<String, String>> articles = new ArrayList<HashMap<String, String>>();
		for (int i = 0; array != null && i < array.length(); i++) {
			try {
				articles.add(JsonUtils.json2Map(array.getJSONObject(i).toString()));
			} catch (JSONException e) {
				Log.w(TAG, "not an article: " + array.opt(i));
			}
		}
		return articles;
	}
}
