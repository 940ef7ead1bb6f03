/*
 * Container that drags its content down to reveal a header or up to reveal a footer. When released
 * past 60 dp, it reports refresh or load-more to a listener. dispatchTouchEvent turns finger
 * travel into pullDownY or pullUpY at half speed. It moves a state machine from INIT through
 * release-ready and refreshing/loading to DONE. onLayout shifts header, content and footer by
 * those offsets, so requestLayout is what makes a pull visible. hide() animates the offsets to the
 * parked or closed position. The caller must end each cycle with refreshFinish or loadmoreFinish.
 */
package com.zenredor.sport.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载的容器：里面放一个实现 Pullable 的控件（如 PullableGridView）。
 * 拉过头部（或底部）高度松手即回调 OnPullListener，数据回来后调 refreshFinish/loadmoreFinish。
 */
public class PullToRefreshLayout extends ViewGroup {

	/** 结果：成功 */
	public static final int SUCCEED = 0;

	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/**
	 * Finger travel is divided by this, so a 120 px drag moves the content 60 px.
	 */
	private static final float RADIO = 2f;

	private int state = INIT;
	private OnPullListener mListener;

	/**
	 * Positive offset while pulled down. pullUpY is the matching negative offset while pulled up,
	 * and onLayout adds the two together.
	 */
	private float pullDownY = 0;
	private float pullUpY = 0;
	private float lastY;
	private boolean isTouching;
	private boolean canPullUp = true;
	/**
	 * True once this gesture has moved the content. On release, the child then gets a cancel
	 * instead of an up event that could read as a tap.
	 */
	private boolean pulling;

	private final float refreshDist;
	private final float loadmoreDist;

