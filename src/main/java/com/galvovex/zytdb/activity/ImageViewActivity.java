package com.galvovex.zytdb.activity;

/**
 * The screen that a gallery article opens: only its entry point exists here.
 */
public class ImageViewActivity extends BaseActivity {
}
