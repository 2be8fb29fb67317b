package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the Umeng analytics service (not available here): the screen calls are accepted
 * and nothing is reported.
 */
public class MobclickAgent {

	public static void onResume(Context pContext) {
	}

	public static void onPause(Context pContext) {
	}
}
