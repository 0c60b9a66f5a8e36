package com.galvovex.zytdb.firstissue;

import com.galvovex.zytdb.activity.BaseActivity;

/**
 * The screen that a vote opens: only its entry point exists here.
 */
public class BallotActivity extends BaseActivity {
}
