/*
 * Scans the inserted range char by char and drops surrogate halves, other-symbol characters, the
 * 0x2600 to 0x27BF block, 0xFE0F and 0x200D. The builder starts only at the first dropped char,
 * copying what came before it. So the input a, emoji, b yields ab, while input with nothing
 * dropped is accepted untouched.
 */
package com.zenredor.sport.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 输入框过滤掉表情符号
 */
public class EmojiExcludeFilter implements InputFilter {

	@Override
	public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		StringBuilder kept = null;
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			int type = Character.getType(c);
			boolean emoji = type == Character.SURROGATE || type == Character.OTHER_SYMBOL
					|| (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F || c == 0x200D;
			if (emoji) {
				if (kept == null) {
					kept = new StringBuilder(source.subSequence(start, i));
				}
			} else if (kept != null) {
				kept.append(c);
			}
		}
		// null 表示原样接受
		return kept == null ? null : kept.toString();
	}
}
