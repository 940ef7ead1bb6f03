/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.util;

import java.util.ArrayList;

/** 把汉字转成拼音（借助系统的 ICU 音译），其余字符原样返回 */
public class HanziToPinyin {
	private static HanziToPinyin sInstance;
	private Object transliterator;

	public static class Token {
		public static final int LATIN = 1;
		public static final int PINYIN = 2;
		public static final int UNKNOWN = 3;

		public int type;
		public String source;
		public String target;

		public Token(int type, String source, String target) {
			this.type = type;
			this.source = source;
			this.target = target;
		}
	}

	public static synchronized HanziToPinyin getInstance() {
		if (sInstance == null) {
			sInstance = new HanziToPinyin();
		}
		return sInstance;
	}

	private HanziToPinyin() {
		try {
			transliterator = android.icu.text.Transliterator.getInstance("Han-Latin; Latin-ASCII");
		} catch (Throwable e) {
			transliterator = null;
		}
	}

	/** 每个汉字一个 PINYIN 记号，连续的其他字符合成一个 LATIN 记号 */
	public ArrayList<Token> get(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		if (input == null || input.length() == 0) {
			return tokens;
		}
		StringBuilder latin = new StringBuilder();
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			if (Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN) {
				if (latin.length() > 0) {
					tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
					latin.setLength(0);
				}
				String s = String.valueOf(c);
				String py = toPinyin(s);
				tokens.add(py == null ? new Token(Token.UNKNOWN, s, s) : new Token(Token.PINYIN, s, py));
			} else {
				latin.append(c);
			}
		}
		if (latin.length() > 0) {
			tokens.add(new Token(Token.LATIN, latin.toString(), latin.toString()));
		}
		return tokens;
	}

	private String toPinyin(String s) {
		if (transliterator == null) {
			return null;
		}
		String out = ((android.icu.text.Transliterator) transliterator).transliterate(s).trim();
		return out.length() == 0 || out.equals(s) ? null : out.toUpperCase();
	}
}
