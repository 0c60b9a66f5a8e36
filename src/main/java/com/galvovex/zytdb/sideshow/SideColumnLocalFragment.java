/*
 * Shows the sub-columns of one parent column as a list in which each row holds the column name and
 * up to two of its newest articles. onCreateView reads the parent column from the arguments,
 * builds the list at once from stored columns, and starts MyColumnVersionTask when no TimeCache
 * entry exists; pull-to-refresh starts the same task. The task fetches in the background, then on
 * the UI thread re-reads the columns, rebuilds the adapter and writes the TimeCache entry. Tapping
 * a row header opens SideNewsCurrentColumnActivity, and tapping an article opens either
 * InnerWebView or NewsContentViewActivity, chosen by the article's contentUrl.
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
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.zytdb.R;
import com.galvovex.zytdb.ReaderApplication;
import com.galvovex.zytdb.activity.AndroidReader;
import com.galvovex.zytdb.activity.BaseActivity;
import com.galvovex.zytdb.activity.InnerWebView;
import com.galvovex.zytdb.activity.NewsContentViewActivity;
import com.galvovex.zytdb.adapter.DataAdapterFactory;
import com.galvovex.zytdb.adapter.NewsAdapter;
import com.galvovex.zytdb.bean.Column;
import com.galvovex.zytdb.common.DateUtils;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

/**
 * 第二级 分类 文章列表 fragment
 */
public class SideColumnLocalFragment extends Fragment {
	/**
	 * Static flag that is set true in onCreateView and false in onDestroy, so other classes can
	 * read it without a reference to the fragment.
	 */
	public static boolean isLocalTopRunning = false;
	private Context mContext;
	private Activity activity;
	private String TAG = "SideLocalServiceFragment";
	private int siteID = 0;
	private SharedPreferences readerMsg;
	/**
	 * Selection state used by initllistView and initColumnTab; initllistView resets
	 * lastColumnIndex to 0 before it selects a column.
	 */
	private int lastColumnID = 0;
	private int lastColumnIndex = 0;
	private int thisColumnID = 0;
	private int thisColumnIndex = 0;
	private int thisColumnTopNum;
	private String thisColumnName = "";
	private int thisLastdocID = 0;
	private int thisRowNumber = 0;
	private boolean isHashMore = false;
	private ImageView logImageView = null;
	private ListViewOfNews listView = null;
	private LocalColumnAdapter gridAdapter = null;
	private FooterView footerView = null;
	private boolean isDownColumns = false;
	private boolean isDownChildColumns = false;
	private View progressView = null;
	private View view;
	private View columnView = null;
	/**
	 * Sub-columns with their articles, replaced from ReaderHelper each time the view is built or
	 * the refresh task completes; the adapter holds this same list.
	 */
	private ArrayList<Column> columns = null;
	private ArrayList<Column> childColumns = null;
	private ColumnHelper columnHelper = null;

	/**
	 * Set by the selection methods and by columnClick; its columnID is part of the TimeCache key
	 * that gates the background refresh.
	 */
	private Column currentColumn = null; // 当前栏目
	private int columnVersion = 0;
	private Toast oToast = null;
	private boolean isCreateDownLoad = false;
	/**
	 * Read from the fragment arguments in getParentColumnInfo, and used for the column lookup, the
	 * cache key, the toolbar parameters and the extras of launched activities.
	 */
	private int theParentColumnId = 0;
	private String theParentColumnName = "";

	private AdvertView mAdverView = null;

	private ArrayList<HashMap<String, String>> itemsList = null;
	/**
	 * Falls back to 4 unless a matching list_toolbar entry supplies numColumn.
	 */
	private int m_ColumnNum = 4;
	private String m_ItemOrizontation = null;

	private ReaderApplication readApp = null;

	// 栏目对象
	private TabBarView mTabBarView = null;
	private HomeSideShowView myMoveView;
	private int oldVersion = 0;
	private int newVersion = -1;

	/**
	 * One flag per column, allocated after each completed refresh; getView sets a column's flag
	 * the first time that column is drawn without articles. It stays null until the first task
	 * completes, so rows built from stored data set no flags.
	 */
	private boolean[] requestColumnData;
	/**
	 * True when stored columns were found and shown in onCreateView.
	 */
	boolean isAlreadyRefresh = false;

