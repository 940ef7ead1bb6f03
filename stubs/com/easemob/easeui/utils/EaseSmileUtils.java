/* Stand-in for EaseUI (the EaseMob chat UI library, not on Maven Central): the parts the app uses. */
package com.easemob.easeui.utils;

import android.content.Context;
import android.text.Spannable;
import android.text.style.ImageSpan;

/** 把文字里的表情代码换成表情图（图片资源 ee_1 … ee_10 存在时） */
public class EaseSmileUtils {
	private static final String[] CODES = { "[):]", "[:D]", "[;)]", "[:-o]", "[:p]", "[(H)]", "[:@]", "[:s]",
			"[:$]", "[:(]" };
	private static final Spannable.Factory FACTORY = Spannable.Factory.getInstance();

	public static Spannable getSmiledText(Context context, CharSequence text) {
		Spannable spannable = FACTORY.newSpannable(text == null ? "" : text);
		if (context == null) {
			return spannable;
		}
		String s = spannable.toString();
		for (int i = 0; i < CODES.length; i++) {
			int resId = context.getResources().getIdentifier("ee_" + (i + 1), "drawable", context.getPackageName());
			if (resId == 0) {
				continue;
			}
			for (int at = s.indexOf(CODES[i]); at >= 0; at = s.indexOf(CODES[i], at + CODES[i].length())) {
				spannable.setSpan(new ImageSpan(context, resId), at, at + CODES[i].length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return spannable;
	}
}
