/*
 * Launched from a push notification, it reads the "url" extra as "<link>,<title>" and takes the
 * text after the first '=' in the link as the article id. It asks AppUtils whether the app is
 * still alive. If it is, loadNewsDetail downloads the article on a worker thread and picks a
 * screen from its JSON: a web view for a non-empty contentUrl, otherwise by articleType a gallery,
 * article, ballot or special-topic screen. If it is not, SplashActivity is started with isTuiS and
 * this activity closes. onCreate fills newsUrl, newsID and newsTitle, and the worker thread reads
 * them afterwards.
 */
package com.galvovex.zytdb.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.zytdb.ReaderApplication;
import com.galvovex.zytdb.common.MapUtils;
import com.galvovex.zytdb.common.ReaderHelper;
import com.galvovex.zytdb.digital.JsonUtils;
import com.galvovex.zytdb.firstissue.BallotActivity;
import com.galvovex.zytdb.firstissue.SpecialActivity;
import com.galvovex.zytdb.util.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * [通知消息启动App]
 */
public class TuiSActivity extends BaseActivity {
	private boolean isBackgroud = false;
	public static String tuiSURL = "";
	private String TAG = "TuiSActivity";
	/** 推送内容 */
	private Map<String, Object> tuiSData = new HashMap<String, Object>();
	private String isAppBackgound;
	private String isAppLive;
	public static String title;
	private Map<String, String> isAppLiveAndBackgroud;
	Intent notificationIntent1;
	/**
	 * Set from the url extra in onCreate, then read by the worker thread in loadNewsDetail; they
	 * stay empty when parsing fails.
	 */
	private String newsUrl = "";
	private String newsID = "";
	private String newsTitle = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		readApp = (ReaderApplication) this.getApplication();
		readApp.addActivity(this);
		Log.i(TAG, "TuiSActivity===readApp===" + readApp);
		
