/*
 * Keeps the application context in a static field set in onCreate, so getContext returns null
 * until that has run.
 */
package com.pelralia.yofotoweidian.tool;

import android.app.Application;
import android.content.Context;

/**
 * 应用入口，保存全局Context
 */
public class MyApplication extends Application {

	private static Context mContext;

	@Override
	public void onCreate() {
		super.onCreate();
		mContext = getApplicationContext();
	}

	public static Context getContext() {
		return mContext;
	}
}
