package com.galvovex.zytdb.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * The place of an advert in a list.
 */
public class AdvertView extends FrameLayout {
	public AdvertView(Context context) {
		super(context);
	}
}
