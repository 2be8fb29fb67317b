/*
 * Instrumentation tests that only log results, the app's version name and the signature for a
 * sample parameter map, with no assertions.
 */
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
		String versionName = null;
		try {
			versionName = getContext().getPackageManager().getPackageInfo(
					getContext().getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Concatenating "" logs the text "null" instead of passing null when the package lookup
		// failed.
		Log.i(TAG, versionName + "");
	}

	public void testGetMD5() {
		Map<String, String> params = new HashMap<String, String>();
		params.put("name", "dj");
		// Same call shape the tasks use: a data map plus the bare method name.
		String sign = SanShengMd5Util.sign(params, "app.login");
		Log.i(TAG, "--" + sign);
	}

}
