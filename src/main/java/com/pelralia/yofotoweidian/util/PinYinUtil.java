/*
 * Turns text into pinyin one character at a time. A character that has readings becomes the first
 * lowercase, toneless reading the library returns, and any other character is copied unchanged.
 */
package com.pelralia.yofotoweidian.util;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

/**
 * 汉字转拼音
 */
public class PinYinUtil {

	/**
	 * 每个汉字转为不带声调的小写拼音，其他字符原样保留
	 */
	public static String getPinYin(String pText) {
		HanyuPinyinOutputFormat _Format = new HanyuPinyinOutputFormat();
		_Format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		_Format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		StringBuilder _Builder = new StringBuilder();
		for (char c : pText.toCharArray()) {
			String[] _Pinyins = null;
			try {
				_Pinyins = PinyinHelper.toHanyuPinyinStringArray(c, _Format);
			} catch (BadHanyuPinyinOutputFormatCombination e) {
				e.printStackTrace();
			}
			// pinyin4j returns null for characters that are not Chinese. A character with several
			// readings contributes only the first one, whatever the word around it.
			if (_Pinyins != null && _Pinyins.length > 0) {
				_Builder.append(_Pinyins[0]);
			} else {
				_Builder.append(c);
			}
		}
		return _Builder.toString();
	}
}
