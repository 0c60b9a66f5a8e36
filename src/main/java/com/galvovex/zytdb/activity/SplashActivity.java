/*
 * Hands each launch on to the home screen.
 */
package com.galvovex.zytdb.activity;

import android.content.Intent;
import android.os.Bundle;

import com.galvovex.zytdb.firstissue.HomeSideShowActivity;

/**
 * The launcher: opens the home and closes.
 */
public class SplashActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		startActivity(new Intent(this, HomeSideShowActivity.class));
		// Finishing keeps the launcher off the back stack, so Back from the home does not come
		// here.
		finish();
	}
}