	private final TextView headView;
	private final TextView footView;
	private View pullableView;
	private ValueAnimator animator;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		refreshDist = 60 * density;
		loadmoreDist = 60 * density;
		headView = newStateView(context, (int) refreshDist);
		footView = newStateView(context, (int) loadmoreDist);
		addView(headView);
		addView(footView);
		headView.setText("下拉刷新");
		footView.setText("上拉加载更多");
	}

	private static TextView newStateView(Context context, int height) {
		TextView view = new TextView(context);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		return view;
	}

	public void setOnPullListener(OnPullListener listener) {
		mListener = listener;
	}

	public void setPullUpEnable(boolean enable) {
		canPullUp = enable;
	}

	/** 刷新完成，refreshResult 为 SUCCEED 时显示成功，否则显示失败 */
	public void refreshFinish(int refreshResult) {
		headView.setText(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		finish(true);
	}

	/** 加载完成，refreshResult 为 SUCCEED 时显示成功，否则显示失败 */
	public void loadmoreFinish(int refreshResult) {
		footView.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		finish(false);
	}

	private void finish(boolean head) {
		// The result text stays for 800 ms only while the panel is still visible. If the user
		// already pushed the header away, the state goes straight back to INIT.
		boolean shown = head ? pullDownY > 0 : pullUpY < 0;
		changeState(DONE);
		if (shown) {
			// 结果停留一会儿再收起
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					hide();
				}
			}, 800);
		} else {
			changeState(INIT);
			hide();
		}
	}

	private void changeState(int to) {
		state = to;
		switch (state) {
		case INIT:
			headView.setText("下拉刷新");
			footView.setText("上拉加载更多");
			break;
		case RELEASE_TO_REFRESH:
			headView.setText("释放立即刷新");
			break;
		case REFRESHING:
			headView.setText("正在刷新...");
			break;
		case RELEASE_TO_LOAD:
			footView.setText("释放立即加载");
			break;
		case LOADING:
			footView.setText("正在加载...");
			break;
		default:
			break;
		}
	}

	/** 收回到刷新中/加载中的位置，或全部收起 */
	private void hide() {
		float fromDown = pullDownY;
		float fromUp = pullUpY;
		// REFRESHING parks the content one header height down, and LOADING parks it one footer
		// height up. Every other state closes both.
		final float toDown = state == REFRESHING ? refreshDist : 0;
		final float toUp = state == LOADING ? -loadmoreDist : 0;
		if (animator != null) {
			animator.cancel();
		}
		// While a finger is down, the running animation is stopped and no new one starts. The
		// release path calls hide() again.
		if (isTouching) {
			return;
		}
		final float startDown = fromDown;
		final float startUp = fromUp;
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(250);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = (Float) animation.getAnimatedValue();
				pullDownY = startDown + (toDown - startDown) * f;
				pullUpY = startUp + (toUp - startUp) * f;
				// DONE resets to INIT only when the animation reaches its end, so the result text
				// stays until the panel is closed.
				if (f >= 1f && state == DONE) {
					changeState(INIT);
				}
				requestLayout();
			}
		});
		animator.start();
	}

	/**
	 * Caches the first child that is neither header nor footer. Once found, it is kept even if the
	 * children change later.
	 */
	private View getPullable() {
		if (pullableView == null) {
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				if (child != headView && child != footView) {
					pullableView = child;
					break;
				}
			}
		}
		return pullableView;
	}

	private boolean contentCanPullDown() {
		View v = getPullable();
		// Content that does not implement Pullable counts as always pullable, as long as it
		// exists.
		return v instanceof Pullable ? ((Pullable) v).canPullDown() : v != null;
	}

	private boolean contentCanPullUp() {
		View v = getPullable();
		return v instanceof Pullable ? ((Pullable) v).canPullUp() : v != null;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			isTouching = true;
			pulling = false;
			if (animator != null) {
				animator.cancel();
			}
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
		case MotionEvent.ACTION_POINTER_UP:
			break;
		case MotionEvent.ACTION_MOVE:
			float dy = (ev.getY() - lastY) / RADIO;
			lastY = ev.getY();
			// While the header is showing, every move goes here, even negative ones, so one
			// gesture can push the header back. A fresh pull down starts only when no footer is
			// out and no load is running. The offset is clamped to [0, measured height].
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && state != LOADING && contentCanPullDown())) {
				pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
				pulling = true;
				// Crossing the threshold either way toggles only between INIT and
				// RELEASE_TO_REFRESH. REFRESHING and DONE are left alone.
				if (state == INIT && pullDownY >= refreshDist) {
					changeState(RELEASE_TO_REFRESH);
				} else if (state == RELEASE_TO_REFRESH && pullDownY < refreshDist) {
					changeState(INIT);
				}
			} else if (pullUpY < 0 || (dy < 0 && canPullUp && state != REFRESHING && contentCanPullUp())) {
				pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
				pulling = true;
				if (state == INIT && -pullUpY >= loadmoreDist) {
					changeState(RELEASE_TO_LOAD);
				} else if (state == RELEASE_TO_LOAD && -pullUpY < loadmoreDist) {
					changeState(INIT);
				}
			}
			if (pulling && (pullDownY > 0 || pullUpY < 0)) {
				requestLayout();
				// 拉动时不让里面的控件处理这次手势
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.dispatchTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			isTouching = false;
			// Only a release past the threshold starts a refresh or load. The listener is called
			// synchronously, inside the up event.
			if (state == RELEASE_TO_REFRESH) {
				changeState(REFRESHING);
				if (mListener != null) {
					mListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				changeState(LOADING);
				if (mListener != null) {
					mListener.onLoadMore(this);
				}
			}
			if (pullDownY > 0 || pullUpY < 0) {
				hide();
				if (pulling) {
					pulling = false;
					MotionEvent cancel = MotionEvent.obtain(ev);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					super.dispatchTouchEvent(cancel);
					cancel.recycle();
					return true;
				}
			}
			break;
		default:
			break;
		}
		// Unclaimed events still reach the children, but this always returns true, so the parent
		// sees every gesture as consumed.
		super.dispatchTouchEvent(ev);
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		View content = getPullable();
		if (content != null) {
			measureChild(content, widthMeasureSpec, heightMeasureSpec);
			// The height follows the content unless the parent fixes it. The content is then
			// measured again at exactly this size, so it fills the container.
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				height = content.getMeasuredHeight();
			}
			if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
				width = content.getMeasuredWidth();
			}
			content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
		headView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) refreshDist, MeasureSpec.EXACTLY));
		footView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec((int) loadmoreDist, MeasureSpec.EXACTLY));
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The header occupies [offset - height, offset] just above the content, and the footer
		// sits just below it. With a 120 px header and pullDownY 80, the header spans -40 to 80.
		int offset = (int) (pullDownY + pullUpY);
		int width = r - l;
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		View content = getPullable();
		int contentHeight = 0;
		if (content != null) {
			contentHeight = content.getMeasuredHeight();
			content.layout(0, offset, width, offset + contentHeight);
		}
		footView.layout(0, offset + contentHeight, width, offset + contentHeight + footView.getMeasuredHeight());
	}

	/**
	 * 刷新、加载的回调
	 */
	public interface OnPullListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
