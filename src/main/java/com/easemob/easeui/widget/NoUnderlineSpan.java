/*
 * A span that leaves the underline off when text is drawn; it changes no other paint setting and
 * does not call the superclass.
 */
package com.easemob.easeui.widget;

import android.text.TextPaint;
import android.text.style.UnderlineSpan;

/**
 * 去掉文字下划线的span
 */
public class NoUnderlineSpan extends UnderlineSpan {

	@Override
	public void updateDrawState(TextPaint ds) {
		ds.setUnderlineText(false);
	}
}
