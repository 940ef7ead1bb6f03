/*
 * Pull-to-refresh list. Touch moves resize a header row at the top, or a footer's bottom margin at
 * the end, damped by OFFSET_RADIO. A release past the threshold sets the refreshing or loading
 * flag and calls the IXListViewListener. One Scroller then animates the view back, and
 * computeScroll applies each step to whichever view mScrollBack names. Callers end each cycle with
 * stopRefresh or stopLoadMore. mTotalItemCount, cached from onScroll, tells the touch code when
 * the footer row is the last visible item.
 */
package com.zenredor.sport.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。
 * 顶部拉下超过头部高度松手时调 onRefresh，底部上拉超过一段距离或点底部时调 onLoadMore；
 * 调用方在数据回来后调 stopRefresh()/stopLoadMore() 收起。
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	/**
	 * Values of mScrollBack, telling computeScroll whether the running animation drives the header
	 * height or the footer margin.
	 */
	private static final int SCROLL_BACK_HEADER = 0;
	private static final int SCROLL_BACK_FOOTER = 1;
	private static final int SCROLL_DURATION = 400;
	/** 上拉超过这个距离（像素，按 dp 换算）松手即加载 */
	private static final int PULL_LOAD_MORE_DELTA_DP = 50;
	/** 拉动阻尼 */
	private static final float OFFSET_RADIO = 1.8f;

	/**
	 * -1 means there is no previous touch Y. onTouchEvent seeds it on the first event it sees and
	 * clears it on release.
	 */
	private float mLastY = -1;
	private final Scroller mScroller;
	private int mScrollBack;
	private OnScrollListener mScrollListener;

	private IXListViewListener mListViewListener;

	private final Header mHeaderView;
	private boolean mEnablePullRefresh = true;
	/**
	 * True from a release past the header threshold until stopRefresh. While it is set, the header
	 * stays open at its content height.
	 */
	private boolean mPullRefreshing = false;

	private final Footer mFooterView;
	private boolean mEnablePullLoad;
	/**
	 * Stops startLoadMore from repeating until stopLoadMore runs or pull load is enabled again.
	 */
	private boolean mPullLoading;
	private boolean mIsFooterReady = false;
	/**
	 * Set by hideFootView. It keeps footer pulls and footer visibility off even while pull load is
	 * enabled.
	 */
	private boolean mFooterHidden = false;
	private String mFooterNormalHint = "查看更多";

	/**
	 * The count from onScroll includes the header and footer rows, so once the footer is added,
	 * the last index is the footer.
	 */
	private int mTotalItemCount;
	private final int mPullLoadMoreDelta;

	public XListView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.listViewStyle);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mScroller = new Scroller(context, new DecelerateInterpolator());
		super.setOnScrollListener(this);
		mPullLoadMoreDelta = dp(PULL_LOAD_MORE_DELTA_DP);

		mHeaderView = new Header(context);
		// The header is added before any adapter, with no data and not selectable. Its height
		// starts at 0, so nothing shows until it is pulled.
		addHeaderView(mHeaderView, null, false);

		mFooterView = new Footer(context);
		mFooterView.setState(Footer.STATE_NORMAL, mFooterNormalHint);
		// The footer stays hidden until setPullLoadEnable(true) shows it.
		mFooterView.content.setVisibility(View.GONE);
	}

	private int dp(int value) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// 底部只加一次，且放在最后
		if (!mIsFooterReady) {
			mIsFooterReady = true;
			// Done only on the first setAdapter, so later adapters reuse the same footer.
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		// INVISIBLE only hides the header content. The touch code also checks mEnablePullRefresh,
		// so the header no longer grows.
		mHeaderView.content.setVisibility(enable ? View.VISIBLE : View.INVISIBLE);
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (!mEnablePullLoad) {
			mFooterView.content.setVisibility(View.GONE);
			mFooterView.setOnClickListener(null);
		} else {
			// Enabling clears any pending load and makes the footer clickable as a second route
			// into startLoadMore.
			mPullLoading = false;
			if (!mFooterHidden) {
				mFooterView.content.setVisibility(View.VISIBLE);
			}
			mFooterView.setState(Footer.STATE_NORMAL, mFooterNormalHint);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		}
	}

	/** 底部平常显示的文字，如“点击加载更多” */
	public void initFooterHint(String hint) {
		mFooterNormalHint = hint;
		// During a load the loading text is kept, and the new hint shows at the next normal state.
		if (!mPullLoading) {
			mFooterView.setState(Footer.STATE_NORMAL, mFooterNormalHint);
		}
	}

	/** 藏起底部（没有更多了） */
	public void hideFootView() {
		mFooterHidden = true;
		mFooterView.content.setVisibility(View.GONE);
	}

	public void showFootView() {
		mFooterHidden = false;
		if (mEnablePullLoad) {
			mFooterView.content.setVisibility(View.VISIBLE);
		}
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			// The flag is cleared before resetHeaderHeight; otherwise the header would stay at its
			// content height instead of collapsing to 0.
			mPullRefreshing = false;
			mHeaderView.setState(Header.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(Footer.STATE_NORMAL, mFooterNormalHint);
		}
	}

	/** 头部显示的上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderView.time.setText(time);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	private void updateHeaderHeight(float delta) {
		// delta is already damped, and a negative total is clamped to 0 by setVisibleHeight.
		// Example: with a 165px content height (60dp at density 2.75), the header turns READY once
		// it is taller than 165px.
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (mEnablePullRefresh && !mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderView.contentHeight()
					? Header.STATE_READY : Header.STATE_NORMAL);
		}
		setSelection(0);
	}

	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		if (height == 0) {
			return;
		}
		// While refreshing, a header already at or below its content height is left alone. With
		// content 165: refreshing at 200 animates to 165, and not refreshing at 200 animates to 0.
		if (mPullRefreshing && height <= mHeaderView.contentHeight()) {
			return;
		}
		int finalHeight = 0;
		if (mPullRefreshing && height > mHeaderView.contentHeight()) {
			finalHeight = mHeaderView.contentHeight();
		}
		mScrollBack = SCROLL_BACK_HEADER;
		// The Scroller's y runs from the current height to the final one, and computeScroll copies
		// each step into the header.
		mScroller.startScroll(0, height, 0, finalHeight - height, SCROLL_DURATION);
		invalidate();
	}

	private void updateFooterHeight(float delta) {
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			// The state is READY once the margin exceeds mPullLoadMoreDelta (50dp). It is frozen
			// while a load runs.
			mFooterView.setState(height > mPullLoadMoreDelta ? Footer.STATE_READY : Footer.STATE_NORMAL, mFooterNormalHint);
		}
		// setBottomMargin ignores negative values, so pushing below 0 leaves the margin unchanged.
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			mScrollBack = SCROLL_BACK_FOOTER;
			mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, SCROLL_DURATION);
			invalidate();
		}
	}

	private void startLoadMore() {
		if (mPullLoading || !mEnablePullLoad) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(Footer.STATE_LOADING, mFooterNormalHint);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds mLastY when no ACTION_DOWN came first, so the first move is measured from here.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// At the top, the header takes the move if it is already open or the finger moves
			// down. Otherwise, at the footer row, the footer takes it if it is open or the finger
			// moves up. Finger travel is divided by 1.8, so a 90px drag changes the height by
			// 50px.
			if (getFirstVisiblePosition() == 0 && mEnablePullRefresh
					&& (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (getLastVisiblePosition() == mTotalItemCount - 1 && mEnablePullLoad && !mFooterHidden
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Covers ACTION_UP, ACTION_CANCEL and every other action: decide whether to refresh or
		// load, then animate back.
		default:
			mLastY = -1;
			if (getFirstVisiblePosition() == 0) {
				if (mEnablePullRefresh && !mPullRefreshing
						&& mHeaderView.getVisibleHeight() > mHeaderView.contentHeight()) {
					mPullRefreshing = true;
					mHeaderView.setState(Header.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				// Runs on every release at the top. A short pull collapses to 0, and a long one
				// settles at the content height while refreshing.
				resetHeaderHeight();
			}
			if (getLastVisiblePosition() == mTotalItemCount - 1) {
				if (mEnablePullLoad && !mFooterHidden && mFooterView.getBottomMargin() > mPullLoadMoreDelta) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			if (mScrollBack == SCROLL_BACK_HEADER) {
				// Each frame writes the Scroller's y into whichever view mScrollBack named when
				// the animation started.
				mHeaderView.setVisibleHeight(mScroller.getCurrY());
			} else {
				mFooterView.setBottomMargin(mScroller.getCurrY());
			}
			postInvalidate();
		}
		super.computeScroll();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		mTotalItemCount = totalItemCount;
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 头部：提示文字、进度圈和上次刷新时间，高度随手指变化 */
	static class Header extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_REFRESHING = 2;

		final LinearLayout content;
		final TextView hint;
		final TextView time;
		final ProgressBar progress;
		private final int contentHeight;
		/**
		 * -1 makes the first setState always apply.
		 */
		private int state = -1;

		/**
		 * The outer layout's height is the visible part. The content keeps a fixed 60dp and is
		 * aligned to the bottom, so a pull reveals it from its lower edge.
		 */
		Header(Context context) {
			super(context);
			contentHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
					context.getResources().getDisplayMetrics());
			content = new LinearLayout(context);
			content.setOrientation(HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(View.GONE);
			content.addView(progress);
			LinearLayout texts = new LinearLayout(context);
			texts.setOrientation(VERTICAL);
			texts.setGravity(Gravity.CENTER);
			hint = new TextView(context);
			hint.setGravity(Gravity.CENTER);
			time = new TextView(context);
			time.setGravity(Gravity.CENTER);
			time.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			texts.addView(hint);
			texts.addView(time);
			content.addView(texts);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
			setGravity(Gravity.BOTTOM);
			// 平时高度为 0
			setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
			setState(STATE_NORMAL);
		}

		int contentHeight() {
			return contentHeight;
		}

		void setState(int newState) {
			if (newState == state) {
				return;
			}
			progress.setVisibility(newState == STATE_REFRESHING ? View.VISIBLE : View.GONE);
			switch (newState) {
			case STATE_READY:
				hint.setText("松开刷新数据");
				break;
			case STATE_REFRESHING:
				hint.setText("正在加载...");
				break;
			default:
				hint.setText("下拉刷新");
				break;
			}
			state = newState;
		}

		void setVisibleHeight(int height) {
			if (height < 0) {
				height = 0;
			}
			ViewGroup.LayoutParams lp = getLayoutParams();
			lp.height = height;
			setLayoutParams(lp);
		}

		int getVisibleHeight() {
			return getLayoutParams().height;
		}
	}

	/** 底部：提示文字和进度圈，上拉时加大底边距 */
	static class Footer extends LinearLayout {
		static final int STATE_NORMAL = 0;
		static final int STATE_READY = 1;
		static final int STATE_LOADING = 2;

		final LinearLayout content;
		final TextView hint;
		final ProgressBar progress;

		Footer(Context context) {
			super(context);
			setOrientation(VERTICAL);
			int h = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
					context.getResources().getDisplayMetrics());
			content = new LinearLayout(context);
			content.setOrientation(HORIZONTAL);
			content.setGravity(Gravity.CENTER);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(View.GONE);
			hint = new TextView(context);
			hint.setGravity(Gravity.CENTER);
			content.addView(progress);
			content.addView(hint);
			addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, h));
		}

		/**
		 * Unlike the header, every call rewrites the hint, so a new normalHint shows at once in
		 * the normal state.
		 */
		void setState(int state, String normalHint) {
			progress.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
			switch (state) {
			case STATE_READY:
				hint.setText("松开载入更多");
				break;
			case STATE_LOADING:
				hint.setText("正在加载...");
				break;
			default:
				hint.setText(normalHint);
				break;
			}
		}

		/**
		 * The margin sits below the content inside the footer, so a larger value makes the footer
		 * row taller.
		 */
		void setBottomMargin(int height) {
			if (height < 0) {
				return;
			}
			LayoutParams lp = (LayoutParams) content.getLayoutParams();
			lp.bottomMargin = height;
			content.setLayoutParams(lp);
		}

		int getBottomMargin() {
			return ((LayoutParams) content.getLayoutParams()).bottomMargin;
		}
	}
}
