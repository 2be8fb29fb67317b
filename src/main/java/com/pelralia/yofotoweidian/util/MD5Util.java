/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the 16-byte digest as 32 lowercase hex
 * digits.
 */
package com.pelralia.yofotoweidian.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5工具
 */
public class MD5Util {

	/**
	 * 字符串(UTF-8)的MD5，小写十六进制
	 */
	public static String getMD5String(String pSource) {
		try {
			byte[] _Digest = MessageDigest.getInstance("MD5").digest(pSource.getBytes("UTF-8"));
			StringBuilder _Builder = new StringBuilder();
			for (byte b : _Digest) {
				// Masking with 0xff turns byte -1 into ff rather than ffffffff, and %02x pads 0x0a
				// to 0a.
				_Builder.append(String.format("%02x", b & 0xff));
			}
			return _Builder.toString();
		} catch (NoSuchAlgorithmException e) {
			// Both checked failures become unchecked exceptions, so callers need no catch.
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
