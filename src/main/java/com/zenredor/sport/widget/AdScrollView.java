/*
 * Horizontal pager that lays each child side by side as one page, each as wide as this view. The
 * caller drives it: move() follows a finger, scrollToNext() snaps after release, and
 * autoScrollTo() advances and wraps. Snaps run through a Scroller that computeScroll() steps each
 * frame. When the Scroller settles, the over listener fires once. mCurrentIndex is the page the
 * last snap targeted, and onLayout restores it after a size change.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 广告轮播：子控件一页一张横排。move() 跟手拖动，scrollToNext() 松手翻页，
 * autoScrollTo() 自动翻到下一张（最后一张后回到第一张），每次翻完回调 over()。
 */
public class AdScrollView extends ViewGroup {

	private static final int DURATION = 400;

	private final Scroller mScroller;
	private int mCurrentIndex = 0;
	private AdScrollOverListener mOverListener;
	/**
	 * Set when a snap starts and cleared once computeScroll sees the Scroller finished. This makes
	 * over() fire once per snap and never after plain move() drags.
	 */
	private boolean mNotifyOnFinish;

	public AdScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
	}

	public void setOverListener(AdScrollOverListener listener) {
		mOverListener = listener;
	}

	public int getCurrentIndex() {
		return mCurrentIndex;
	}

	public void setCurrentIndex(int index) {
		mCurrentIndex = index;
		mScroller.forceFinished(true);
		scrollTo(index * getWidth(), 0);
	}

	/** 跟着手指拖动 dx（向右为正） */
	public void move(int dx) {
		int max = Math.max(0, (getChildCount() - 1) * getWidth());
		// The offset is clamped to [0, (children-1)*width]. With 3 pages of 300 px, dragging right
		// from 0 stays at 0, and dragging left past 600 stops at 600.
		int x = Math.max(0, Math.min(getScrollX() - dx, max));
		scrollTo(x, 0);
	}

	/** 松手后翻页：isPre 为 true 翻到上一张，否则下一张 */
	public void scrollToNext(boolean isPre) {
		int width = getWidth();
		if (width == 0 || getChildCount() == 0) {
			return;
		}
		int index;
		if (isPre) {
			// Previous rounds down and next rounds up. At scrollX 350 with width 300, previous
			// gives 350/300 = page 1, and next gives 649/300 = page 2.
			index = getScrollX() / width;
		} else {
			index = (getScrollX() + width - 1) / width;
		}
		scrollToIndex(Math.max(0, Math.min(index, getChildCount() - 1)));
	}

	/** 自动翻到下一张，最后一张后回到第一张 */
	public void autoScrollTo() {
		if (getChildCount() == 0) {
			return;
		}
		scrollToIndex((mCurrentIndex + 1) % getChildCount());
	}

	private void scrollToIndex(int index) {
		mCurrentIndex = index;
		int dx = index * getWidth() - getScrollX();
		mScroller.startScroll(getScrollX(), 0, dx, 0, DURATION);
		mNotifyOnFinish = true;
		invalidate();
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		} else if (mNotifyOnFinish) {
			mNotifyOnFinish = false;
			if (mOverListener != null) {
				mOverListener.over();
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int maxChild = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
							: MeasureSpec.makeMeasureSpec(height, MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
									? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST));
			maxChild = Math.max(maxChild, child.getMeasuredHeight());
		}
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			height = maxChild;
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).layout(i * width, 0, (i + 1) * width, b - t);
		}
		// Realigns to the current page only when the bounds changed and no snap is running, so a
		// resize does not leave the view stuck between pages.
		if (changed && mScroller.isFinished()) {
			scrollTo(mCurrentIndex * width, 0);
		}
	}

	/** 翻页结束的回调 */
	public interface AdScrollOverListener {
		void over();
	}
}
