/*
 * Drives a TextView used as a button from CountDownTimer callbacks. The caller builds it with the
 * total and tick lengths in milliseconds and calls start().
 */
package com.zenredor.sport.util;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复为“重新获取”
 */
public class TimeCountUtil extends CountDownTimer {

	private final TextView mButton;
	/** 0：文字按钮，计时中文字变灰 */
	private final int mType;
	private final int mTextColor;

	public TimeCountUtil(long millisInFuture, long countDownInterval, TextView button) {
		// Type -1 leaves the text color unchanged; only type 0 turns it grey.
		this(millisInFuture, countDownInterval, button, -1);
	}

	public TimeCountUtil(long millisInFuture, long countDownInterval, TextView button, int type) {
		super(millisInFuture, countDownInterval);
		this.mButton = button;
		this.mType = type;
		// The color is captured here, before any tick turns it grey, so onFinish can restore it.
		this.mTextColor = button.getCurrentTextColor();
	}

	@Override
	public void onTick(long millisUntilFinished) {
		if (mType == 0) {
			mButton.setTextColor(Color.GRAY);
		}
		mButton.setClickable(false);
		// Integer division drops the remainder, so 59,999 ms shows 59 seconds.
		mButton.setText(millisUntilFinished / 1000 + "秒后重新获取");
	}

	@Override
	public void onFinish() {
		mButton.setText("重新获取");
		if (mType == 0) {
			mButton.setTextColor(mTextColor);
		}
		mButton.setClickable(true);
	}
}
