/*
 * Lays the wheel and the text side by side, since the LinearLayout keeps its default horizontal
 * orientation; callers set the text and turn the wheel on or off.
 */
package com.galvovex.zytdb.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The "more" line under a list, with a progress wheel while more is loading.
 */
public class FooterView extends LinearLayout {
	private final ProgressBar progressBar;
	private final TextView textView;

	public FooterView(Context context) {
		super(context);
		progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		// Hidden until a caller shows it through setProgressVisibility.
		progressBar.setVisibility(View.GONE);
		textView = new TextView(context);
		addView(progressBar);
		addView(textView);
	}

	public void setTextView(String text) {
		textView.setText(text);
	}

	/**
	 * Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
	 */
	public void setProgressVisibility(int visibility) {
		progressBar.setVisibility(visibility);
	}
}
