/*
 * Draws a vertical selector wheel whose rows come from a subclass, and handles dragging, flinging,
 * tapping and snapping. The rows around currentItem are built into an off-screen LinearLayout,
 * which this view measures and lays out. That layout is drawn translated so currentItem sits in
 * the centre band, shifted by scrollingOffset. Gestures and Scroller frames all feed doScroll,
 * which turns accumulated pixels into item steps and keeps the leftover as the offset. Once
 * scrolling and touching have stopped, justify animates that leftover back to zero.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.LinkedList;

/**
 * 滚轮的公共部分（绘制、拖动、惯性、对齐）。各包的 WheelView 继承它，
 * 只负责把自己的适配器和监听器接到这里。
 */
public abstract class AbstractWheelView extends View {

	/**
	 * Duration in milliseconds for taps, animated setCurrentItem calls and snapping.
	 */
	private static final int SCROLLING_DURATION = 400;
	private static final int DEF_VISIBLE_ITEMS = 5;

	/**
	 * Item shown in the centre band; setCurrentItem only ever stores an index from 0 to count-1.
	 */
	protected int currentItem = 0;
	protected int visibleItems = DEF_VISIBLE_ITEMS;
	protected boolean isCyclic = false;

	/**
	 * Cached height of the tallest measured real item; 0 means not yet known, and getItemHeight
	 * then returns an estimate that it does not cache.
	 */
	private int itemHeight = 0;
	/**
	 * Pixels the wheel is dragged past currentItem; a positive value moves the items down, toward
	 * earlier items.
	 */
	private int scrollingOffset = 0;

	private final LinearLayout itemsLayout;
	/**
	 * Index of the first row in itemsLayout, which can be negative or past the end; onDraw
	 * rebuilds the rows when it no longer matches currentItem.
	 */
	private int firstItem;
	private boolean itemsDirty = true;
	/**
	 * Real item views kept from the last build and handed back as convertView; EmptyItem spacers
	 * are not kept.
	 */
	private final LinkedList<View> recycled = new LinkedList<View>();

	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	/**
	 * Last Scroller y already applied, so each frame passes only the change to doScroll.
	 */
	private int lastScrollY;
	/**
	 * Set by any drag, fling or programmatic scroll and cleared when the motion ends; it decides
	 * whether the end of the motion should snap.
	 */
	private boolean isScrollingPerformed;
	/**
	 * True while justify's snap runs, so computeScroll does not start a second snap.
	 */
	private boolean isJustifying;
	/** 手指按着时不自动对齐 */
	private boolean isTouching;

	private final Paint linePaint = new Paint();
	private final Paint shadowPaint = new Paint();

