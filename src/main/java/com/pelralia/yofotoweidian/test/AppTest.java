package com.pelralia.yofotoweidian.test;

import android.content.pm.PackageManager;
import android.test.AndroidTestCase;
import android.util.Log;

import com.pelralia.yofotoweidian.util.SanShengMd5Util;

import java.util.HashMap;
import java.util.Map;

public class AppTest extends AndroidTestCase {
	private static final String TAG = AppTest.class.getSimpleName();

	public void testGetAppVersion() {
		String aa = null;
		try {
			aa = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Log.i(TAG, aa + "");
	}

	public void testGetMD5() {
		Map<String, String> retMap = new HashMap<String, String>();
		retMap.put("name", "dj");
		String aa = SanShengMd5Util.sign(retMap, "app.login");
		Log.i(TAG, "--" + aa);
	}

}
