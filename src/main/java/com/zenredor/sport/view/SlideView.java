/*
 * A list row that slides left to uncover a fixed-width delete area. The content column is measured
 * to the full row width, so the delete area sits just past the right edge. onRequireTouchEvent
 * turns moves into a scrollX between 0 and that width. On lift the row snaps open or shut with a
 * Scroller driven by computeScroll, and the listener hears when a touch starts and which end the
 * row settled on. mLastX and mLastY carry the previous point between calls, so every event of a
 * gesture must be passed in, in order.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;
import android.widget.TextView;

import com.zenredor.sport.R;

/**
 * 左滑露出“删除”的列表行：setContentView 放行内容，右侧是 id 为 holder 的删除区。
 * 由 ListViewCompat 把触摸转给 onRequireTouchEvent。
 */
public class SlideView extends LinearLayout {

	public static final int SLIDE_STATUS_OFF = 0;
	public static final int SLIDE_STATUS_START_SCROLL = 1;
	public static final int SLIDE_STATUS_ON = 2;

	/**
	 * A move counts as horizontal only when its x change is at least twice its y change.
	 */
	private static final int TAN = 2;

	private final LinearLayout mViewContent;
	private final LinearLayout mHolder;
	private final Scroller mScroller;
	private OnSlideListener mOnSlideListener;
	private final int mHolderWidth;
	private int mLastX = 0;
	private int mLastY = 0;

	public SlideView(Context context) {
		this(context, null);
	}

	public SlideView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
		mScroller = new Scroller(context);
		// Width of the delete area, and also the largest scrollX: 80 dp, for example 240 px at
		// density 3.
		mHolderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, getResources().getDisplayMetrics());

		mViewContent = new LinearLayout(context);
		mViewContent.setOrientation(VERTICAL);
		addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		mHolder = new LinearLayout(context);
		mHolder.setId(R.id.holder);
		mHolder.setGravity(Gravity.CENTER);
		mHolder.setBackgroundColor(Color.RED);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		mHolder.addView(delete);
		addView(mHolder, new LayoutParams(mHolderWidth, LayoutParams.MATCH_PARENT));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 内容占满整行，删除区在行外右侧
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// Forcing the content to the full row width pushes the delete area past the right edge,
		// out of view until the row is scrolled.
		mViewContent.getLayoutParams().width = width;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setContentView(View view) {
		mViewContent.removeAllViews();
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除区 */
	public void shrink() {
		if (getScrollX() != 0) {
			smoothScrollTo(0);
		}
	}

	public void onRequireTouchEvent(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		int scrollX = getScrollX();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A new touch halts any running snap, so the finger takes over from the current
			// position.
			if (!mScroller.isFinished()) {
				mScroller.abortAnimation();
			}
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, SLIDE_STATUS_START_SCROLL);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			int deltaX = x - mLastX;
			int deltaY = y - mLastY;
			// Mostly vertical moves leave the row still so the list can scroll: dx 5 with dy 4
			// fails, since 5 < 8.
			if (Math.abs(deltaX) < Math.abs(deltaY) * TAN) {
				break;
			}
			// Dragging left gives a negative deltaX and so a larger scrollX, which is then kept
			// between 0 and mHolderWidth.
			int newScrollX = scrollX - deltaX;
			if (deltaX != 0) {
				newScrollX = Math.max(0, Math.min(newScrollX, mHolderWidth));
				scrollTo(newScrollX, 0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// The row opens fully only past three quarters of the width: with 240 px, a scrollX
			// above 180 snaps to 240, and anything else snaps back to 0.
			int newX = scrollX - mHolderWidth * 0.75 > 0 ? mHolderWidth : 0;
			smoothScrollTo(newX);
			if (mOnSlideListener != null) {
				mOnSlideListener.onSlide(this, newX == 0 ? SLIDE_STATUS_OFF : SLIDE_STATUS_ON);
			}
			break;
		default:
			break;
		}
		mLastX = x;
		mLastY = y;
	}

	private void smoothScrollTo(int destX) {
		int scrollX = getScrollX();
		int delta = destX - scrollX;
		// The duration grows with the distance at 3 ms per pixel, so a full 240 px snap takes 720
		// ms.
		mScroller.startScroll(scrollX, 0, delta, 0, Math.abs(delta) * 3);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Each frame moves to the Scroller's current point and asks for another frame until the
		// Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		}
	}

	public interface OnSlideListener {
		/**
		 * @param status SLIDE_STATUS_OFF / SLIDE_STATUS_START_SCROLL / SLIDE_STATUS_ON
		 */
		void onSlide(View view, int status);
	}
}
