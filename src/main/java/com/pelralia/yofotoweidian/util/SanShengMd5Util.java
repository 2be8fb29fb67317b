/*
 * Builds a request signature by hashing, with MD5Util: the app secret, the method name, each
 * parameter name followed by its value in name order, and the secret again.
 */
package com.pelralia.yofotoweidian.util;

import java.util.Map;
import java.util.TreeMap;

/**
 * 接口签名
 */
public class SanShengMd5Util {

	/**
	 * MD5(APP_SECRET + method + 按参数名排序的 参数名+参数值 + APP_SECRET)，不改动传入的参数
	 */
	public static String sign(Map<String, String> pParams, String pMethod) {
		StringBuilder _Builder = new StringBuilder(Constants.APP_SECRET).append(pMethod);
		// Copying into a TreeMap sorts by name without touching the caller's map; for example,
		// {b=2, a=1} appends a1b2.
		for (Map.Entry<String, String> _Entry : new TreeMap<String, String>(pParams).entrySet()) {
			_Builder.append(_Entry.getKey()).append(_Entry.getValue());
		}
		_Builder.append(Constants.APP_SECRET);
		return MD5Util.getMD5String(_Builder.toString());
	}
}
