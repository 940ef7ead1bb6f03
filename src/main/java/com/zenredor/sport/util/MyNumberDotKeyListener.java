/*
 * Key listener that lets only digits and '.' into a field and asks for a numeric keyboard with a
 * decimal point.
 */
package com.zenredor.sport.util;

import android.text.InputType;
import android.text.method.NumberKeyListener;

/**
 * 只能输入数字和小数点（金额）
 */
public class MyNumberDotKeyListener extends NumberKeyListener {

	private static final char[] ACCEPTED = "0123456789.".toCharArray();

	@Override
	protected char[] getAcceptedChars() {
		return ACCEPTED;
	}

	@Override
	public int getInputType() {
		return InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
	}
}
