/*
 * Builds a non-scrolling grid from nested LinearLayouts, stacking horizontal rows of four
 * equal-weight cells with one cell per adapter item. The adapter keeps a back reference to the
 * view it is set on, so notifyDataSetChanged rebuilds that grid directly. setAdapter clears the
 * old adapter's link first. Each rebuild discards all rows and asks getView for new cells.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 不滚动的网格：按列数把适配器的各项排成若干行，整体高度随内容，
 * 适合放在 ScrollView 里。点一格回调 OnItemClickListener。
 */
public class SuperGridView extends LinearLayout {

	private static final int DEFAULT_COLUMNS = 4;

	private Adapter mAdapter;
	private OnItemClickListener mOnItemClickListener;

	public SuperGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public void setAdapter(Adapter adapter) {
		if (mAdapter != null) {
			mAdapter.mGridView = null;
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.mGridView = this;
		}
		bindViews();
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnItemClickListener = listener;
	}

	/** 按适配器重建各格 */
	private void bindViews() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int count = mAdapter.getCount();
		LinearLayout row = null;
		for (int i = 0; i < count; i++) {
			// A new row starts at every multiple of four, so 10 items give rows of 4, 4 and 2.
			if (i % DEFAULT_COLUMNS == 0) {
				row = new LinearLayout(getContext());
				row.setOrientation(HORIZONTAL);
				// With a weight sum of 4 and a weight of 1 per cell, each cell is a quarter of the
				// width even in a short last row, which leaves empty space on its right.
				row.setWeightSum(DEFAULT_COLUMNS);
				addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			}
			final int position = i;
			final View item = mAdapter.getView(i);
			item.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnItemClickListener != null) {
						mOnItemClickListener.onItemClick(SuperGridView.this, v, position);
					}
				}
			});
			row.addView(item, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		}
	}

	/**
	 * 网格的适配器：每格由 getView(position) 生成
	 */
	public static abstract class Adapter {

		/**
		 * Set by setAdapter and null while the adapter is not attached, so notifying then does
		 * nothing.
		 */
		SuperGridView mGridView;

		public abstract int getCount();

		public abstract Object getItem(int position);

		public abstract long getItemId(int position);

		public abstract View getView(int position);

		/** 数据变了，重建网格 */
		public void notifyDataSetChanged() {
			if (mGridView != null) {
				mGridView.bindViews();
			}
		}
	}

	public interface OnItemClickListener {
		void onItemClick(LinearLayout parent, View view, int position);
	}
}
