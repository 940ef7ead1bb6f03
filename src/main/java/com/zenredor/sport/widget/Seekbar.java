/*
 * Age slider whose progress runs from 0 to MAX_AGE and starts at the maximum; the selected age is
 * just the progress value.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * 附近的人筛选里的年龄滑块：取值 0 到 60 岁，默认 60（不限）
 */
public class Seekbar extends SeekBar {
	public static final int MAX_AGE = 60;

	public Seekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setMax(MAX_AGE);
		setProgress(MAX_AGE);
	}

	/** 当前选中的年龄 */
	public int getCurrentIntegerValue() {
		return getProgress();
	}
}
