/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.utils;

import android.text.TextUtils;

import com.easemob.easeui.domain.EaseUser;
import com.easemob.util.HanziToPinyin;

import java.util.ArrayList;

public class EaseCommonUtils {
	/** 按 nick_name（没有时用户名）的首字母设置分组字母，不是字母的归到 "#" */
	public static void setUserInitialLetter2(EaseUser user) {
		String name = !TextUtils.isEmpty(user.getNick_name()) ? user.getNick_name() : user.getUsername();
		user.setInitialLetter(initialLetter(name));
	}

	static String initialLetter(String name) {
		final String def = "#";
		if (TextUtils.isEmpty(name)) {
			return def;
		}
		char first = name.charAt(0);
		String letter;
		if (Character.isDigit(first)) {
			return def;
		} else if (first < 128) {
			letter = String.valueOf(first);
		} else {
			ArrayList<HanziToPinyin.Token> tokens = HanziToPinyin.getInstance().get(name.substring(0, 1));
			if (tokens.isEmpty() || TextUtils.isEmpty(tokens.get(0).target)) {
				return def;
			}
			letter = tokens.get(0).target.substring(0, 1);
		}
		letter = letter.toUpperCase();
		char c = letter.charAt(0);
		return c < 'A' || c > 'Z' ? def : letter;
	}
}
