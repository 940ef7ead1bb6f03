/*
 * A ScrollView that claims a touch gesture only while it stays mostly vertical, so horizontal
 * drags can reach child views. onInterceptTouchEvent intercepts only when the superclass would and
 * the gesture detector's onScroll also agrees. The shared flag canScroll latches to false at the
 * first horizontal-leaning scroll step and is reset when the finger lifts.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

public class ScrollView1 extends ScrollView {

	/**
	 * Its listener recomputes canScroll on each scroll step the detector reports.
	 */
	private GestureDetector mGestureDetector = new GestureDetector(
			new YScrollDetector());
	/**
	 * Starts true for each gesture, becomes false once a step is more horizontal than vertical,
	 * and stays false until ACTION_UP.
	 */
	private boolean canScroll = true;
	View.OnTouchListener mGestureListener;

	public ScrollView1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 返回false. onTouch会被调用. 返回true, 则onTouch不会被调用. OnTouchListener处理不了. 所以需要重载使用
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {

		// 重置是否可以滚动的状态
		if (ev.getAction() == MotionEvent.ACTION_UP) {
			// Reset so the next gesture starts out treated as vertical again.
			canScroll = true;
		}
		// The && short-circuits, so the detector only sees events the superclass already wants to
		// intercept.
		return (super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev));
	}

	// Return false if we're scrolling in the x direction
	class YScrollDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
				float distanceY) {
			// Once false, this check is skipped, so a later vertical step cannot restore
			// scrolling: dx=10, dy=4 sets false, and a following dx=1, dy=20 still returns false.
			if (canScroll) {
				// Ties count as vertical: dx=5, dy=5 keeps scrolling.
				if (Math.abs(distanceY) >= Math.abs(distanceX)) {
					canScroll = true;
				} else {
					canScroll = false;
				}
			}
			return canScroll;
		}
	}
}
