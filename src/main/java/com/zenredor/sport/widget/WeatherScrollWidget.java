/*
 * Three-page horizontal pager driven by outside touch handling: moveX shifts scrollX while
 * dragging, and autoScroll snaps to a whole page afterwards, with computeScroll playing back the
 * Scroller animation. Children tagged with an Integer width are measured at that width and others
 * at the full width. Layout puts child 0 left of the origin, child 1 over the view and child 2 to
 * the right.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 天气页的三屏横向滑动：第 0 页放在左边（addSlideView），第 1 页居中（addView），第 2 页放在右边（addSlideView）。
 * scrollX 为 -宽度、0、宽度 时分别显示第 0、1、2 页；moveX 跟手拖动，autoScroll 松手后滑到整页。
 */
public class WeatherScrollWidget extends ViewGroup {
	private Scroller scroller;

	public WeatherScrollWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	/**
	 * 加一页左右两边的页，width 为它的宽度
	 */
	public void addSlideView(View v, int width) {
		this.addView(v);
		// The Integer tag is what onMeasure and pageWidth read as this page's width.
		v.setTag(width);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int h = getMeasuredHeight();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getTag() instanceof Integer ? (Integer) child.getTag() : getMeasuredWidth();
			child.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int w = getWidth(), h = getHeight();
		if (getChildCount() > 0) {
			View left = getChildAt(0);
			left.layout(-left.getMeasuredWidth(), 0, 0, h);
		}
		if (getChildCount() > 1) {
			getChildAt(1).layout(0, 0, w, h);
		}
		if (getChildCount() > 2) {
			View right = getChildAt(2);
			right.layout(w, 0, w + right.getMeasuredWidth(), h);
		}
	}

	/** 页宽：左右页的宽度，未布局时用 1 防止除零 */
	private int pageWidth() {
		if (getChildCount() > 0 && getChildAt(0).getTag() instanceof Integer) {
			return Math.max(1, (Integer) getChildAt(0).getTag());
		}
		return Math.max(1, getWidth());
	}

	/**
	 * 跟手拖动：x 为手指移动的距离，向右为正（内容跟着右移）；不超出左右两页
	 */
	public void moveX(int x) {
		int w = pageWidth();
		// Example with page width 300 and scrollX 0: a drag of 50 to the right gives target -50,
		// which moves content right and reveals the left page. The clamp stops at -300 or 300.
		int target = getScrollX() - x;
		if (target < -w) {
			target = -w;
		} else if (target > w) {
			target = w;
		}
		scrollTo(target, 0);
		postInvalidate();
	}

	/**
	 * 松手后滑到整页：to_pre 为 true（最后向右拖）滑向前一页，否则滑向后一页
	 */
	public void autoScroll(boolean to_pre) {
		int w = pageWidth();
		int x = getScrollX();
		// Rounding picks the neighbour page. At scrollX -120 with width 300, to_pre floors -0.4 to
		// page -1 and scrolls to -300, while the other direction ceils it to 0.
		int page = (int) (to_pre ? Math.floor((double) x / w) : Math.ceil((double) x / w));
		if (page < -1) {
			page = -1;
		} else if (page > 1) {
			page = 1;
		}
		scroller.startScroll(x, 0, page * w - x, 0, 300);
		invalidate();
	}

	/**
	 * 当前显示的页：0 左、1 中、2 右
	 */
	public int getPosition() {
		int w = pageWidth();
		// scrollX values of -300, 0 and 300 round to -1, 0 and 1, giving positions 0, 1 and 2.
		return Math.round((float) getScrollX() / w) + 1;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}
}