	public AbstractWheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AbstractWheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context, new DecelerateInterpolator());
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				if (!scroller.isFinished()) {
					// A touch stops any fling or snap in place.
					scroller.forceFinished(true);
					isJustifying = false;
				}
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				startScrolling();
				// distanceY is the previous y minus the current y, so it is negated: a finger
				// moving down 30 px gives +30 and moves toward earlier items.
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				startScrolling();
				lastScrollY = 0;
				// Fling range is one full list height either way, or a very large range when
				// cyclic; for non-cyclic wheels doScroll still limits the overshoot.
				int max = isCyclic ? Integer.MAX_VALUE / 2 : getItemHeight() * getWheelItemsCount();
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Tap distance from the centre, rounded to whole items: with 60 px items, a tap
				// 100 px below centre gives (100+30)/60 = 2, so the wheel scrolls two items
				// forward.
				int distance = (int) e.getY() - getHeight() / 2;
				int h = getItemHeight();
				int items = distance > 0 ? (distance + h / 2) / h : (distance - h / 2) / h;
				int index = currentItem + items;
				if (items != 0 && isValidItemIndex(index)) {
					scroll(items, SCROLLING_DURATION);
				}
				return true;
			}
		});
		linePaint.setColor(0xFFCCCCCC);
		// Line width is the larger of 1 px and the display density, for example 3 px at density 3.
		linePaint.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
	}

	// ---- 子类接入 ----

	protected abstract int getWheelItemsCount();

	/** 取第 index 项的视图，convertView 为可复用的旧视图 */
	protected abstract View getWheelItemView(int index, View convertView, ViewGroup parent);

	protected void onWheelChanged(int oldValue, int newValue) {
	}

	// ---- 公共方法 ----

	public int getCurrentItem() {
		return currentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	public void setCurrentItem(int index, boolean animated) {
		int count = getWheelItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (!isCyclic) {
				return;
			}
			// Cyclic wheels wrap the index: with 10 items, -1 becomes 9 and 23 becomes 3.
			index = ((index % count) + count) % count;
		}
		if (index == currentItem) {
			return;
		}
		if (animated) {
			int itemsToScroll = index - currentItem;
			if (isCyclic) {
				// Cyclic wheels take the shorter way round: going from 1 to 8 of 10 items, the
				// direct step is +7 and the wrap is 10+1-8 = 3, so the wheel scrolls -3.
				int scroll = count + Math.min(index, currentItem) - Math.max(index, currentItem);
				if (scroll < Math.abs(itemsToScroll)) {
					itemsToScroll = itemsToScroll < 0 ? scroll : -scroll;
				}
			}
			scroll(itemsToScroll, SCROLLING_DURATION);
		} else {
			// Without animation the offset is dropped and the jump takes effect at once, and
			// onWheelChanged runs before this call returns.
			scrollingOffset = 0;
			int old = currentItem;
			currentItem = index;
			invalidateWheel(false);
			onWheelChanged(old, currentItem);
		}
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		invalidateWheel(false);
		// The measured height is visibleItems rows, so a new layout pass is needed.
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidateWheel(false);
	}

	/** 数据变了：重建各项 */
	public void invalidateWheel(boolean clearCaches) {
		if (clearCaches) {
			// Clearing caches also forgets itemHeight, so it is measured again from the new views.
			recycled.clear();
			itemHeight = 0;
		}
		itemsDirty = true;
		requestLayout();
		invalidate();
	}

	/** 按条目数滚动（带动画） */
	public void scroll(int itemsToScroll, int time) {
		int distance = itemsToScroll * getItemHeight() - scrollingOffset;
		scroller.forceFinished(true);
		lastScrollY = 0;
		isJustifying = false;
		startScrolling();
		// The Scroller runs toward negative y for a positive itemsToScroll, which doScroll reads
		// as upward motion toward later items.
		scroller.startScroll(0, 0, 0, -distance, time);
		invalidate();
	}

	// ---- 滚动 ----

	private void startScrolling() {
		isScrollingPerformed = true;
	}

	private void finishScrolling() {
		isScrollingPerformed = false;
		invalidate();
	}

	private boolean isValidItemIndex(int index) {
		int count = getWheelItemsCount();
		// Any index is valid on a non-empty cyclic wheel, because it is wrapped later.
		return count > 0 && (isCyclic || (index >= 0 && index < count));
	}

	private void doScroll(int delta) {
		scrollingOffset += delta;
		int h = getItemHeight();
		// Whole items passed; Java division truncates toward zero, so -70 over 60 gives -1 with a
		// remainder of -10.
		int count = scrollingOffset / h;
		int pos = currentItem - count;
		int itemCount = getWheelItemsCount();
		int fixPos = scrollingOffset % h;
		// A remainder of more than half an item counts as one more step: with 60 px items, an
		// offset of 40 moves one item and leaves -20.
		if (Math.abs(fixPos) <= h / 2) {
			fixPos = 0;
		}
		if (itemCount == 0) {
			pos = currentItem;
			count = 0;
		} else if (isCyclic) {
			if (fixPos > 0) {
				pos--;
				count++;
			} else if (fixPos < 0) {
				pos++;
				count--;
			}
			pos = ((pos % itemCount) + itemCount) % itemCount;
		} else {
			// At the ends the step is cut to what remains: currentItem 1 dragged down three items
			// stops at item 0.
			if (pos < 0) {
				count = currentItem;
				pos = 0;
			} else if (pos >= itemCount) {
				count = currentItem - itemCount + 1;
				pos = itemCount - 1;
			} else if (pos > 0 && fixPos > 0) {
				pos--;
				count++;
			} else if (pos < itemCount - 1 && fixPos < 0) {
				pos++;
				count--;
			}
		}
		// Saved because setCurrentItem resets scrollingOffset to 0 on a jump without animation.
		int offset = scrollingOffset;
		if (pos != currentItem) {
			setCurrentItem(pos, false);
		}
		scrollingOffset = offset - count * h;
		// 不循环时最多拉出一格
		if (!isCyclic && Math.abs(scrollingOffset) > h) {
			// For example, at item 0 with 60 px items, a drag that would leave 150 px is cut to
			// 60.
			scrollingOffset = scrollingOffset > 0 ? h : -h;
		}
		invalidate();
	}

	private void justify() {
		// Snap back by the leftover: the Scroller travels -offset, so doScroll brings the offset
		// to zero.
		if (Math.abs(scrollingOffset) > 0) {
			isJustifying = true;
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, -scrollingOffset, SCROLLING_DURATION);
			invalidate();
		} else {
			isJustifying = false;
			finishScrolling();
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			int y = scroller.getCurrY();
			// Only the change since the last frame is applied, because doScroll adds it to the
			// running offset.
			int delta = y - lastScrollY;
			lastScrollY = y;
			if (delta != 0) {
				doScroll(delta);
			}
			if (!scroller.isFinished()) {
				invalidate();
				return;
			}
		}
		// Runs once the motion has ended and no finger is down: the first pass starts a snap, and
		// a pass after the snap ends clears the scrolling state.
		if (isScrollingPerformed && scroller.isFinished() && !isTouching) {
			if (scrollingOffset != 0 && !isJustifying) {
				justify();
			} else if (scrollingOffset != 0) {
				// 对齐结束仍有余量时直接归零
				scrollingOffset = 0;
				isJustifying = false;
				finishScrolling();
			} else {
				isJustifying = false;
				finishScrolling();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled or empty wheel still claims the touch but does nothing with it.
		if (!isEnabled() || getWheelItemsCount() == 0) {
			return true;
		}
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			isTouching = true;
			if (getParent() != null) {
				// Stops a scrolling parent from taking over the gesture once the wheel is touched.
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		gestureDetector.onTouchEvent(event);
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			isTouching = false;
			// A slow drag with no fling leaves the Scroller finished, so the snap starts here;
			// after a fling it starts in computeScroll when the fling ends.
			if (scroller.isFinished() && isScrollingPerformed) {
				justify();
			}
		}
		return true;
	}

	// ---- 布局与绘制 ----

	protected int getItemHeight() {
		if (itemHeight != 0) {
			return itemHeight;
		}
		for (int i = 0; i < itemsLayout.getChildCount(); i++) {
			View child = itemsLayout.getChildAt(i);
			// Spacers are skipped so that their own minimum height does not feed back into the
			// item height.
			if (!(child instanceof EmptyItem)) {
				itemHeight = Math.max(itemHeight, child.getMeasuredHeight());
			}
		}
		// For example, a view 300 px tall with 5 visible items estimates 60 px; with no height
		// yet, the estimate is 40 dp.
		if (itemHeight == 0) {
			// 还没量出条目时先按控件高度估算，不缓存
			return getHeight() > 0 ? Math.max(1, getHeight() / Math.max(1, visibleItems))
					: (int) (40 * getResources().getDisplayMetrics().density);
		}
		return itemHeight;
	}

	/** 重建当前项上下可见的各项 */
	private void buildItems() {
		// Real views removed here go to the recycle list and come back as convertView below.
		for (int i = itemsLayout.getChildCount() - 1; i >= 0; i--) {
			View child = itemsLayout.getChildAt(i);
			itemsLayout.removeViewAt(i);
			if (!(child instanceof EmptyItem)) {
				recycled.add(child);
			}
		}
		int count = getWheelItemsCount();
		// Builds one extra row on each side so a partly scrolled neighbour is drawn: 5 visible
		// items build 7 rows, from currentItem-3 to currentItem+3.
		int half = visibleItems / 2 + 1;
		firstItem = currentItem - half;
		for (int i = currentItem - half; i <= currentItem + half; i++) {
			View view = null;
			if (count > 0 && (isCyclic || (i >= 0 && i < count))) {
				// Wraps i for cyclic wheels, so -2 with 10 items gives 8; for other wheels i is
				// already in range here.
				int index = ((i % count) + count) % count;
				view = getWheelItemView(index, recycled.poll(), itemsLayout);
			}
			if (view == null) {
				view = new EmptyItem(getContext());
				view.setMinimumHeight(getItemHeight());
			}
			// A view from the subclass may still be attached elsewhere, so it is detached before
			// being added.
			if (view.getParent() instanceof ViewGroup) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			itemsLayout.addView(view, new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		itemsDirty = false;
	}

	private void measureItems(int widthSpec) {
		itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		// On the first pass the spacers were sized from an estimate; once real items have a
		// height, the spacers take it and the list is measured again.
		if (itemHeight == 0) {
			int h = getItemHeight();
			// 空项按条目高度重新量
			for (int i = 0; i < itemsLayout.getChildCount(); i++) {
				View child = itemsLayout.getChildAt(i);
				if (child instanceof EmptyItem) {
					child.setMinimumHeight(h);
				}
			}
			itemsLayout.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		buildItems();
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// Items get the width minus padding as a maximum, or no limit when the parent gives none.
		int childWidthSpec = widthMode == MeasureSpec.UNSPECIFIED
				? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
				: MeasureSpec.makeMeasureSpec(widthSize - getPaddingLeft() - getPaddingRight(), MeasureSpec.AT_MOST);
		measureItems(childWidthSpec);
		int width = widthMode == MeasureSpec.EXACTLY ? widthSize
				: Math.min(widthMode == MeasureSpec.AT_MOST ? widthSize : Integer.MAX_VALUE,
						itemsLayout.getMeasuredWidth() + getPaddingLeft() + getPaddingRight());
		// Natural height is visibleItems rows: 5 rows of 60 px plus 10 px padding on each side is
		// 320.
		int height = getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom();
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, heightSize);
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		layoutItems(r - l);
	}

	private void layoutItems(int width) {
		int w = Math.max(0, width - getPaddingLeft() - getPaddingRight());
		// Items are measured again at exactly the final width before layout, so every row fills
		// it.
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		itemsLayout.layout(0, 0, w, itemsLayout.getMeasuredHeight());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Rebuild when the data changed or currentItem moved since the last build.
		if (itemsDirty || firstItem != currentItem - (visibleItems / 2 + 1)) {
			buildItems();
			layoutItems(getWidth());
		}
		int h = getItemHeight();
		int center = getHeight() / 2;
		if (getWheelItemsCount() > 0) {
			canvas.save();
			// Offset that puts the centre of currentItem's row at the view's centre: with
			// currentItem-firstItem 3, 60 px rows and a 300 px view, 3*60+30-150 = 60, so the list
			// is drawn 60 px up, plus the scroll offset.
			int top = (currentItem - firstItem) * h + h / 2 - center;
			canvas.translate(getPaddingLeft(), -top + scrollingOffset);
			itemsLayout.draw(canvas);
			canvas.restore();
		}
		// 中间选中区的上下两条线
		canvas.drawLine(0, center - h / 2, getWidth(), center - h / 2, linePaint);
		canvas.drawLine(0, center + h / 2, getWidth(), center + h / 2, linePaint);
		// 上下渐隐
		int shade = Math.max(0, center - h / 2);
		if (shade > 0) {
			shadowPaint.setShader(new LinearGradient(0, 0, 0, shade, 0xCCFFFFFF, Color.TRANSPARENT, Shader.TileMode.CLAMP));
			canvas.drawRect(0, 0, getWidth(), shade, shadowPaint);
			shadowPaint.setShader(new LinearGradient(0, getHeight(), 0, getHeight() - shade, 0xCCFFFFFF, Color.TRANSPARENT, Shader.TileMode.CLAMP));
			canvas.drawRect(0, getHeight() - shade, getWidth(), getHeight(), shadowPaint);
		}
	}

	/** 不循环时首尾之外的空位 */
	private static class EmptyItem extends View {
		EmptyItem(Context context) {
			super(context);
		}
	}
}
