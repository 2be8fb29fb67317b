/*
 * Holds app-wide constants: identifiers, storage paths and the server method names that request
 * tasks append to the base URL and sign.
 */
package com.pelralia.yofotoweidian.util;

import android.os.Environment;

public class Constants {

	/***************************************************************/
	public static final String APP_NAME = "YofotoWeidian";
	public static final String VERSION = "1.0";
	public static final String APP_KEY = "YOUR_APP_KEY";
	public static final String APP_SECRET = "YOUR_APP_SECRET";
	public static final String BASEURL = "http://api.shop.example:8085/app/";

	/**
	 * Read from external storage once, when the class is first loaded.
	 */
	public static final String SDCard = Environment.getExternalStorageDirectory()
			.toString();
	public static final String IMG_CACHE = Environment
			.getExternalStorageDirectory() + "/cache/";
	public static final String DB_NAME_USER = "user";
	
	
	/**
	 * Each URL_ value is a method name; tasks build the request URL as BASEURL plus this name and
	 * pass the bare name to the signer.
	 */
	public static final String URL_LOGIN = "app.user.login";
	public static final String URL_TEAM = "app.shop.teams";
	public static final String URL_INCOME = "app.shop.incomes";
	public static final String URL_VIDEO_LIST = "app.shop.videos";
	public static final String URL_WITHDRAW = "app.user.dzqb.withdraw";
	public static final String URL_REMIND = "app.user.dzqb.remainder";
	public static final String URL_WITHDRAW_RECORD = "app.user.dzqb.records";
	public static final String URL_BANK = "app.base.banks";
	public static final String URL_CITY = "app.base.dzqb.area";
	public static final String URL_HAS_PAYPWD = "app.user.dzqb.has.paypwd";
	public static final String URL_CHANGE_PAYPWD = "app.user.dzqb.change.paypwd";
	public static final String URL_TRADE = "app.user.dzqb.notes";


	/****************************************************************/
	/**
	 *********************** 视频  ***********************************
	 **/
	
	/**
	 * 视频播放次数累加
	 */
	public static final String URL_VIDEO_PLAYCOUNT_ADD = "app.shop.video.payCount";
	
	/***友盟相关 登陆 注册*/
	public static final String UM_LOGIN = "com.umeng.login";
}
