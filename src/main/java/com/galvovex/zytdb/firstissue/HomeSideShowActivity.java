package com.galvovex.zytdb.firstissue;

import android.os.Bundle;

import com.galvovex.zytdb.firstissue.slidingmenu.BaseSlidingFragmentActivity;
import com.galvovex.zytdb.sideshow.SideColumnLocalNewFragment;

/**
 * The home: the column list of the column in "thisAttID" (absent: 0, the site's top columns).
 */
public class HomeSideShowActivity extends BaseSlidingFragmentActivity {
	/** True while no home is alive in this process. */
	public static boolean isDestory = true;
	public static boolean isMainView = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isDestory = false;
		Bundle arguments = new Bundle();
		arguments.putParcelable("myMoveView", new HomeSideShowView());
		arguments.putInt("thisAttID", getIntent().getIntExtra("thisAttID", 0));
		showFragment(new SideColumnLocalNewFragment(), arguments);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDestory = true;
	}
}