		Intent intentExtras = getIntent();
		String url = intentExtras.getStringExtra("url");
		try {
			newsUrl = url.substring(0, url.indexOf(","));
			newsTitle = url.substring(url.indexOf(",") + 1, url.length());
			// newsID is everything after the first '=', so "id=5&x=1" yields "5&x=1", not "5".
			newsID=newsUrl.substring(newsUrl.indexOf("=")+1, newsUrl.length());
		} catch (Exception e){
		}
		/**
		 * 判断app是在后台挂着还是。已经走了
		 */
		isAppLiveAndBackgroud = AppUtils.isBackground(this);
		// A null or empty map runs neither branch, so nothing is opened and the activity is not
		// finished here.
		if (isAppLiveAndBackgroud != null && isAppLiveAndBackgroud.size() > 0) {
			isAppLive = isAppLiveAndBackgroud.get(AppUtils.isAppLive);

			// The liveness flag comes back as text, so it is compared with "true" ignoring case;
			// any other value, including null, takes the splash path.
			if ("true".equalsIgnoreCase(isAppLive)) {
				isAppBackgound = isAppLiveAndBackgroud
						.get(AppUtils.isAppBackground);

				loadNewsDetail(url);

			} else {

				// The app is not running, so the launcher entry SplashActivity is started by
				// explicit component. Only isTuiS is passed, not the article link or id.
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_LAUNCHER);
				final ComponentName cn = new ComponentName("com.galvovex.zytdb",
						"com.galvovex.zytdb.activity.SplashActivity");
				intent.setComponent(cn);
				intent.putExtra("isTuiS", true);
				startActivity(intent);
				TuiSActivity.this.finish();

			}

		} 
	}

	/**
	 * Fetches the article on a worker thread and picks the target screen from its JSON. The url
	 * parameter is not read; newsID and newsUrl from onCreate are used, so they must be parsed
	 * before this runs. newsID must be a decimal integer for parseInt; an empty newsID, or an
	 * article that could not be fetched, closes this activity without opening anything.
	 */
	public void loadNewsDetail(String url) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs off the main thread because it downloads content; finish() is still called
				// from here on each exit path.
				if (StringUtils.isBlank(newsID)) {
					TuiSActivity.this.finish();
					return;
				}
				// The content JSON is read only after the download call returns; a null result
				// ends the flow without opening anything.
				ReaderHelper.downLoadNewsContent(TuiSActivity.this, 0,
						Integer.parseInt(newsID), newsUrl, null);
				String json = ReaderHelper.getNewsContentJson(
						TuiSActivity.this, 0, Integer.parseInt(newsID),1);
				if (json == null) {
					TuiSActivity.this.finish();
					return;
				}
				Log.e("loadNewsDetail : ", json);
				Bundle bundle = new Bundle();
				JSONObject jsonObject;
				String articleType;
				Intent intent = null;

				String extproperty;
				HashMap<String, String> extMapProperty = null;
				try {
					jsonObject = new JSONObject(json);
					String contentUrl;
					try {
						// A non-empty contentUrl takes priority over articleType and opens the web
						// view, then closes this activity. If any field read fails, control falls
						// through to the switch, reusing the same bundle, which may already hold
						// "title".
						contentUrl = (String) jsonObject.get("contentUrl");
						if (contentUrl != null && contentUrl.length() > 0) {
							intent = new Intent(TuiSActivity.this,
									InnerWebView.class);
							try {
								bundle.putString("title",
										jsonObject.getString("title"));

								bundle.putInt("theNewsID",
										jsonObject.getInt("fileId"));

								bundle.putString("URL", contentUrl);
								bundle.putBoolean("isTuiS", true);

								intent.putExtras(bundle);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								TuiSActivity.this.finish();
								return;
							} catch (Exception e2) {
							}
						}
						
					} catch (Exception e1) {
					}
					// A missing or non-integer articleType becomes "0", which falls to the default
					// article screen.
					try {
						articleType = String.valueOf(jsonObject
								.getInt("articleType"));
					} catch (Exception e) {
						articleType = "0";

					}
					// Routing: 61 opens the gallery, 63 and 64 the article screen, 67 the
					// special-topic screen, 68, 69 and 88 the ballot screen, and any other value
					// the article screen.
					switch (Integer.parseInt(articleType)) {
					case 61:// 图集内容
						intent = new Intent(TuiSActivity.this,
								ImageViewActivity.class);
						// A missing title or fileId is caught here, and the intent is still
						// started with whatever was put before the failure.
						try {
							bundle.putString("title",
									jsonObject.getString("title"));
							bundle.putString("fileId", jsonObject
									.getInt("fileId") + "");

							bundle.putInt("theNewsID",
									jsonObject.getInt("fileId"));
							bundle.putString("articleType",
									jsonObject.getString("articleType"));
							bundle.putBoolean("isTuiS", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;

					case 64:// news新闻详细内容
						intent = new Intent(TuiSActivity.this,
								NewsContentViewActivity.class);
						try {
							// optString returns "" for an absent key, so the map stays null and
							// both times are sent as empty strings.
							extproperty = jsonObject.optString("extproperty");
							HashMap<String, String> extproperty2 = null;
							if (!StringUtils.isBlank(extproperty)) {
								extproperty2 = JsonUtils.json2Map(extproperty);
							}

							Log.i(TAG, "extproperty===" + extproperty2);
							String endTime = "";
							String stratTime = "";
							if (extproperty2 != null) {
								endTime = MapUtils.getString(extproperty2,
										"endTime");
								stratTime = MapUtils.getString(extproperty2,
										"stratTime");
							}

							bundle.putString("endTime", endTime);
							bundle.putString("stratTime", stratTime);
							bundle.putString("getui_title",
									jsonObject.getString("title"));
							bundle.putInt("theNewsID",
									jsonObject.getInt("fileId"));
							bundle.putInt("fileId",
									jsonObject.getInt("fileId"));
							bundle.putString("articleType",
									jsonObject.getString("articleType"));
							bundle.putString("theContentUrl", newsUrl);
							bundle.putBoolean("isTuiS", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						break;
					case 69:// 69投票

						// The three vote cases parse identically. If the block throws before the
						// intent is built, intent keeps its earlier value, which is null unless
						// the contentUrl branch set it.
						try {

							extproperty = jsonObject.optString("extproperty");

							if (!StringUtils.isBlank(extproperty)) {
								extMapProperty = JsonUtils.json2Map(extproperty);
							}

							String stratTime = "";
							String endTime = "";
							int votetype4 = 0;
							boolean isOver4 = false;
							int votenodeid4 = 0;
							if (extMapProperty != null) {
								String votenodeid = MapUtils.getString(
										extMapProperty, "votenodeid");
								// The id and type are parsed only when non-empty and not the
								// literal text "null"; otherwise they stay 0. Example: votenodeid
								// "12" and votetype "null" send votenodeid 12 and votetype 0.
								if (votenodeid != null
										&& !"".equals(votenodeid)
										&& !"null"
												.equalsIgnoreCase(votenodeid)) {
									votenodeid4 = Integer.parseInt(votenodeid);
								}

								String votetype = MapUtils.getString(
										extMapProperty, "votetype");
								if (votetype != null && !"".equals(votetype)
										&& !"null".equalsIgnoreCase(votetype)) {
									votetype4 = Integer.parseInt(votetype);
								}
								endTime = MapUtils.getString(extMapProperty,
										"endTime");
								stratTime = MapUtils.getString(extMapProperty,
										"stratTime");

								// Whether the vote is over is checked only when both times are
								// present; otherwise isOver stays false.
								if (!StringUtils.isBlank(stratTime)
										&& !StringUtils.isBlank(endTime)) {
									isOver4 = testVoteOver(stratTime, endTime);
								}

							}
							bundle.putInt("votenodeid", votenodeid4);
							bundle.putInt("votetype", votetype4);
							bundle.putBoolean("isOver", isOver4);

							intent = new Intent(TuiSActivity.this,
									BallotActivity.class);
						} catch (JSONException e) {

							e.printStackTrace();
						}

						break;
					case 68:// 68投票

						try {

							extproperty = jsonObject.optString("extproperty");

							if (!StringUtils.isBlank(extproperty)) {
								extMapProperty = JsonUtils.json2Map(extproperty);
							}
							String endTime = "";
							String stratTime = "";
							int votetype2 = 0;
							boolean isOver2 = false;
							int votenodeid2 = 0;
							if (extMapProperty != null) {
								String votenodeid = MapUtils.getString(
										extMapProperty, "votenodeid");
								if (votenodeid != null
										&& !"".equals(votenodeid)
										&& !"null"
												.equalsIgnoreCase(votenodeid)) {
									votenodeid2 = Integer.parseInt(votenodeid);
								}

								String votetype = MapUtils.getString(
										extMapProperty, "votetype");
								if (votetype != null && !"".equals(votetype)
										&& !"null".equalsIgnoreCase(votetype)) {
									votetype2 = Integer.parseInt(votetype);
								}
								endTime = MapUtils.getString(extMapProperty,
										"endTime");
								stratTime = MapUtils.getString(extMapProperty,
										"stratTime");

								if (!StringUtils.isBlank(stratTime)
										&& !StringUtils.isBlank(endTime)) {
									isOver2 = testVoteOver(stratTime, endTime);
								}
							}
							bundle.putInt("votenodeid", votenodeid2);
							bundle.putInt("votetype", votetype2);
							bundle.putBoolean("isOver", isOver2);

							intent = new Intent(TuiSActivity.this,
									BallotActivity.class);

						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;
					case 88:// 88投票

						try {

							extproperty = jsonObject.optString("extproperty");

							if (!StringUtils.isBlank(extproperty)) {
								extMapProperty = JsonUtils.json2Map(extproperty);
							}
							String endTime = "";
							String stratTime = "";
							int votetype1 = 0;
							boolean isOver1 = false;
							int votenodeid1 = 0;
							if (extMapProperty != null) {
								String votenodeid = MapUtils.getString(
										extMapProperty, "votenodeid");
								if (votenodeid != null
										&& !"".equals(votenodeid)
										&& !"null"
												.equalsIgnoreCase(votenodeid)) {
									votenodeid1 = Integer.parseInt(votenodeid);
								}

								String votetype = MapUtils.getString(
										extMapProperty, "votetype");
								if (votetype != null && !"".equals(votetype)
										&& !"null".equalsIgnoreCase(votetype)) {
									votetype1 = Integer.parseInt(votetype);
								}
								endTime = MapUtils.getString(extMapProperty,
										"endTime");
								stratTime = MapUtils.getString(extMapProperty,
										"stratTime");

								if (!StringUtils.isBlank(stratTime)
										&& !StringUtils.isBlank(endTime)) {
									isOver1 = testVoteOver(stratTime, endTime);
								}
							}
							bundle.putInt("votenodeid", votenodeid1);
							bundle.putInt("votetype", votetype1);
							bundle.putBoolean("isOver", isOver1);

							intent = new Intent(TuiSActivity.this,
									BallotActivity.class);

						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;
					case 67:// 67专题

						try {
							extproperty = jsonObject.optString("extproperty");
							HashMap<String, String> extproperty2 = null;
							if (!StringUtils.isBlank(extproperty)) {
								// This case reads extproperty with toHashMap, while the other
								// cases use json2Map; nodeid stays "" when extproperty is absent.
								extproperty2 = JsonUtils.toHashMap(extproperty);
							}

							Log.i(TAG, "extproperty===" + extproperty2);
							String nodeid = "";
							if (extproperty2 != null) {
								nodeid = MapUtils.getString(extproperty2,
										"specialnodeid");
							}

							// The intent is built before fileId is read, so a missing fileId still
							// opens the special screen with a partial bundle.
							intent = new Intent(TuiSActivity.this,
									SpecialActivity.class);
							bundle.putString("specialnodeid", nodeid + "");
							bundle.putInt("fileId",
									jsonObject.getInt("fileId"));
							bundle.putInt("theNewsID",
									jsonObject.getInt("fileId"));
							bundle.putBoolean("isTuiS", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;

					case 63:

						intent = new Intent(TuiSActivity.this,
								NewsContentViewActivity.class);
						try {
							bundle.putString("getui_title",
									jsonObject.getString("title"));
							bundle.putInt("theNewsID",
									jsonObject.getInt("fileId"));
							bundle.putInt("fileId",
									jsonObject.getInt("fileId"));
							bundle.putString("articleType",
									jsonObject.getString("articleType"));
							bundle.putString("theContentUrl", newsUrl);
							bundle.putBoolean("isTuiS", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}

						break;
					default:
						// 文章

						try {
							bundle.putString("getui_title",
									jsonObject.getString("title"));

							bundle.putInt("theNewsID",
									jsonObject.getInt("fileId"));
							bundle.putInt("fileId",
									jsonObject.getInt("fileId"));

							bundle.putString("articleType",
									jsonObject.getString("articleType"));
							bundle.putString("theContentUrl", newsUrl);

							bundle.putBoolean("isTuiS", true);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// Built after the try block, so this branch always opens the article
						// screen even when some fields were missing.
						intent = new Intent(TuiSActivity.this,
								NewsContentViewActivity.class);

						break;
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

				// Every branch that chose a screen hands over the bundle and starts it in a new
				// task; content that could not be read opens nothing. This activity closes.
				if (intent != null) {
					intent.putExtras(bundle);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				TuiSActivity.this.finish();

			}
		}).start();
	}

	public void toupiao() {

	}

	/**
	 * Only endTime decides the result; stratTime is not read. endTime is parsed as "yyyy-MM-dd
	 * HH:mm". An end time at or before now returns true, a later one returns false, and an
	 * unparseable value also returns false.
	 */
	private boolean testVoteOver(String stratTime, String endTime) {
		Date now = new Date();
		boolean isOver = false;

		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			Date end = sdf.parse(endTime);
			if (end.after(now)) {
				isOver = false;
			} else {
				isOver = true;
			}
		} catch (Exception e) {
		}
		return isOver;
	}

}
