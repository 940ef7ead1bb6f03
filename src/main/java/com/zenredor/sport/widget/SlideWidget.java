/*
 * Three-pane sliding container: child 0 is a left menu placed just off the left edge, child 1 the
 * main view filling the widget, child 2 a right menu just off the right edge. Menus are revealed
 * through the horizontal scroll offset, negative for the left and positive for the right, either
 * by dragging through moveX and autoScroll or by animated show and hide calls that computeScroll
 * plays out frame by frame. An optional cover layout is shown while the left menu is open.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Scroller;

public class SlideWidget extends ViewGroup {
	private LinearLayout ly_cover = null;

	public SlideWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
	}

	public void setCover(LinearLayout ly_cover) {
		this.ly_cover = ly_cover;
	}

	private Scroller scroller;
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;

	/**
	 * onLayout reads this width back from the tag of children 0 and 2, so the side panes must be
	 * added through this method.
	 */
	public void addSlideView(View v, int width) {
		this.addView(v);
		v.setTag(width);
	}

	private View left;
	private View main;
	private View right;
	private boolean to_left = false;

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Needs three children; measuring happens here with exact sizes, the side panes at their
		// tagged width and full height.
		left = this.getChildAt(0);
		int lw = (Integer) left.getTag();
		left.setVisibility(View.VISIBLE);
		left.measure(MeasureSpec.makeMeasureSpec(lw, MeasureSpec.EXACTLY),
				MeasureSpec
						.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
		left.layout(-lw, 0, 0, this.getHeight());

		main = this.getChildAt(1);
		main.setVisibility(View.VISIBLE);
		main.measure(
				MeasureSpec.makeMeasureSpec(this.getWidth(),
						MeasureSpec.EXACTLY),
				MeasureSpec
						.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
		main.layout(0, 0, this.getWidth(), this.getHeight());

		right = this.getChildAt(2);
		int rw = (Integer) right.getTag();
		right.setVisibility(View.VISIBLE);
		right.measure(MeasureSpec.makeMeasureSpec(rw, MeasureSpec.EXACTLY),
				MeasureSpec
						.makeMeasureSpec(this.getHeight(), MeasureSpec.EXACTLY));
		right.layout(this.getWidth(), 0, this.getWidth() + rw, this
				.getHeight());

	}

	public void showLeftMenu() {
		if (ly_cover != null) {
			ly_cover.setVisibility(View.VISIBLE);
		}
		// Scrolls relative to the current offset, so from the center it ends at minus the left
		// width.
		scroller.startScroll(getScrollX(), 0, -left.getWidth(), 0, 300);
		invalidate();
	}

	public void hideLeftMenu() {

		if (ly_cover != null) {
			ly_cover.setVisibility(View.GONE);
		}
		if (getPosition() == LEFT) {
			scroller.startScroll(getScrollX(), 0, left.getWidth(), 0, 300);
			invalidate();
		}
	}

	public void showRightMenu() {
		scroller.startScroll(getScrollX(), 0, right.getWidth(), 0, 300);
		invalidate();
	}

	public void hideRightMenu() {
		scroller.startScroll(getScrollX(), 0, -right.getWidth(), 0, 300);
		invalidate();
	}

	private boolean lock;

	/**
	 * A positive x moves the content right, revealing the left menu; a non-positive x at offset 0
	 * is ignored, so dragging never opens the right menu.
	 */
	public void moveX(int x) {

		if (!lock && this.getScrollX() == 0) {
			lock = true;
		} else if (lock && this.getScrollX() < 0) {
			lock = false;
		} else if (lock && this.getScrollX() > 0) {
			lock = false;
		}

		if (x > 0) {
			to_left = false;
		} else
			to_left = true;

		if (x <= 0) {
			if (this.getScrollX() == 0) {
				return;
			} else {
				if ((this.getScrollX() - x) > 0) {
					this.scrollTo(0, 0);
				}
			}
		}
		scrollBy(-x, 0);
		postInvalidate();
	}

	/**
	 * Snaps after a drag; if the last move went left it returns to 0. Otherwise, with a left width
	 * of 400, an offset of -80 is within a quarter and returns to 0, while -150 moves by -400 +
	 * 150 = -250 to end fully open at -400.
	 */
	public void autoScroll() {
		int x = this.getScrollX();
		if (to_left) {
			if (ly_cover != null) {
				ly_cover.setVisibility(View.GONE);
			}
			scroller.startScroll(getScrollX(), 0, -x, 0, 300);
			invalidate();
		} else {
			if (x > -(left.getWidth() / 4) && x < 0) {
				if (ly_cover != null) {
					ly_cover.setVisibility(View.GONE);
				}
				scroller.startScroll(getScrollX(), 0, -x, 0, 300);
				invalidate();
			} else if (x < -(left.getWidth() / 4) && x < 0) {
				if (ly_cover != null) {
					ly_cover.setVisibility(View.VISIBLE);
				}
				scroller.startScroll(getScrollX(), 0, -left.getWidth() - (x), 0,
						300);
				invalidate();
			} else if ((x > 0) && x < (right.getWidth() / 2)) {
				scroller.startScroll(getScrollX(), 0, -x, 0, 300);
				invalidate();
			} else if ((x > 0) && x > (right.getWidth() / 2)) {
				scroller.startScroll(getScrollX(), 0, right.getWidth() - x, 0,
						300);
				invalidate();
			}
		}

	}

	public int getPosition() {
		int p = CENTER;
		if (getScrollX() < 0) {
			p = LEFT;
		}
		if (getScrollX() > 0) {
			p = RIGHT;
		}
		return p;
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	public static interface OnSlideListener {
		public void showLeft();

		public void showRight();
	}

}
