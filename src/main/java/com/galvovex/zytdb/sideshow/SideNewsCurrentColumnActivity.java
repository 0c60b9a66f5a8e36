package com.galvovex.zytdb.sideshow;

import android.os.Bundle;

import com.galvovex.zytdb.firstissue.slidingmenu.BaseSlidingFragmentActivity;

/**
 * A column's own screen: its sub-columns, from the extras that the tapped header put in.
 */
public class SideNewsCurrentColumnActivity extends BaseSlidingFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragment(new SideColumnLocalFragment(), getIntent().getExtras());
	}
}
