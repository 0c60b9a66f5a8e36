package com.galvovex.zytdb.activity;

/**
 * The login screen's state: whether a user is logged in, and with what.
 */
public class LoginActivity extends BaseActivity {
	public static boolean isLogin = false;
	public static String userName = null;
	public static String passWord = null;
}
