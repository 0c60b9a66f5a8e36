package com.galvovex.zytdb.activity;

/**
 * The screen that an article with an outside address opens: only its entry point exists here.
 */
public class InnerWebView extends BaseActivity {
}
