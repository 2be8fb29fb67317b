/*
 * getPinYin turns Chinese characters into lowercase pinyin without tones and keeps letters, digits
 * and signs as they are.
 */
package com.pelralia.yofotoweidian.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PinYinUtilTest {

	@Test
	public void chineseBecomesTonelessPinyinOtherCharactersStay() {
		assertEquals("guangda", PinYinUtil.getPinYin("光大"));
		assertEquals("ABC-1nong", PinYinUtil.getPinYin("ABC-1农"));
	}
}
