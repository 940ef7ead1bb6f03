/*
 * Maps characters one by one in a copied char array; a null input is returned as null.
 */
package com.zenredor.sport.util;

/**
 * 排版：全角字符转半角，避免 TextView 换行参差
 */
public class TypeSettingUtil {

	private TypeSettingUtil() {
	}

	public static String ToDBC(String input) {
		if (input == null) {
			return null;
		}
		char[] c = input.toCharArray();
		for (int i = 0; i < c.length; i++) {
			if (c[i] == 12288) {
				// 全角空格
				c[i] = (char) 32;
			} else if (c[i] > 65280 && c[i] < 65375) {
				// Both bounds are exclusive; for example 65313 becomes 65313 - 65248 = 65.
				c[i] = (char) (c[i] - 65248);
			}
		}
		return new String(c);
	}
}
