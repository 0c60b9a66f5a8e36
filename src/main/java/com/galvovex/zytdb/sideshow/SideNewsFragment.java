package com.galvovex.zytdb.sideshow;

import android.support.v4.app.Fragment;

/**
 * The side news panel; isNewsView tells whether the news list is the view in front.
 */
public class SideNewsFragment extends Fragment {
	public static boolean isNewsView = false;
}
