/*
 * Grid that calls onLoadMore once when scrolling stops with the last item visible. It blocks
 * further calls until stopLoadMore or stopRefresh clears mLoading. The grid stays its own scroll
 * listener and forwards both callbacks to any listener passed to setOnScrollListener.
 */
package com.zenredor.sport.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * 滚到底部时自动调 onLoadMore 的 GridView；加载完调 stopLoadMore()
 */
public class XGridView extends GridView implements AbsListView.OnScrollListener {

	private IXListViewListener mListener;
	private OnScrollListener mScrollListener;
	private boolean mEnablePullLoad = true;
	private boolean mLoading;

	public XGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// super is called because the overridden setOnScrollListener only stores the outside
		// listener.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
	}

	public void stopLoadMore() {
		mLoading = false;
	}

	public void stopRefresh() {
		mLoading = false;
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		mScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && mEnablePullLoad && !mLoading && mListener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			mLoading = true;
			mListener.onLoadMore();
		}
		if (mScrollListener != null) {
			mScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (mScrollListener != null) {
			mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	/**
	 * 刷新和加载更多的回调
	 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