	/**
	 * Runs for every message: it hides the activity progress bar and clears isCreateDownLoad. A
	 * what of -1 only restores the column view. Otherwise an invisible list with pending child
	 * columns builds the tab bar, and a visible list with pending columns rebuilds the list.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			AndroidReader.progressBarDisplay(false, readApp.thisAttName);
			isCreateDownLoad = false;
			if (msg.what != -1) {
				if (listView.getVisibility() == View.INVISIBLE) {
					if (isDownChildColumns) {
						initColumnTab();
						isDownChildColumns = false;
					} else {
						setProgressBar(false);
					}
				} else if (isDownColumns) {
					initllistView();
					isDownColumns = false;
					setProgressBar(false);
				}
			} else {
				setProgressBar(false);
			}
		}
	};

	/**
	 * Rebuilds whichever presentation is showing: the list when it is visible, and otherwise a
	 * cleared and rebuilt tab bar.
	 */
	Handler handlerRefreash = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listView.getVisibility() == View.VISIBLE) {
				initllistView();
			} else {
				mTabBarView.clearTabBarView();
				initColumnTab();
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getArguments returns null when no bundle was set, so the fragment must be created with
		// arguments that carry myMoveView.
		myMoveView = getArguments().getParcelable("myMoveView");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		activity = getActivity();
		// 关闭SlidingMenu的滑动
		((BaseSlidingFragmentActivity) activity).getSlidingMenu()
				.setTouchModeAbove(0);
		view = inflater.inflate(R.layout.side_column_local, container, false);
		// Resets static state shared with the side-show classes before this view takes over.
		HomeSideShowView.startPosition = 0;
		HomeSideShowView.columnsize = 0;
		HomeSideShowActivity.isDestory = false;
		// 判断是不是聚合版里面的home
		String polymeryhomeString = getString(R.string.polymerization_home);
		// "yes" hides the photo, shows the left slide image and marks the main and news views as
		// not active; any other value marks both as active.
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
		// initView has to run first because it sets readApp, listView and mTabBarView, which the
		// following calls use.
		initView();
		siteID = ReaderApplication.siteid;
		getParentColumnInfo();
		// Needs theParentColumnId, so it must follow getParentColumnInfo.
		GetItemListPara(theParentColumnId);
		// Stores the network type once; setColumnArtical reads it to decide whether to load images
		// when NewsAdapter.isChecked is set.
		NewsAdapter.is2Gor3G = NewsAdapter.getNetType(mContext);
		if (listView != null)
			listView.onRefreshing();// 显示头部的正在更新
		// 获得二级栏目数据
		columns = ReaderHelper.getServiceColumnsAndArticles(mContext, siteID,
				theParentColumnId);
		String timeCache = null;
		// Stored columns are shown at once, without waiting for the network.
		if (columns != null && columns.size() > 0) {
			listView.onRefreshComplete();// 隐藏头部的正在更新
			isAlreadyRefresh = true;
			// 初始化一级栏目数据
			initllistView();
			if (null != currentColumn)
				timeCache = ReaderApplication.instance.mCache
						.getAsString("TimeCache_" + currentColumn.columnID
								+ "_" + theParentColumnId);
		}
		// The task runs only when the cache returns null, an empty string or the text "null".
		// timeCache stays null when there were no stored columns, so in that case the task always
		// runs.
		if (timeCache == null || "".equals(timeCache)
				|| "null".equalsIgnoreCase(timeCache)) {
			// 刷数据
			MyColumnVersionTask verTask = new MyColumnVersionTask();
			verTask.execute();
		}
		return view;
	}

	/**
	 * 开始后台 检查列表更新
	 */
	private class MyColumnVersionTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			oldVersion = ReaderHelper.getColumnsAndArticles(mContext,
					ReaderApplication.columnServer, siteID,
					theParentColumnId, 0, 2);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Closes the refresh header even when the fetch produced no columns.
			listView.onRefreshComplete();
			// 获得二级栏目数据
			columns = ReaderHelper.getServiceColumnsAndArticles(mContext,
					siteID, theParentColumnId);
			if (columns != null && columns.size() != 0) {
				// Reallocated to the new column count, which clears every flag, so getView can
				// index it by row position without going out of bounds.
				requestColumnData = new boolean[columns.size()];
				// 初始化一级栏目数据
				initllistView();
				// The stored value only has to be non-empty: onCreateView skips the next refresh
				// while the entry returns a real value.
				if (null != currentColumn)
					ReaderApplication.instance.mCache.put(
							"TimeCache_" + currentColumn.columnID + "_"
									+ theParentColumnId,
							currentColumn.columnID + "_" + theParentColumnId,
							1800);
			}
		}

	}
	
	@Override
	public void onPause() {
		super.onPause();
		Log.i(TAG, "onPause");
		// The analytics pause here is paired with MobclickAgent.onResume in onResume; any showing
		// toast is cancelled so it does not outlive the screen.
		MobclickAgent.onPause(activity);
		if (oToast != null) {
			oToast.cancel();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.i(TAG, "SideLocalService===onDestroy");
		// Clears the static flag that onCreateView set.
		isLocalTopRunning = false;
	}

	/**
	 * Registers the activity with the application, opens the readerMsg preferences, looks up the
	 * views and wires pull-to-refresh. It must run after activity and view are assigned.
	 */
	private void initView() {
		readApp = (ReaderApplication) activity.getApplication();
		readApp.addActivity(activity);
		readerMsg = activity.getSharedPreferences("readerMsg",
				Context.MODE_PRIVATE);
		mTabBarView = (TabBarView) view.findViewById(R.id.main_column);
		mTabBarView.SetMyMoveView(myMoveView);
		listView = (ListViewOfNews) view.findViewById(R.id.main_newslist);
		listView.setonRefreshListener(new ListViewOfNews.OnListViewRefreshListener() {
			@Override
			public void onRefresh() {
				// 下拉刷新时重新获取栏目数据
				MyColumnVersionTask verTask = new MyColumnVersionTask();
				verTask.execute();
			}
		});
		// Uses the same id as mTabBarView, so setProgressBar swaps the tab bar with the progress
		// view.
		columnView = view.findViewById(R.id.main_column);
		progressView = view.findViewById(R.id.progressinner);
		// 置顶列表的提示更多
		footerView = new FooterView(mContext);
		footerView.setTextView(mContext.getString(R.string.newslist_more_text));
		footerView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		footerView.setBackgroundResource(R.drawable.list_footer_view_bg);
		columnHelper = new ColumnHelper(mContext);
	}

	/**
	 * Shows exactly one of the column view and the progress view.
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
	 * In three-level mode it reads parentColumnId (default 0) and parentColumnName from the
	 * arguments; the activity intent is only tested for null. Otherwise it reads thisAttID, and
	 * falls back to 0 when the key is absent.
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
			Bundle bundle = getArguments();
			theParentColumnId = bundle.containsKey("thisAttID") ? bundle
					.getInt("thisAttID") : 0;
		}

	}

	/**
	 * Parses list_toolbar once into itemsList, then takes numColumn and itemOrizontation from the
	 * first item whose id equals the given id. For example, an item with id "12" and numColumn "3"
	 * gives m_ColumnNum 3 when id is 12. A bad or missing number throws; the catch skips that item
	 * and sets 2 only if m_ColumnNum is not positive.
	 */
	private void GetItemListPara(int id) {
		if (itemsList == null)
			itemsList = XmlParseUtils.getList(mContext, R.xml.list_toolbar,
					"item");
		if (itemsList != null)

			for (int i = 0; i < itemsList.size(); i++) {
				HashMap<String, String> hm = itemsList.get(i);
				if (hm != null)
					try {
						int nid = Integer
								.parseInt(hm.get("id"));
						if (id == nid) {
							String strNumColumn = hm
									.get("numColumn");
							m_ColumnNum = Integer.valueOf(strNumColumn);
							m_ItemOrizontation = hm
									.get("itemOrizontation");
							return;
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						if (m_ColumnNum <= 0)
							m_ColumnNum = 2; // 默认2
					}
			}
	}

	/**
	 * The shared synchronized list makes the 100 ms fade-in happen only the first time each URI
	 * loads with a bitmap, across every adapter; later loads of that URI show without animation.
	 */
	private static class AnimateFirstDisplayListener extends
			SimpleImageLoadingListener {

		static final List<String> displayedImages = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			
			ImageView imageView = (ImageView) view;
			boolean firstDisplay = !displayedImages.contains(imageUri);
			if (loadedImage != null && firstDisplay) {
				// 定义ImageView的出现动画
				FadeInBitmapDisplayer.animate(imageView, 100);
				displayedImages.add(imageUri);
			}
		}
	}

	/**
	 * Nothing happens when there are no columns. Because lastColumnIndex is reset to 0 and columns
	 * is non-empty, the index branch always selects column 0. thisColumnID keeps the id that the
	 * previous call stored in lastColumnID, and on the first call it takes the id of column 0.
	 */
	private void initllistView() {
		lastColumnIndex = 0;
		if (columns == null || (columns != null && columns.size() == 0))
			return;

		if (lastColumnID != 0) {
			thisColumnID = lastColumnID; // 选择栏目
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
		// 设置栏目列表
		gridAdapter = new LocalColumnAdapter(mContext, columns, thisColumnIndex);
		gridAdapter.setActivityType("SquaredPage");
		listView.setAdapter(gridAdapter);
		
		// Removes the divider lines between rows.
		listView.setDivider(null);
	}

	/**
	 * Uses the same selection logic over childColumns, but keeps the previous index and clamps it
	 * to the last child. For example, index 5 with 3 children selects index 2. A single child is
	 * opened directly through columnClick; otherwise a tab bar is built.
	 */
	private void initColumnTab() {
		lastColumnIndex = thisColumnIndex;
		if (childColumns == null
				|| (childColumns != null && childColumns.size() == 0))
			return;

		if (lastColumnID != 0) {
			thisColumnID = lastColumnID; // 选择栏目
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
		// 设置栏目列表
		if (childColumns.size() == 1) {
			columnClick(childColumns, 0);
		} else {
			mTabBarView.setTabBar(mContext, childColumns, thisColumnIndex,
					theParentColumnId, myMoveView, new BaseActivity.ColumnCallBack() {
						@Override
						public void callBack(int index) {
							int now_state = myMoveView.getNowState();
							// 当栏目中有侧面菜单打开时 第一次点击时仅仅使侧面菜单关闭
							if (now_state == 1
									|| now_state == 2) {
								myMoveView.moveToMain(true);
								return;
							} else {
								columnClick(childColumns, index);
							}
						}
					});
		}
	}

	/**
	 * 栏目点击事件
	 * 
	 * @param columns
	 *            栏目集合
	 * @param index
	 *            当前栏目索引
	 */
	private void columnClick(ArrayList<Column> columns, int index) {
		// Copies the chosen column into the fragment fields and into readApp, and sets the paging
		// counters back to zero for the new column. It shows the activity progress bar and logs
		// the event tag "parent-index"; parent 12 and index 3 give "12-3". index must be valid for
		// the list.
		if (columns != null) {
			currentColumn = columns.get(index);
			thisColumnID = columns.get(index).getColumnID();
			thisColumnName = columns.get(index).getColumnName();
			thisColumnTopNum = columns.get(index).getColumnTopNum();
			thisColumnIndex = index;
			readApp.thisColumnID = thisColumnID;
			readApp.thisColumnName = thisColumnName;
			thisLastdocID = 0; // 重新清零
			thisRowNumber = 0; // 重新清零
			AndroidReader.progressBarDisplay(true, readApp.thisAttName);
			String tag = theParentColumnId + "-" + thisColumnIndex;
			MobclickAgent.onEvent(mContext, "columnClick",
					tag);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.i(TAG, "onResume");
		// Paired with MobclickAgent.onPause in onPause.
		MobclickAgent.onResume(activity);
	}

	/**
	 * Builds one row per column. It is an inner class, so it reads the fragment's activity,
	 * readApp, theParentColumnId, myMoveView and requestColumnData directly.
	 */
	public class LocalColumnAdapter extends BaseAdapter {

		public final String TAG = "LocalGridAdapter";
		protected ArrayList<Column> columnList = new ArrayList<Column>();
		protected Context mContext;
		private LayoutInflater inflater;
		private int mCurrentIndex = 0;
		private ImageLoader imageLoader;
		private ImageLoadingListener animateFirstListener;
		private String activitytype;

		public LocalColumnAdapter(Context mContext,
				ArrayList<Column> columnList, int mCurrentIndex) {
			this.mContext = mContext;
			this.columnList = columnList;
			this.mCurrentIndex = mCurrentIndex;
			inflater = LayoutInflater.from(mContext);

			imageLoader = ImageLoader.getInstance();
			animateFirstListener = new AnimateFirstDisplayListener();
			// Network image downloads are denied when the device is offline at the time the
			// adapter is built; the check runs once for each adapter.
			imageLoader.denyNetworkDownloads(!HTTPUtils.isOnline(mContext));
		}

		public void setActivityType(String activityType) {
			this.activitytype = activityType;
		}

		@Override
		public int getCount() {
			if (columnList != null && columnList.size() == 0) {
				return 0;
			}
			return columnList.size();
		}

		@Override
		public Object getItem(int position) {
			return columnList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position serves as the id, since columns carry no other stable row key here.
			return position;
		}

		/**
		 * Rows are recycled through the ViewHolder, so each branch sets the visibility of both
		 * items and of the progress bar explicitly. Columns that have articles pass them and their
		 * column id to DataAdapterFactory.setDataList before they are bound.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder viewHolder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.local_column_item, null);
				viewHolder = new ViewHolder();
				viewHolder.title = (TextView) convertView
						.findViewById(R.id.image_item_textview);
				viewHolder.image1 = (ImageView) convertView
						.findViewById(R.id.image_item_imageview1);
				viewHolder.image2 = (ImageView) convertView
						.findViewById(R.id.image_item_imageview2);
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
			final Column column = columnList.get(position);
			setColumn(viewHolder,column);
			if(column.getArticals()!=null && column.getArticals().size()>0){
				DataAdapterFactory.setDataList(activity, column.getArticals(), column.getColumnID());
				setColumnArtical(viewHolder, column);
			}else{
				// A column with no articles yet shows its loading indicator and both rows as
				// empty placeholders, hiding what a reused row showed before.
				viewHolder.progressBar1.setVisibility(View.VISIBLE);
				viewHolder.item2.setVisibility(View.INVISIBLE);
				viewHolder.item1.setVisibility(View.INVISIBLE);
				// The flag marks that this row has been seen empty, so the log entry is written
				// only once per column until the next refresh reallocates the array.
				if(requestColumnData!=null){
					if(!requestColumnData[position]){
						requestColumnData[position] = true;
						Log.i(TAG, "此处加载数据");
					}
				}
			}
			return convertView;
		}

		/**
		 * Binds the first two articles to item1 and item2 and hides an item when its article is
		 * missing. To build an image URL it appends "&size=2", adds pubServer in front when the
		 * URL has no "http", and then appends the column id. For example, "pic?id=7" in column 30
		 * becomes pubServer + "pic?id=7&size=2&columnId=30".
		 */
		private void setColumnArtical(ViewHolder viewHolder,final Column column) {
			HashMap<String, String> artical1 = null;
			HashMap<String, String> artical2 = null;
			if(column.getArticals().size()>0){
				artical1 = column.getArticals().get(0);
			}
			if(column.getArticals().size()>1){
				artical2 = column.getArticals().get(1);
			}
			if(artical1 != null){
				viewHolder.item1.setVisibility(View.VISIBLE);
				viewHolder.progressBar1.setVisibility(View.GONE);
				viewHolder.title1.setText(artical1.get("title"));
				// Shows the article's readCount followed by the "人阅读" suffix.
				viewHolder.readCount1.setText(artical1.get("readCount")+"人阅读");
				// 标题下面显示发布时间
				String publishtimeStr1 = MapUtils.getString(artical1,"publishtime");
				String displayTime1 = DateUtils.transRelativeTime(publishtimeStr1);
				viewHolder.time1.setText(displayTime1);
				// 设值图片
				String imageName = MapUtils.getString(artical1, "imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName += "&size=2";
					// 加载图片
					viewHolder.image1.setVisibility(View.VISIBLE);
					// When NewsAdapter.isChecked is off, images always load. When it is on, a
					// 2G/3G connection gets only the placeholder image.
					if (!NewsAdapter.isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageName = readApp.pubServer + imageName;
						}
						// Setting the placeholder first stops a recycled row from showing the
						// previous bitmap while the new image loads.
						viewHolder.image1.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageName)) {
							imageName += "&columnId=" + column.getColumnID();// 增加columnID
							Log.d("lcy", "NewsAdapter imageUrl == " + imageName);
							imageLoader.displayImage(imageName,viewHolder.image1, null,
									animateFirstListener);
						}
					} else {
						if (NewsAdapter.is2Gor3G) {
							viewHolder.image1.setImageResource(R.drawable.list_image_default);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageName = readApp.pubServer + imageName;
							}
							viewHolder.image1.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageName)) {
								imageName += "&columnId=" + column.getColumnID();// 增加columnID
								Log.d("lcy", "NewsAdapter imageUrl == " + imageName);
								imageLoader.displayImage(imageName,viewHolder.image1, null,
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
						// Each item opens its own article by index, 0 for the first and 1 for the
						// second.
						openContentPage(column, 0);
					}
				});
			}else{
				viewHolder.item1.setVisibility(View.GONE);
			}
			// Mirrors the first-article binding using the index 1 views. The progress bar is not
			// changed here, because the first article already hid it.
			if(artical2 != null){
				viewHolder.item2.setVisibility(View.VISIBLE);
				viewHolder.title2.setText(artical2.get("title"));
				viewHolder.readCount2.setText(artical2.get("readCount")+"人阅读");
				// 标题下面显示发布时间
				String publishtimeStr2 = MapUtils.getString(artical2,"publishtime");
				String displayTime2 = DateUtils.transRelativeTime(publishtimeStr2);
				viewHolder.time2.setText(displayTime2);
				// 设值图片
				String imageName = MapUtils.getString(artical2, "imageUrl");
				if (!StringUtils.isBlank(imageName)) {
					imageName += "&size=2";
					viewHolder.image2.setVisibility(View.VISIBLE);
					// 加载图片
					if (!NewsAdapter.isChecked) {
						if (imageName.indexOf("http") < 0) {
							imageName = readApp.pubServer + imageName;
						}
						viewHolder.image2.setImageResource(R.drawable.list_image_default);
						if (!StringUtils.isBlank(imageName)) {
							imageName += "&columnId=" + column.getColumnID();// 增加columnID
							Log.d("lcy", "NewsAdapter imageUrl == " + imageName);
							imageLoader.displayImage(imageName,viewHolder.image2, null,
									animateFirstListener);
						}
					} else {
						if (NewsAdapter.is2Gor3G) {
							viewHolder.image2.setImageResource(R.drawable.list_image_default);
						} else {
							if (imageName.indexOf("http") < 0) {
								imageName = readApp.pubServer + imageName;
							}
							viewHolder.image2.setImageResource(R.drawable.list_image_default);
							if (!StringUtils.isBlank(imageName)) {
								imageName += "&columnId=" + column.getColumnID();// 增加columnID
								Log.d("lcy", "NewsAdapter imageUrl == " + imageName);
								imageLoader.displayImage(imageName,viewHolder.image2, null,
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
			}else{
				viewHolder.item2.setVisibility(View.GONE);
			}
		}

		/**
		 * A contentUrl longer than 5 characters that does not contain "getArticleContent" opens in
		 * InnerWebView. Everything else, null included, opens NewsContentViewActivity with the
		 * article's position, the article count and its fileId.
		 */
		protected void openContentPage(Column column, int i) {
			Log.i(TAG, "点击了新闻");
			HashMap<String, String> thisMap = column.getArticals().get(i);
			String url = MapUtils.getString(thisMap, "contentUrl");
			if(url!=null && url.length()>5 && !url.contains("getArticleContent")){
				if(url.startsWith("HTTP://")){
					url = "http"+url.substring(4);
				}else if(url.startsWith("HTTPS://")){
					url = "https"+url.substring(5);
				}
				Intent intent = new Intent(activity,InnerWebView.class);  
		        intent.putExtra("URL", url);
		        Bundle bundle = new Bundle(); 
		        bundle.putString("shareUrl", MapUtils.getString(thisMap, "contentUrl"));  
		        bundle.putString("imageUrl", MapUtils.getString(thisMap, "imageUrl"));
		        bundle.putString("title", MapUtils.getString(thisMap, "title"));
		        bundle.putSerializable("column", column);
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
		        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
		        intent.putExtras(bundle);
		        try {
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.slide_left_in, R.anim.slide_left_out);
				} catch (ActivityNotFoundException e) {
					Log.w(TAG, "Nothing available to handle " + intent); 
				} 
			}else{
				Log.i(TAG, "此新闻稿件中没有视频信息");
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				Log.i(TAG, "点击查看新闻详情页");
				bundle.putString("imageUrl",
						MapUtils.getString(thisMap, "imageUrl"));
				Log.i(TAG,
						"在新闻列表中查看某个新闻的imageUrl===="
								+ MapUtils.getString(thisMap, "imageUrl"));
				bundle.putString("columnId", "&columnId=" + column.getColumnID());
				String extproperty = MapUtils.getString(thisMap, "extproperty");
				if (extproperty != null && !StringUtils.isBlank(extproperty)
						&& extproperty.contains("integral")) {
				}
				bundle.putBoolean("isScore", false);
				bundle.putBoolean("isSearchResult", false);
				bundle.putInt("totalCounter", column.getArticals().size());
				bundle.putInt("currentID", i);
				bundle.putInt("theNewsID", MapUtils.getInteger(thisMap,"fileId"));
				bundle.putInt("thisParentColumnId", theParentColumnId);
				bundle.putString("thisParentColumnName", column.getColumnName());
				bundle.putSerializable("column", column);
				intent.putExtras(bundle);
				intent.setClass(activity, NewsContentViewActivity.class);
				// startActivityForResult is called on the activity, so request code 201 is
				// delivered to the activity's onActivityResult, not to this fragment's.
				activity.startActivityForResult(intent, 201);
			}
		}

		/**
		 * Sets the header title, and its click opens SideNewsCurrentColumnActivity with this
		 * column, the parent column and myMoveView. readApp.thisAttName is updated before the
		 * start so the new screen can read the column name.
		 */
		private void setColumn(ViewHolder viewHolder,final Column column) {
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
					// 此处跳三栏
					it.setClass(activity.getBaseContext(),
							SideNewsCurrentColumnActivity.class);
					readApp.thisAttName = column.getColumnName();
					startActivity(it);
				}
			});
		}
	}

	/**
	 * Holds the view references looked up once per inflated row and stored in the row's tag.
	 */
	private static final class ViewHolder {
		LinearLayout column;
		LinearLayout item1;
		LinearLayout item2;
		View progressBar1;
		TextView title = null;
		TextView title1;
		TextView title2;
		TextView time1;
		TextView time2;
		TextView readCount1;
		TextView readCount2;
		
		ImageView image1 = null;
		ImageView image2 = null;
	}

	/**
	 * Serializable record of one article's fields, matching keys such as title, imageUrl and
	 * contentUrl that are read from the article maps.
	 */
	class Article implements Serializable {

		private static final long serialVersionUID = -5133796709049665205L;
		public String title;
		public String attAbstract;
		public String publishtime;
		public long fileId;
		public String extproperty;
		public int nodeId;
		public int articleType;

		public int readCount;
		public int closeComment;
		public String threePhotosUrl;
		public int greatCount;
		public int commentCount;
		public String imageUrl;
		public String phoneImageUrl;
		public String videoUrl;
		public String audioUrl;
		public String picCount;
		public String keyWord;
		public int fixedorder;
		public int shareCount;
		public int shareReadCount;
		public String version;
		public String contentUrl;
		public String shareUrl;
		public int publishState;
		public String artiposition;
		public String imageSize;
	}

}
