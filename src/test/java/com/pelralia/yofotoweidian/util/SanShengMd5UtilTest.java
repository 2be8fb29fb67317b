/*
 * Checks sign's MD5 over the method and the fields sorted by name, and that the caller's map still
 * holds its three entries afterwards.
 */
package com.pelralia.yofotoweidian.util;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class SanShengMd5UtilTest {

	@Test
	public void signsSecretMethodSortedFieldsSecretAndLeavesTheFieldsAlone() {
		Map<String, String> _Fields = new HashMap<String, String>();
		_Fields.put("types", "1");
		_Fields.put("pwd", "p@ss");
		_Fields.put("name", "微店");
		// MD5 of "YOUR_APP_SECRET" + "app.user.login" + "name微店pwdp@sstypes1" + "YOUR_APP_SECRET", UTF-8
		assertEquals("53256e837b40424209acace5c0ca76ee", SanShengMd5Util.sign(_Fields, "app.user.login"));
		assertEquals(3, _Fields.size());
	}
}
