/*
 * ViewPager whose touch handlers swallow IllegalArgumentException thrown by the superclass.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放大的图片在多点触控时会让 ViewPager 抛出 IllegalArgumentException，这里忽略该异常
 */
public class HackyViewPager extends ViewPager {

	public HackyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// Returning false reports the event as not intercepted, so child views keep receiving
			// it.
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			// The dropped event is reported as unhandled.
			return false;
		}
	}
}
