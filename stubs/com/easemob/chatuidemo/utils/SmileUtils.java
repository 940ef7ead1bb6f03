/* Stand-in for the EaseMob chat demo (chatuidemo, not on Maven Central): the parts the app uses. */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.Spannable;

import com.easemob.easeui.utils.EaseSmileUtils;

public class SmileUtils {
	public static Spannable getSmiledText(Context context, CharSequence text) {
		return EaseSmileUtils.getSmiledText(context, text);
	}
}
