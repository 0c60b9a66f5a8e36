package com.galvovex.zytdb.activity;

/**
 * The screen that an article opens: only its entry point exists here.
 */
public class NewsContentViewActivity extends BaseActivity {
}
