/*
 * A ListView that, on each touch-down, finds the SlideView row under the finger and passes it a
 * copy of every event of the gesture in that row's own coordinates, while the list still handles
 * the event itself.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

/**
 * 行为 SlideView 的 ListView：把手势转给按下的那一行，让它左滑露出删除
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			int position = pointToPosition((int) event.getX(), (int) event.getY());
			mFocusedItemView = null;
			if (position != INVALID_POSITION) {
				// Child indexes count only visible rows, so position 12 with first visible
				// position 10 is child 2.
				View child = getChildAt(position - getFirstVisiblePosition());
				if (child instanceof SlideView) {
					mFocusedItemView = (SlideView) child;
				}
			}
		}
		if (mFocusedItemView != null) {
			MotionEvent itemEvent = MotionEvent.obtain(event);
			// Shift y by the row's top so the row sees coordinates relative to itself; the copy is
			// recycled once the row has used it.
			itemEvent.offsetLocation(0, -mFocusedItemView.getTop());
			mFocusedItemView.onRequireTouchEvent(itemEvent);
			itemEvent.recycle();
		}
		return super.onTouchEvent(event);
	}
}
