/*
 * Button that wraps its own click handler around the caller's. A click runs the caller's listener,
 * then disables the button for a 60-second countdown that shows the seconds left. At the end it
 * restores the earlier text.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

/**
 * 获取验证码按钮：点击后交给调用方的监听，并开始 60 秒倒计时，计时中不可点
 */
public class CountDownButton extends Button {

	private static final long LENGTH = 60 * 1000;
	private static final long INTERVAL = 1000;

	private CharSequence mInitText;
	private OnClickListener mOnClickListener;
	private CountDownTimer mTimer;

	public CountDownButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// Registered through super, so the override below can't replace it; callers' listeners are
		// stored instead and invoked from here.
		super.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnClickListener != null) {
					mOnClickListener.onClick(v);
				}
				start();
			}
		});
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		mOnClickListener = l;
	}

	private void start() {
		mInitText = getText();
		// Disabling blocks further clicks, so a second timer can't start while one is running.
		setEnabled(false);
		mTimer = new CountDownTimer(LENGTH, INTERVAL) {
			@Override
			public void onTick(long millisUntilFinished) {
				setText(millisUntilFinished / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				setText(mInitText);
				setEnabled(true);
			}
		};
		mTimer.start();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mTimer != null) {
			// cancel skips onFinish, so the text and enabled state stay as the last tick left
			// them.
			mTimer.cancel();
		}
	}
}
