/*
 * Shows the child columns of one parent column as a list, where each row carries the column name
 * and up to two of its newest articles. onCreateView reads the parent id from the arguments and
 * starts MyColumnVersionTask, which compares the stored and server column versions, picks a column
 * list and hands it to initllistView to build a LocalColumnAdapter. Each row with no articles
 * starts a ColumnDataAsyncTask that fetches its first 20 articles and notifies the adapter. Worker
 * Runnables post to handler or handlerRefreash, which rebuild the list, or the tab bar when the
 * list is not visible. Fields such as columns, currentColumn and columnVersion are written from
 * worker threads and read on the main thread.
 */
package com.galvovex.zytdb.sideshow;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galvovex.dpsstore.HTTPUtils;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.zytdb.R;
import com.galvovex.zytdb.ReaderApplication;
import com.galvovex.zytdb.activity.AndroidReader;
import com.galvovex.zytdb.activity.BaseActivity;
import com.galvovex.zytdb.activity.InnerWebView;
import com.galvovex.zytdb.activity.LoginActivity;
import com.galvovex.zytdb.activity.NewsContentViewActivity;
import com.galvovex.zytdb.adapter.DataAdapterFactory;
import com.galvovex.zytdb.adapter.NewsAdapter;
import com.galvovex.zytdb.bean.Column;
import com.galvovex.zytdb.common.DateUtils;
import com.galvovex.zytdb.common.FileUtils;
import com.galvovex.zytdb.common.MapUtils;
import com.galvovex.zytdb.common.ReaderHelper;
import com.galvovex.zytdb.common.XmlParseUtils;
import com.galvovex.zytdb.firstissue.HomeMainView;
import com.galvovex.zytdb.firstissue.HomeSideShowActivity;
import com.galvovex.zytdb.firstissue.HomeSideShowView;
import com.galvovex.zytdb.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.zytdb.provider.ColumnHelper;
import com.galvovex.zytdb.view.AdvertView;
import com.galvovex.zytdb.view.FooterView;
import com.galvovex.zytdb.view.ListViewOfNews;
import com.galvovex.zytdb.view.TabBarView;
import com.mobclick.android.MobclickAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class SideColumnLocalNewFragment extends Fragment {
	private String TAG = "SideLocalServiceFragment";
	private Context mContext;
	private Activity activity;
	private View view;
	private HomeSideShowView myMoveView;
	/**
	 * Copied from ReaderApplication.siteid in onCreateView and passed to every column lookup and
	 * download.
	 */
	private int siteID = 0;
	/**
	 * Remembered selection: when nonzero, initllistView and initColumnTab copy it into
	 * thisColumnID, and both then set it to the id of the column at the chosen index.
	 */
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private int thisColumnTopNum;
	private String thisColumnName = "";
	/**
	 * Paging cursor for getNextData: the fileId of the last loaded article and the row count
	 * before it. columnClick resets both to 0 so a new column starts from its first page.
	 */
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	/**
	 * Set from the "hasMore" entry of each page map in getNextData, and false when the map lacks
	 * that key.
	 */
	private boolean isHashMore = false;
	private ImageView logImageView = null;
	private ListViewOfNews listView = null;
	private LocalColumnAdapter gridAdapter = null;
	private FooterView footerView = null;
	/**
	 * Set by ColumnsDownThread; the main-thread handler builds the list only while this is true
	 * and then clears it.
	 */
	private boolean isDownColumns = false;
	/**
	 * Read by the handler when the list is invisible: true builds the tab bar, false only hides
	 * the spinner.
	 */
	private boolean isDownChildColumns = false;
	private View progressView = null;
	private View columnView = null;
	private ArrayList<Column> columns = null;
	private ArrayList<Column> childColumns = null;
	private ColumnHelper columnHelper = null;
	private Column currentColumn = null;
	/**
	 * Stored version of the selected column, set by getVersionByColumn and passed to every article
	 * download. ColumnsDownThread resets it to 0 before its first fetch.
	 */
	private int columnVersion = 0;
	/**
	 * Static flag that is true from onCreateView until onDestroy, so other classes can test
	 * whether this screen is live.
	 */
	public static boolean isLocalTopRunning = false;
	private Toast oToast = null;
	/**
	 * One flag per list position, so that getView starts at most one article load per row.
	 * initllistView replaces it with a fresh all-false array.
	 */
	private boolean[] requestColumnData;
	/**
	 * onResume starts ColumnsDownThread only while this is false; the handler clears it on every
	 * message.
	 */
	private boolean isCreateDownLoad = false;
	private int theParentColumnId = 0;
	private String theParentColumnName = "";
	private AdvertView mAdverView = null;
	private SharedPreferences readerMsg;
	private ArrayList<HashMap<String, String>> itemsList = null;
	/**
	 * Defaults to 4 and is replaced by the numColumn value of the matching toolbar entry in
	 * GetItemListPara.
	 */
	private int m_ColumnNum = 4;
	private String m_ItemOrizontation = null;
	private ReaderApplication readApp = null;
	private TabBarView mTabBarView = null;
	/**
	 * Both are written in MyColumnVersionTask.doInBackground before onPostExecute compares them,
	 * so their starting values never reach the comparison.
	 */
	private int oldVersion = 0;
	private int newVersion = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment must be created with an arguments bundle; getArguments() returns null
		// otherwise and this line throws.
		myMoveView = getArguments().getParcelable("myMoveView");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		((BaseSlidingFragmentActivity) activity).getSlidingMenu().setTouchModeAbove(0);
		view = inflater.inflate(R.layout.side_column_local, container, false);
		// Resets static state shared with HomeSideShowView and HomeSideShowActivity each time the
		// view is rebuilt.
		HomeSideShowView.startPosition = 0;
		HomeSideShowView.columnsize = 0;
		HomeSideShowActivity.isDestory = false;
		String polymeryhomeString = getString(R.string.polymerization_home);
		// The polymerization_home resource switches the shared screen flags: "yes" marks neither
		// the main nor the news view as shown, hides the home photo and shows the slide-left
		// image.
		if (polymeryhomeString != null && polymeryhomeString.equals("yes")) {
			HomeSideShowActivity.isMainView = false;
			SideNewsFragment.isNewsView = false;
			HomeMainView.photo.setVisibility(View.GONE);
			HomeMainView.slideLeftImageView.setVisibility(View.VISIBLE);
		} else {
			HomeSideShowActivity.isMainView = true;
			SideNewsFragment.isNewsView = true;
		}
		isLocalTopRunning = true;
		// Order matters: initView sets readApp, which getParentColumnInfo reads, and
		// GetItemListPara needs the parent id that getParentColumnInfo stores.
		initView();
		siteID = ReaderApplication.siteid;
		getParentColumnInfo();
		GetItemListPara(theParentColumnId);
		NewsAdapter.is2Gor3G = NewsAdapter.getNetType(mContext);
		// The column load runs in the background, so the view is returned empty and the list is
		// filled in onPostExecute.
		MyColumnVersionTask verTask = new MyColumnVersionTask();
		verTask.execute();
		return view;
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		// Paired with MobclickAgent.onResume in onResume so the analytics session covers only the
		// time this screen is visible.
		MobclickAgent.onPause(activity);
		if (oToast != null) {
			oToast.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "SideLocalService===onDestroy");
		isLocalTopRunning = false;
	}

	private void initView() {
		// Registers the host activity with the application, which keeps its own list of
		// activities.
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg", Context.MODE_PRIVATE);
		mTabBarView=(TabBarView) view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		// Pull-to-refresh reruns the column version check; MyColumnVersionTask.onPostExecute ends
		// the refresh animation.
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				MyColumnVersionTask verTask = new MyColumnVersionTask();
				verTask.execute();
			}
		});
		// columnView is the same main_column view as mTabBarView, so setProgressBar hides the tab
		// bar while loading.
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);
		// The footer starts with the "more" label; getNextData swaps in the loading text and
		// restores it when the page arrives.
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
	}

	/**
	 * true hides the column bar and shows the inner spinner; false does the reverse.
	 */
	private void setProgressBar(boolean doing) {
		if (doing) {
			columnView.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
		} else {
			columnView.setVisibility(View.VISIBLE);
			progressView.setVisibility(View.GONE);
		}

	}

	/**
	 * Two argument layouts: in three-level mode the parent id and name come from parentColumnId
	 * and parentColumnName; otherwise the id comes from thisAttID, defaulting to 0, and the name
	 * stays empty.
	 */
	private void getParentColumnInfo() {
		if (readApp.isColumnThree) {
			Intent intent = activity.getIntent();
			if (intent != null) {
				Bundle bundle = getArguments();
				theParentColumnId = bundle.getInt("parentColumnId", 0);
				theParentColumnName = bundle.getString("parentColumnName");
			}
		} else {
			int colID = 0;

			Bundle bundle = getArguments();

			if (bundle.containsKey("thisAttID")) {
				colID = bundle.getInt("thisAttID");
			}

			theParentColumnId = colID;

		}
	}

	/**
	 * Parses the list_toolbar XML once and caches it in itemsList, then looks for the entry whose
	 * id equals the given one. For example, an entry with id "12" and numColumn "3" sets
	 * m_ColumnNum to 3 when id is 12. With no match, the defaults stay.
	 */
	private void GetItemListPara(int id) {
		// 加载自定义xml文件
		if (itemsList == null)
			itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar,
					"item");
		if (itemsList != null) {
			for (int i = 0; i < itemsList.size(); i++) {
				HashMap<String, String> hm = itemsList.get(i);
				if (hm == null)
					continue;

				try {
					int nid = Integer.parseInt(hm.get("id"));
					if (id == nid) {
						// 取属性并实现
						String strNumColumn = hm.get("numColumn");
						m_ColumnNum = Integer.valueOf(strNumColumn);
						m_ItemOrizontation = hm.get("itemOrizontation");
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
					if (m_ColumnNum <= 0)
						m_ColumnNum = 2;
				}
			}
		}
	}

	/**
	 * Selects the first column and builds the adapter. Because lastColumnIndex is zeroed here and
	 * the list is known to be non-empty, the else branch runs: index 0 becomes current and its id
	 * goes into lastColumnID.
	 */
	private void initllistView() {
		lastColumnIndex = 0;

		if (columns == null || columns.size() == 0) {
			return;
		}
		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		} else {
			currentColumn = columns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}
		if (lastColumnIndex >= columns.size()) {
			thisColumnIndex = columns.size() - 1;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = columns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}

		// A new adapter is built on every call, over columns read afresh, so each row may request
		// its articles again: the adapter reads requestColumnData by position.
		requestColumnData = new boolean[columns.size()];
		gridAdapter = new LocalColumnAdapter(mContext, columns, thisColumnIndex);
		gridAdapter.setActivityType("SquaredPage");
		listView.setAdapter(gridAdapter);
		listView.setDivider(null);
	}

	/**
	 * Reads the stored version for the column into columnVersion, or 0 when the helper has no row
	 * for it. Both version methods are synchronized on the fragment, so a reader and a writer
	 * never open and close the helper at the same time.
	 */
	public synchronized void getVersionByColumn(Column column) {
		if (column != null) {
			columnHelper.open();
			Column columnInfo = columnHelper.select(column);
			if (columnInfo != null) {
				columnVersion = columnInfo.getColumnVersion();
			} else {
				columnVersion = 0;
			}
			columnHelper.close();
		}
	}

	/**
	 * Inserts or updates the stored version for the column; a null column is ignored.
	 */
	public synchronized void updateColumnVersion(Column column,
												 int iVersion) {

		if (column != null) {
			columnHelper.open();
			columnHelper.updateOrCreate(column, iVersion);
			columnHelper.close();
		}
	}

	/**
	 * Keeps the previous index and clamps it to the last child column. For example, an index of 5
	 * with 3 children selects index 2.
	 */
	private void initColumnTab() {
		lastColumnIndex = thisColumnIndex;
		if (childColumns == null || childColumns.size() == 0) {
			return;
		}

		if (lastColumnID != 0) {
			thisColumnID = lastColumnID;
		} else {
			currentColumn = childColumns.get(0);
			thisColumnID = currentColumn.getColumnID();
		}
		if (lastColumnIndex >= childColumns.size()) {
			thisColumnIndex = childColumns.size() - 1;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		} else {
			thisColumnIndex = lastColumnIndex;
			currentColumn = childColumns.get(thisColumnIndex);
			lastColumnID = currentColumn.getColumnID();
		}
		// A single child column is opened directly, without a tab bar.
		if (childColumns.size() == 1) {
			columnClick(childColumns, 0);
		} else {
			mTabBarView.setTabBar(mContext, childColumns, thisColumnIndex, theParentColumnId,myMoveView, new BaseActivity.ColumnCallBack() {
				@Override
				public void callBack(int index) {
					int now_state=myMoveView.getNowState();
					// while the side view is moving, return to the main view instead of switching columns
					if(now_state==1||now_state==2){
						myMoveView.moveToMain(true);
					}else{
						columnClick(childColumns, index);
					}
				}

			});
		}
	}

	/**
	 * Makes the column at the index current, mirrors its id and name into readApp, and resets the
	 * paging cursor. It logs an analytics event tagged "parentId-index", for example "7-2". It
	 * then reads the stored version and downloads the articles on a new thread.
	 */
	private void columnClick(ArrayList<Column> columns, int index) {
		if (columns == null) {
			return;
		}
		currentColumn = columns.get(index);
		thisColumnID = columns.get(index).getColumnID();
		thisColumnName = columns.get(index).getColumnName();
		thisColumnTopNum = columns.get(index).getColumnTopNum();
		thisColumnIndex = index;
		readApp.thisColumnID = thisColumnID;
		readApp.thisColumnName = thisColumnName;
		thisLastdocID = 0;
		thisRowNumber = 0;
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		String tag = theParentColumnId + "-" + thisColumnIndex;
		MobclickAgent.onEvent(mContext, "columnClick", tag);
		getVersionByColumn(currentColumn);
		// The thread captures the id and version now, so later clicks do not change this download.
		// It posts -2 to handler when done.
		Thread thread = new Thread(new DocsDownThread(thisColumnID,
				columnVersion));
		thread.start();
	}

	/**
	 * Loads the next page of 20 articles after thisLastdocID. It must be called on a thread with a
	 * Looper, since the Handler is created here and the reply is handled on that thread.
	 */
	private void getNextData() {
		ReaderApplication.isManualFlush = true;
		footerView.setTextView(mContext.getString(R.string.newslist_more_loading_text));
		footerView.setProgressVisibility(View.VISIBLE);
		AndroidReader.progressBarDisplay(true, readApp.thisAttName);
		final Handler handler = new Handler() {
			@Override
			public void handleMessage(Message message) {
				footerView.setTextView(mContext
						.getString(R.string.newslist_more_text));
				footerView.setProgressVisibility(View.GONE);
				AndroidReader.progressBarDisplay(false, readApp.thisAttName);
				setProgressBar(false);
				@SuppressWarnings("unchecked")
				HashMap<String, Object> moreMap = (HashMap<String, Object>) message.obj;
				// "hasMore" is parsed through its string form, so only a value reading "true", in
				// any case, sets the flag.
				if (moreMap != null && moreMap.containsKey("hasMore")) {
					isHashMore = Boolean.parseBoolean(String.valueOf(moreMap
							.get("hasMore")));
				} else {
					isHashMore = false;
				}

                // The full article list is kept in DataAdapterFactory under the parent column id;
                // the new page is appended to it and the count is stored back.
                ArrayList<HashMap<String, String>> currentList = DataAdapterFactory
                        .getDataList(activity, theParentColumnId);

				int moreCounter = ReaderHelper.getColumnArticalsCount(moreMap);

				if (moreCounter > 0) {
					ArrayList<HashMap<String, String>> moreList = ReaderHelper
							.getColumnArticalsList(moreMap);
					if (moreList != null && currentList != null) {
						currentList.addAll(moreList);
                        DataAdapterFactory.setDataList(activity, currentList,
                                theParentColumnId);

                        DataAdapterFactory.setCurrentCounter(activity,
                                currentList.size());

					}

					// Moves the cursor to the end of the list. For example, 20 loaded articles
					// plus 20 more give a count of 40, so thisRowNumber becomes 39, and
					// thisLastdocID takes the fileId of the last new article.
					readApp.currentCounter = DataAdapterFactory.getCurrentCounter(activity);
					thisRowNumber = readApp.currentCounter - 1;
					thisLastdocID = Integer.parseInt(moreList
							.get(moreCounter - 1).get("fileId"));

				}

			}
		};

		new Thread() {
			public void run() {
				{
					// A logged-in user's credentials and app ids go with the request; otherwise
					// the anonymous form of the same download is used.
					if (LoginActivity.isLogin)
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, thisColumnID,
								columnVersion, thisLastdocID, thisRowNumber,
								20,
								theParentColumnId, LoginActivity.userName,
								LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					else
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, thisColumnID,
								columnVersion, thisLastdocID, thisRowNumber,
								20,
								theParentColumnId);
				}

				// Reads back the page from local storage after the download, starting after
				// thisLastdocID.
				HashMap<String, Object> map = ReaderHelper
						.getColumnAtricalsMap(
								mContext,
								thisColumnID,
								thisLastdocID,
								20,
								FileUtils.getStorePlace(), theParentColumnId);
				Message message = handler.obtainMessage(0, map);
				handler.sendMessage(message);
			}
		}.start();

	}

	@Override
	public void onResume() {
		super.onResume();
        Log.i(TAG, "onResume");
        MobclickAgent.onResume(activity);
		// Runs only in list mode. With columns already stored, it refreshes them against the
		// server in the background; otherwise it shows the spinner and falls back to a full
		// download.
		if (listView.getVisibility() == View.VISIBLE) {
			columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
					theParentColumnId);
			if (columns != null && columns.size() > 0) {
				// A local variable, separate from the oldVersion field used by
				// MyColumnVersionTask.
				int oldVersion = ReaderHelper.getColumnVersionByType(mContext,
						ReaderApplication.siteid, theParentColumnId);
				// Posts the current index to handlerRefreash only when the server reports new
				// columns.
				Thread threadColumns = new Thread(new DownLoadColumnsByVersion(
						oldVersion, thisColumnIndex));
				threadColumns.start();
			}else{
				setProgressBar(true);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,
						theParentColumnId);
				if (columns == null || columns.size() == 0) {
					// With no stored columns and no network, the spinner is hidden and an error
					// toast is shown instead of a download.
					if (InfoHelper.checkNetWork(mContext)) {
						if (!isCreateDownLoad) {
							Thread threadColumns = new Thread(
									new ColumnsDownThread());
							threadColumns.start();
						}
					} else {
						setProgressBar(false);
						Toast.makeText(mContext, R.string.network_error, Toast.LENGTH_SHORT).show();
					}
					return;

				}
				initllistView();
			}

		}

	}

	/**
	 * Fetches the first 20 articles of one column from the start (last doc 0, row 0), records the
	 * returned version, and stores the list both in DataAdapterFactory, keyed by column id, and on
	 * the Column itself, where getView looks for it.
	 */
	class ColumnDataAsyncTask extends AsyncTask<Void, Void, Void> {
		int columnId;
		Handler updateView = null;
		Column column;
		boolean isTrue;

		public ColumnDataAsyncTask(Column column, int index, Handler hander) {
			updateView = hander;
			this.column = column;
			this.isTrue = false;
		}

		@Override
		protected void onPreExecute() {
			Log.i(TAG, "MyAsyncTask===onPreExecute");
		}

		@Override
		protected Void doInBackground(Void... params) {
			ReaderHelper.columnTextFilesDocGenerate(mContext,
					ReaderApplication.columnServer, column.getColumnID(),
					columnVersion, 0, 0,
					20,
					theParentColumnId);
			HashMap<String, Object> map = ReaderHelper
					.getColumnAtricalsMap(
							mContext,
							column.getColumnID(),
							0,
							20,
							FileUtils.getStorePlace(), theParentColumnId);
			// A missing map stores version 0, so the next fetch of this column asks from version
			// 0.
			if (map != null) {
				updateColumnVersion(column,
						MapUtils.getInteger(map, "version"));
			} else {
				updateColumnVersion(column, 0);
			}
			ArrayList<HashMap<String, String>> arr = ReaderHelper
					.getColumnArticalsList(map);
            DataAdapterFactory.setDataList(activity, arr,  column.getColumnID());

			column.setArticals(arr);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the main thread; the refresh makes getView show the articles just stored on
			// the column.
			gridAdapter.notifyDataSetChanged();
			super.onPostExecute(result);
		}
	}

	/**
	 * Message codes: -1 means ColumnsDownThread found no columns, 1 means it succeeded, 0 means no
	 * network, and -2 comes from DocsDownThread. Every message hides the top progress bar and
	 * clears isCreateDownLoad.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message message) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			if (message.what == -1) {
				setProgressBar(false);

			} else {
				// In tab mode (list invisible) the tab bar is built when child columns were
				// downloaded. In list mode the list is rebuilt only after ColumnsDownThread set
				// isDownColumns, so a -2 changes nothing else there.
				if (listView.getVisibility() == View.INVISIBLE) {
					if (isDownChildColumns) {
						initColumnTab();
						isDownChildColumns = false;
					} else {
						setProgressBar(false);
					}
				} else {

					if (isDownColumns) {
						initllistView();
						isDownColumns = false;
						setProgressBar(false);
					}

				}

			}

		}
	};

	class DocsDownThread implements Runnable {
		private int columnID;
		private int columnVersion;

		public DocsDownThread(int columnID, int columnVersion) {
			this.columnID = columnID;
			this.columnVersion = columnVersion;
		}

		/**
		 * Without a network the download is skipped, but -2 is still posted so the progress bar is
		 * hidden.
		 */
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				if (LoginActivity.isLogin) {
					Log.e("KKKKKKKKKKKKKK", "登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20,
							theParentColumnId, LoginActivity.userName,
							LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
				} else {
                    Log.e("KKKKKKKKKKKKKK", "非登陆22222222222222222222222222222");
					ReaderHelper.columnTextFilesDocGenerate(mContext,
							ReaderApplication.columnServer, columnID,
							columnVersion, 0, 0, 20, theParentColumnId);
				}
			}
			handler.sendEmptyMessage(-2);
		}
	}

	/**
	 * Downloads the column list from version 0, reads it back, and prefetches the first column's
	 * articles. flag stays 0 when there is no network, becomes -1 when no columns came back and 1
	 * otherwise.
	 */
	class ColumnsDownThread implements Runnable {
		int flag = 0;

		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int oldVersion = 0;
				ReaderHelper.columnsDocGenerate(mContext,ReaderApplication.columnServer, ReaderApplication.siteid, theParentColumnId, oldVersion);
				columns = ReaderHelper.getColumnsByAttId(mContext, siteID,theParentColumnId);
				if (columns == null || columns.size() == 0) {
					flag = -1;
				} else {
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();
					columnVersion = 0;
					if (LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0,
								20,
								theParentColumnId, LoginActivity.userName,
								LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0,
								20,
								theParentColumnId);
					}
					flag = 1;
				}
				// Set whenever the network check passes, including the -1 case, which the handler
				// does not clear.
				isDownColumns = true;

			}

			handler.sendEmptyMessage(flag);

		}
	}

	/**
	 * Asks the server for columns newer than the stored version. Only a result of 0 reloads them,
	 * into columns in list mode or childColumns in tab mode. It then prefetches the first column's
	 * articles and posts the index to handlerRefreash.
	 */
	class DownLoadColumnsByVersion implements Runnable {

		private int version = 0;
		private int index = 0;

		public DownLoadColumnsByVersion(int oldVersion, int index) {
			version = oldVersion;
			this.index = index;
		}

		@Override
		public void run() {
			if (InfoHelper.checkNetWork(mContext)) {
				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer,
						siteID, theParentColumnId, version);
				if (newFlag == 0) {
					if (listView.getVisibility() == View.VISIBLE) {
						columns = ReaderHelper.getColumnsByAttId(mContext,
								siteID, theParentColumnId);
					}else{
						childColumns = ReaderHelper.getColumnsByAttId(mContext,
								siteID, theParentColumnId);
						if(childColumns!=null){
							Log.e("aoa", "childColumns-------"+childColumns.size());
						}
					}
					currentColumn = columns.get(0);
					int columnID = currentColumn.getColumnID();
					if (LoginActivity.isLogin) {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0,
								20,
								theParentColumnId, LoginActivity.userName,
								LoginActivity.passWord, ReaderApplication.appID, ReaderApplication.CustomerId);
					} else {
						ReaderHelper.columnTextFilesDocGenerate(mContext,
								ReaderApplication.columnServer, columnID,
								columnVersion, 0, 0,
								20,
								theParentColumnId);
					}
					handlerRefreash.sendEmptyMessage(index);
				}
			}
		}
	}

	/**
	 * Same version check as DownLoadColumnsByVersion, but run on the caller's thread; it refreshes
	 * only childColumns and posts nothing.
	 */
	class UpdateColumnsByVersion {

		private int version = 0;
		private int index = 0;

		public UpdateColumnsByVersion(int oldVersion, int index) {
			version = oldVersion;
			this.index = index;
		}

		public void update() {
			if (InfoHelper.checkNetWork(mContext)) {
				int newFlag = ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer,
						siteID, theParentColumnId, version);
				if (newFlag == 0) {
					childColumns = ReaderHelper.getColumnsByAttId(mContext,
							siteID, theParentColumnId);
				}
			}
		}

	}

	/**
	 * The message value is ignored. List mode rebuilds the adapter; tab mode clears the old tabs
	 * first so the rebuilt bar does not add to them.
	 */
	Handler handlerRefreash = new Handler() {
		public void handleMessage(Message message) {
			if (listView.getVisibility() == View.VISIBLE) {
				initllistView();
			} else {
				mTabBarView.clearTabBarView();
				initColumnTab();
			}

		}
	};

	/**
	 * One row per column: a clickable header with the column name, then up to two article rows. It
	 * shares requestColumnData and the parent id with the fragment.
	 */
	public class LocalColumnAdapter extends BaseAdapter {

		public final String TAG = "LocalGridAdapter";
		protected ArrayList<Column> columnList = new ArrayList<Column>();
		private int mCurrentIndex = 0;
		protected Context mContext;

		private LayoutInflater inflater;
		private ImageLoader imageLoader;
		private ImageLoadingListener animateFirstListener;
		private String activitytype;

		public LocalColumnAdapter(Context mContext,
								  ArrayList<Column> columnList, int index) {
			this.mContext = mContext;
			this.columnList = columnList;
			this.mCurrentIndex = index;
			inflater = LayoutInflater.from(mContext);
			imageLoader = ImageLoader.getInstance();
			animateFirstListener = new AnimateFirstDisplayListener();
			// The ImageLoader instance is shared, so going offline here blocks network image
			// downloads for all its users until this is set again.
			imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		}

		public void setActivityType(String activityType) {
			this.activitytype = activityType;
		}

		@Override
		public int getCount() {
			return columnList != null && columnList.size() == 0 ? 0
					: columnList.size();
		}

		@Override
		public Object getItem(int position) {
			return columnList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent){
			ViewHolder viewHolder = null;
			// Rows are inflated once and their views cached in a ViewHolder kept in the row tag;
			// recycled rows reuse it.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.local_column_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView.findViewById(R.id.image_item_textview);
				viewHolder.image1 = (ImageView) convertView.findViewById(R.id.image_item_imageview1);
				viewHolder.image2 = (ImageView) convertView.findViewById(R.id.image_item_imageview2);
				viewHolder.time1 = (TextView) convertView.findViewById(R.id.local_column_time1);
				viewHolder.time2 = (TextView) convertView.findViewById(R.id.local_column_time2);
				viewHolder.title1 = (TextView) convertView.findViewById(R.id.local_column_title1);
				viewHolder.title2 = (TextView) convertView.findViewById(R.id.local_column_title2);
				viewHolder.readCount1 = (TextView) convertView.findViewById(R.id.local_column_readcount1);
				viewHolder.readCount2 = (TextView) convertView.findViewById(R.id.local_column_readcount2);
				viewHolder.column = (LinearLayout) convertView.findViewById(R.id.ll_loocal_column_column);
				viewHolder.item1 = (LinearLayout) convertView.findViewById(R.id.ll_loocal_column_item1);
				viewHolder.item2 = (LinearLayout) convertView.findViewById(R.id.ll_loocal_column_item2);
				viewHolder.progressBar1 = convertView.findViewById(R.id.local_column_progressbar1);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			// A row whose column has no articles shows its progress bar, keeps the space of its two
			// article rows empty and starts a single load for that position.
			final Column column = columnList.get(position);
			setColumn(viewHolder, column);

			if (column.getArticals() != null
					&& column.getArticals().size() > 0) {
				setColumnArtical(viewHolder, column);
			} else {
				viewHolder.progressBar1.setVisibility(View.VISIBLE);
				viewHolder.item2.setVisibility(View.INVISIBLE);
				viewHolder.item1.setVisibility(View.INVISIBLE);
				// load the column's articles only once per position
				if (requestColumnData != null && !requestColumnData[position]) {
					requestColumnData[position] = true;
					Log.i(TAG,"此处加载数据");
					ColumnDataAsyncTask getListDataTask = new ColumnDataAsyncTask(
							column, 0, null);
					getListDataTask.execute();
				}
			}

			return convertView;
		}

		/**
		 * Fills the two article rows from the first two articles. Image names get "&size=2"; a
		 * name without "http" gets readApp.pubServer in front, and "&columnId=<id>" is added last.
		 * For example, name "p?id=5" in column 12 becomes pubServer + "p?id=5&size=2&columnId=12".
		 */
		private void setColumnArtical(ViewHolder viewHolder, final Column column) {
			HashMap<String, String> artical1 = null;
			HashMap<String, String> artical2 = null;
			if (column.getArticals().size() > 0) {
				artical1 = column.getArticals().get(0);
			}
			if (column.getArticals().size() > 1) {
				artical2 = column.getArticals().get(1);
			}
			if (artical1 != null) {
				viewHolder.item1.setVisibility(View.VISIBLE);
				// The row's spinner is hidden only here, once a first article exists.
				viewHolder.progressBar1.setVisibility(View.GONE);
				viewHolder.title1.setText(artical1.get("title"));
				// The read count is shown with a fixed suffix; a missing count prints as "null".
				viewHolder.readCount1.setText(artical1.get("readCount")
						+ "人阅读");
				String publishtimeStr1 = MapUtils.getString(artical1, "publishtime");
				String displayTime = DateUtils.transRelativeTime(publishtimeStr1);
				viewHolder.time1.setText(displayTime);
				String imageName = MapUtils.getString(artical1, "imageUrl");
				String imageUrl;
				if (imageName != null && !StringUtils.isBlank(imageName)) {
					imageName += "&size=2";
					viewHolder.image1.setVisibility(View.VISIBLE);
					if(!NewsAdapter.isChecked){
						if (imageName != null && imageName.indexOf("http") < 0) {
							imageUrl = readApp.pubServer + imageName;
						} else {
							imageUrl = imageName;
						}
						// The placeholder is set before loading so a recycled row does not show
						// the previous row's image.
						viewHolder.image1.setImageResource(R.drawable.list_image_default);
						if (imageUrl != null && !StringUtils.isBlank(imageUrl)) {
							imageUrl = imageUrl + "&columnId=" + column.getColumnID();
							Log.d("lcy","NewsAdapter imageUrl == "+imageUrl);
							imageLoader.displayImage(imageUrl, viewHolder.image1, null,
									animateFirstListener);
						}
					}else{
						// When NewsAdapter.isChecked is set and the network type test set
						// is2Gor3G, only the placeholder is shown and nothing is downloaded.
						if(NewsAdapter.is2Gor3G){
							viewHolder.image1.setImageResource(R.drawable.list_image_default);
						}else{
							if (imageName != null && imageName.indexOf("http") < 0) {
								imageUrl = readApp.pubServer + imageName;
							} else {
								imageUrl = imageName;
							}
							viewHolder.image1.setImageResource(R.drawable.list_image_default);
							if (imageUrl != null && !StringUtils.isBlank(imageUrl)) {
								imageUrl = imageUrl + "&columnId=" + column.getColumnID();
								Log.d("lcy","NewsAdapter imageUrl == "+imageUrl);
								imageLoader.displayImage(imageUrl, viewHolder.image1, null,
										animateFirstListener);
							}
						}
					}

				} else {
					viewHolder.image1.setVisibility(View.GONE);
				}
				viewHolder.item1.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 0);
					}
				});
			} else {
				viewHolder.item1.setVisibility(View.GONE);
			}

			if (artical2 != null) {
				viewHolder.item2.setVisibility(View.VISIBLE);
				viewHolder.title2.setText(artical2.get("title"));
				viewHolder.readCount2.setText(artical2.get("readCount")
						+ "人阅读");
				String publishtimeStr2 = MapUtils.getString(artical2, "publishtime");
				String displayTime2 = DateUtils.transRelativeTime(publishtimeStr2);
				viewHolder.time2.setText(displayTime2);
				String imageName2 = MapUtils.getString(artical2, "imageUrl");
				String imageUrl2;
				if (imageName2 != null && !StringUtils.isBlank(imageName2)) {
					imageName2 += "&size=2";
					viewHolder.image2.setVisibility(View.VISIBLE);
					if(!NewsAdapter.isChecked){
						if (imageName2 != null && imageName2.indexOf("http") < 0) {
							imageUrl2 = readApp.pubServer + imageName2;
						} else {
							imageUrl2 = imageName2;
						}
						viewHolder.image2.setImageResource(R.drawable.list_image_default);
						if (imageUrl2 != null && !StringUtils.isBlank(imageUrl2)) {
							imageUrl2 = imageUrl2 + "&columnId=" + column.getColumnID();
							Log.d("lcy","NewsAdapter imageUrl == "+imageUrl2);
							imageLoader.displayImage(imageUrl2, viewHolder.image2, null,
									animateFirstListener);
						}
					}else{
						if(NewsAdapter.is2Gor3G){
							viewHolder.image2.setImageResource(R.drawable.list_image_default);
						}else{
							if (imageName2 != null && imageName2.indexOf("http") < 0) {
								imageUrl2 = readApp.pubServer + imageName2;
							} else {
								imageUrl2 = imageName2;
							}
							viewHolder.image2.setImageResource(R.drawable.list_image_default);
							if (imageUrl2 != null && !StringUtils.isBlank(imageUrl2)) {
								imageUrl2 = imageUrl2 + "&columnId=" + column.getColumnID();
								Log.d("lcy","NewsAdapter imageUrl == "+imageUrl2);
								imageLoader.displayImage(imageUrl2, viewHolder.image2, null,
										animateFirstListener);
							}
						}
					}

				} else {
					viewHolder.image2.setVisibility(View.GONE);
				}

				viewHolder.item2.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						openContentPage(column, 1);
					}
				});
			} else {
				viewHolder.item2.setVisibility(View.GONE);
			}
		}

		/**
		 * Opens the article at the position. A contentUrl longer than 5 characters that does not
		 * contain "getArticleContent" opens in InnerWebView; any other article opens
		 * NewsContentViewActivity for a result with request code 201.
		 */
		protected void openContentPage(final Column column, final int position) {
			Log.i(TAG,"点击了新闻");
			HashMap<String, String> thisMap = column.getArticals().get(position);
			String url = MapUtils.getString(thisMap,"contentUrl");
			if(url!=null&&url.length()>5&&!url.contains("getArticleContent")){
				if (url.startsWith("HTTP://")) {
					url = "http" + url.substring(4);
				} else if (url.startsWith("HTTPS://")) {
					url = "https" + url.substring(5);
				}
				Intent intent = new Intent(activity, InnerWebView.class);
				intent.putExtra("URL", url);

				Bundle bundle = new Bundle();
				// The share link keeps the unmodified contentUrl.
				bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("title", MapUtils.getString(thisMap, "title"));
				bundle.putSerializable("column", column);

				// The web page clears any activities above its own instance and is not kept in the
				// back stack once the user leaves it.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
				intent.putExtras(bundle);
				try {
					activity.startActivity(intent);
					// 打开方式
					activity.overridePendingTransition(R.anim.slide_left_in,
							R.anim.slide_left_out);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "Nothing available to handle " + intent);
				}
			}else{
				Log.i(TAG, "此新闻稿件中没有视频信息");

				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
				Log.i(TAG, "在新闻列表中查看某个新闻的imageUrl====" + MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("columnId", "&columnId=" + column.getColumnID());
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				if(extproperty!=null&&!StringUtils.isBlank(extproperty)&&extproperty.contains("integral")){
				}
				bundle.putBoolean("isScore", false);
				bundle.putBoolean("isSearchResult", false);
				// The detail page gets the number of loaded articles and the tapped position.
				bundle.putInt("totalCounter", column.getArticals().size());
				bundle.putInt("currentID", position);
				bundle.putInt("theNewsID", MapUtils.getInteger(thisMap, "fileId"));
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", column.getColumnName());
				bundle.putSerializable("column", column);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				activity.startActivityForResult(intent, 201);
			}
		}

		/**
		 * Shows the column name. Tapping the header opens SideNewsCurrentColumnActivity for that
		 * column, passing the column, the parent id and name, and myMoveView. It also stores the
		 * name in readApp.thisAttName, which columnClick and getNextData pass to the progress
		 * display.
		 */
		private void setColumn(ViewHolder viewHolder, final Column column) {
			viewHolder.title.setText(column.getColumnName());
			viewHolder.column.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent it = new Intent();
					Bundle bdl = new Bundle();
					bdl.putInt("thisAttID", column.getColumnID());
					bdl.putSerializable("column", column);
					bdl.putInt("theParentColumnID", theParentColumnId);
					bdl.putString("theParentColumnName", theParentColumnName);
					bdl.putString("theCurrentColumnName", column.getColumnName());
					bdl.putParcelable("myMoveView", myMoveView);
					it.putExtras(bdl);
					it.setClass(activity.getBaseContext(),SideNewsCurrentColumnActivity.class);
					readApp.thisAttName = column.getColumnName();
					startActivity(it);
				}
			});
		}
	}

	private final static class ViewHolder {
		TextView title = null;
		ImageView image1 = null;
		ImageView image2 = null;
		TextView time1 = null;
		TextView time2 = null;
		TextView title1 = null;
		TextView title2 = null;
		TextView readCount1 = null;
		TextView readCount2 = null;
		LinearLayout column = null;
		LinearLayout item1 = null;
		LinearLayout item2 = null;
		View progressBar1 = null;
	}

	/**
	 * Fades an image in over 100 ms only the first time its URI finishes loading. The static
	 * synchronized list is shared by every listener, so later loads of the same URI display
	 * without the fade.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
									  Bitmap loadedImage) {
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * Downloads the column document using the stored version, then reads the server's version.
	 * onPostExecute ends the pull-to-refresh animation first, so it stops even when no columns
	 * come back.
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			oldVersion = ReaderHelper.getColumnVersionByType(mContext, siteID, theParentColumnId);
			ReaderHelper.columnsDocGenerate(mContext, ReaderApplication.columnServer, siteID, theParentColumnId, oldVersion);
			newVersion = ReaderHelper.getServiceColumnVer(mContext, siteID, theParentColumnId);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			listView.onRefreshComplete();
			// Differing versions read the server column list; for example, stored 3 and server 4
			// use getServiceColumns. Equal versions read the stored columns. An empty result
			// leaves the current list untouched.
			if (oldVersion != newVersion) {
				columns = ReaderHelper.getServiceColumns(mContext, siteID, theParentColumnId);
			} else {
				columns = ReaderHelper.getColumnsByAttId(mContext,siteID, theParentColumnId);
			}
			if (columns == null || columns.size() == 0) {
				return;
			}
			initllistView();
		}
	}
}
