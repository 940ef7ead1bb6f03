/*
 * Restricts an input field to ASCII letters and digits, rejecting spaces and punctuation. It asks
 * for a text keyboard in the visible-password variation.
 */
package com.zenredor.sport.listenernew;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 只能输入数字和字母（如身份证号末位 X）
 */
public class MyNumberLetterKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;
	}
}
