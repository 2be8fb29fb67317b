package com.umeng.update;

import android.content.Context;

/**
 * Stand-in for the Umeng update service (not available here): the calls are accepted and no
 * update is ever offered.
 */
public class UmengUpdateAgent {

	public static void setDefault() {
	}

	public static void setUpdateOnlyWifi(boolean pOnlyWifi) {
	}

	public static void update(Context pContext) {
	}
}
