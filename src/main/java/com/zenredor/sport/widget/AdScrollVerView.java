/*
 * Vertical scroll container that lets mostly sideways drags pass to its children instead of taking
 * them.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * 纵向滚动的页面：只截获纵向拖动，横向拖动留给里面的广告轮播
 */
public class AdScrollVerView extends ScrollView {

	private float mDownX, mDownY;

	public AdScrollVerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mDownY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Compares the total travel since ACTION_DOWN, not the last step. For example, 30 px
			// right and 10 px down returns false, so the child keeps the gesture.
			if (Math.abs(ev.getX() - mDownX) > Math.abs(ev.getY() - mDownY)) {
				return false;
			}
			break;
		default:
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
