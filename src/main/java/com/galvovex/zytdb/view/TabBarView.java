/*
 * Builds a horizontal row of text tabs from a list of columns, rebuilding the whole row on each
 * setTabBar call. The tab at position index gets the selected colour and the rest get the plain
 * one. Tapping any tab passes that tab's position to the caller's callback, which decides what a
 * tap does.
 */
package com.galvovex.zytdb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galvovex.zytdb.activity.BaseActivity;
import com.galvovex.zytdb.bean.Column;
import com.galvovex.zytdb.firstissue.HomeSideShowView;

import java.util.ArrayList;

/**
 * A row of column tabs.
 */
public class TabBarView extends LinearLayout {
	private static final int SELECTED_COLOR = 0xFFC62828;
	private static final int TAB_COLOR = 0xFF333333;
	private HomeSideShowView myMoveView = null;

	public TabBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void SetMyMoveView(HomeSideShowView moveView) {
		myMoveView = moveView;
	}

	/** A tab per column, the one at index selected; a tap calls back with the tab's index. */
	public void setTabBar(Context context, ArrayList<Column> columns, int index, int parentId,
			HomeSideShowView moveView, final BaseActivity.ColumnCallBack callBack) {
		// Clearing first stops a repeated call from piling new tabs after the old ones.
		clearTabBarView();
		myMoveView = moveView;
		for (int i = 0; i < columns.size(); i++) {
			// The anonymous listener can only capture an effectively final value, so it gets a
			// copy of the loop index; the third tab then reports 2.
			final int position = i;
			TextView tab = new TextView(context);
			tab.setText(columns.get(i).getColumnName());
			tab.setTextColor(i == index ? SELECTED_COLOR : TAB_COLOR);
			tab.setPadding(24, 16, 24, 16);
			tab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					callBack.callBack(position);
				}
			});
			addView(tab);
		}
	}

	public void clearTabBarView() {
		removeAllViews();
	}
}
