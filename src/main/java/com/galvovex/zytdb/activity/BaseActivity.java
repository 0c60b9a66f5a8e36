package com.galvovex.zytdb.activity;

import android.app.Activity;

import com.galvovex.zytdb.ReaderApplication;

/**
 * Base of the app's screens. It sets no content, so a screen may still request window features
 * after super.onCreate.
 */
public class BaseActivity extends Activity {
	protected ReaderApplication readApp;

	/** Told the index of the column tab that was tapped. */
	public interface ColumnCallBack {
		void callBack(int index);
	}
}
