/*
 * A ScrollView that decides for each drag whether it is vertical, handled by the ScrollView, or
 * horizontal, handed to the SlideWidget given through setSlideWidget, which must be set before any
 * touch. A zero last position means no reference point yet, and scrollType is 0 while undecided, 1
 * for horizontal and 2 for vertical.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class ScrollVerWidget extends ScrollView {

	public ScrollVerWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private SlideWidget slide;

	public void setSlideWidget(SlideWidget slide) {
		this.slide = slide;
	}

	@Override
	public boolean arrowScroll(int direction) {
		return super.arrowScroll(direction);
	}

	private float mLastMotionY;
	private float mLastMotionX;
	private int scrollType;

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result = true;
		final int action = event.getAction();
		float x = event.getRawX();
		float y = event.getRawY();

		switch (action) {

		case MotionEvent.ACTION_DOWN:
			break;

		case MotionEvent.ACTION_MOVE: {
			final int deltaX = (int) (mLastMotionX - x);
			final int deltaY = (int) (mLastMotionY - y);

			// The first move only records a reference, going straight to horizontal when the left
			// menu is open; the next move with any change picks the axis by the larger delta.
			if (mLastMotionX != 0 && mLastMotionY != 0
					&& (deltaY != 0 || deltaX != 0)) {
				if (scrollType == 0) {
					if (Math.abs(deltaY) > Math.abs(deltaX)) {
						scrollType = 2;
					} else
						scrollType = 1;
				} else if (scrollType == 1) {
					mLastMotionX = x;
					// deltaX is last minus current, so a finger moving right by 10 pixels calls
					// moveX(10).
					slide.moveX(-deltaX);
				} else
					result = super.onTouchEvent(event);
			} else {
				mLastMotionX = x;
				mLastMotionY = y;
				if (slide.getPosition() == SlideWidget.LEFT) {
					scrollType = 1;
				} else
					scrollType = 0;
			}

		}
			break;
		case MotionEvent.ACTION_UP:
			mLastMotionX = 0;
			mLastMotionY = 0;

			if (scrollType == 1) {
				scrollType = 0;
				slide.autoScroll();
			} else {
				scrollType = 0;
				result = super.onTouchEvent(event);
			}

			break;
		case MotionEvent.ACTION_CANCEL:

			if (scrollType == 1
					&& (mLastMotionX != 0 || mLastMotionY != 0)) {
				mLastMotionX = 0;
				mLastMotionY = 0;

				if (scrollType == 1) {
					scrollType = 0;
					slide.autoScroll();
				} else {
					scrollType = 0;
					result = super.onTouchEvent(event);
				}

			} else {
				scrollType = 0;
				mLastMotionX = 0;
				mLastMotionY = 0;
				result = super.onTouchEvent(event);
			}

			break;
		}
		return result;
	}
}
