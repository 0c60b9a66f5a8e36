package com.galvovex.zytdb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galvovex.zytdb.R;

/**
 * A list that refreshes when it is pulled down at its top, with an "updating" header.
 */
public class ListViewOfNews extends ListView {
	/** How far a pull must go down, in dp, to refresh. */
	private static final int PULL_DISTANCE = 60;
	private final TextView updatingView;
	private OnListViewRefreshListener refreshListener = null;
	private float pullStartY = -1;

	public interface OnListViewRefreshListener {
		void onRefresh();
	}

	public ListViewOfNews(Context context, AttributeSet attrs) {
		super(context, attrs);
		updatingView = new TextView(context);
		updatingView.setText(R.string.list_updating);
		updatingView.setGravity(Gravity.CENTER);
		updatingView.setPadding(0, 24, 0, 24);
		updatingView.setVisibility(View.GONE);
		// The header's own layout takes no room while the text inside it is gone.
		LinearLayout header = new LinearLayout(context);
		header.addView(updatingView, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		addHeaderView(header, null, false);
	}

	public void setonRefreshListener(OnListViewRefreshListener listener) {
		refreshListener = listener;
	}

	public void onRefreshing() {
		updatingView.setVisibility(View.VISIBLE);
	}

	public void onRefreshComplete() {
		updatingView.setVisibility(View.GONE);
	}

	/** Watches every touch, also those that a row takes, for a pull down from the top. */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pullStartY = isAtTop() ? event.getY() : -1;
			break;
		case MotionEvent.ACTION_UP:
			float pulled = event.getY() - pullStartY;
			if (pullStartY >= 0 && isAtTop() && refreshListener != null
					&& pulled > PULL_DISTANCE * getResources().getDisplayMetrics().density) {
				onRefreshing();
				refreshListener.onRefresh();
			}
			pullStartY = -1;
			break;
		}
		return super.dispatchTouchEvent(event);
	}

	private boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= 0);
	}
}
