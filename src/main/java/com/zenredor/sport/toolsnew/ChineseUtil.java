package com.zenredor.sport.toolsnew;

import android.content.Context;

/**
 * 姓名检查
 */
public class ChineseUtil {

	private ChineseUtil() {
	}

	/**
	 * 姓名是否全是汉字（可含少数民族姓名中的间隔号“·”），空串不算
	 */
	public static boolean checkNameChinese(String name, Context context) {
		if (name == null || name.trim().length() == 0) {
			return false;
		}
		String s = name.trim();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '·' || c == '•') {
				continue;
			}
			if (Character.UnicodeScript.of(c) != Character.UnicodeScript.HAN) {
				return false;
			}
		}
		return true;
	}
}
