package com.galvovex.zytdb.firstissue;

import com.galvovex.zytdb.activity.BaseActivity;

/**
 * The screen that a special topic opens: only its entry point exists here.
 */
public class SpecialActivity extends BaseActivity {
}
