/*
 * Holds user fields and a login flag, each unset until assigned.
 */
package com.galvovex.zytdb.activity;

class UserInfo {
  String userName = null;
  String strPohone = null;
  String img = null;
  String userid = null;
  boolean bLogin = false;
}
