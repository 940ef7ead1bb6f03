/* Stand-in for SlidingMenu (com.jeremyfeinstein.slidingmenu, not on Maven Central): a small working view.
 * attachToActivity moves the activity's content above the menu; showMenu, or a swipe to the right when the
 * touch mode is full screen, slides the content aside (leaving behindOffset of it in view) and then calls
 * the OnOpenedListener. Only a left menu is needed by the app. */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
	public static final int LEFT = 0;
	public static final int SLIDING_CONTENT = 1;
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private static final long SLIDE_MILLIS = 250;

	public interface OnOpenedListener {
		void onOpened();
	}

	private final FrameLayout behind;
	private final FrameLayout above;
	private final int touchSlop;
	private int mode = LEFT;
	private int touchModeAbove;
	private int behindOffset;
	private float fadeDegree;
	private OnOpenedListener onOpenedListener;
	private float downX, downY;
	private boolean dragging;

	public SlidingMenu(Context context) {
		super(context);
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	/** 菜单打开后内容仍露出的宽度(像素) */
	public void setBehindOffset(int behindOffset) {
		this.behindOffset = behindOffset;
	}

	/** 菜单未展开时变暗的程度, 0 为不变暗 */
	public void setFadeDegree(float fadeDegree) {
		this.fadeDegree = fadeDegree;
		applyFade();
	}

	public void setMenu(View menu) {
		behind.removeAllViews();
		behind.addView(menu, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		applyFade();
	}

	public void setOnOpenedListener(OnOpenedListener listener) {
		this.onOpenedListener = listener;
	}

	/** 把 activity 的内容移到菜单之上, 自己放进 activity 的内容区 */
	public void attachToActivity(Activity activity, int slideStyle) {
		// The slideStyle argument is ignored in this stub, and the activity's content children
		// always move above the menu; the library, given SLIDING_WINDOW, moves the window's decor
		// content instead.
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		while (content.getChildCount() > 0) {
			View child = content.getChildAt(0);
			content.removeViewAt(0);
			above.addView(child);
		}
		content.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	public void showMenu() {
		above.animate().cancel();
		above.animate().translationX(openOffset()).setDuration(SLIDE_MILLIS).withEndAction(new Runnable() {
			@Override
			public void run() {
				applyFade();
				if (onOpenedListener != null) {
					onOpenedListener.onOpened();
				}
			}
		}).start();
	}

	/**
	 * In this stub, closing is private and only follows a drag; the library also offers public
	 * showContent and toggle to close the menu.
	 */
	private void closeMenu() {
		above.animate().cancel();
		above.animate().translationX(0).setDuration(SLIDE_MILLIS).withEndAction(new Runnable() {
			@Override
			public void run() {
				applyFade();
			}
		}).start();
	}

	private float openOffset() {
		float offset = getWidth() - behindOffset;
		return mode == LEFT ? Math.max(offset, 0) : -Math.max(offset, 0);
	}

	private void applyFade() {
		float open = openOffset() == 0 ? 0 : Math.min(1, Math.abs(above.getTranslationX() / openOffset()));
		behind.setAlpha(1 - fadeDegree * (1 - open));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only full-screen mode swipes in this stub; the library's margin mode (0, its default)
		// still lets a drag start near the screen edge.
		if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
				dragging = true;
			}
			break;
		default:
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (touchModeAbove != TOUCHMODE_FULLSCREEN) {
			return super.onTouchEvent(ev);
		}
		float open = openOffset();
		float dx = ev.getX() - downX;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// 内容跟随手指, 不超出打开的位置
			above.setTranslationX(open >= 0 ? Math.max(0, Math.min(open, dx)) : Math.min(0, Math.max(open, dx)));
			applyFade();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			// 拖过三分之一就打开, 否则弹回
			if (open != 0 && above.getTranslationX() / open > 1 / 3f) {
				showMenu();
			} else {
				closeMenu();
			}
			return true;
		default:
			return true;
		}
	}
}
