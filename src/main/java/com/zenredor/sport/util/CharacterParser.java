/*
 * Turns each Han character into pinyin through an ICU transliterator, leaves every other character
 * as it is, and concatenates the pieces for a whole string; a null string gives an empty result.
 */
package com.zenredor.sport.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音：汉字换成小写拼音，其他字符原样保留
 */
public class CharacterParser {

	private static CharacterParser sInstance;
	private final Transliterator mTransliterator;

	private CharacterParser() {
		// The rule chain romanises Han text, strips the tone marks down to plain ASCII, then
		// lowercases.
		mTransliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
	}

	public static synchronized CharacterParser getInstance() {
		if (sInstance == null) {
			sInstance = new CharacterParser();
		}
		return sInstance;
	}

	/** 一个汉字的拼音 */
	public String convert(char c) {
		if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
			return String.valueOf(c);
		}
		return mTransliterator.transliterate(String.valueOf(c)).trim();
	}

	/** 整句的拼音，如“张三”为 zhangsan */
	public String getSelling(String chs) {
		if (chs == null) {
			return "";
		}
		StringBuilder buffer = new StringBuilder();
		for (int i = 0; i < chs.length(); i++) {
			buffer.append(convert(chs.charAt(i)));
		}
		return buffer.toString();
	}
}
