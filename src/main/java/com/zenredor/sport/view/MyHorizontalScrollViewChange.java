/*
 * Combines an adapter-driven horizontal row with scroll broadcasting. initDatas binds a
 * BaseAdapter, and each of its data changes rebuilds all item views. Every change of scroll
 * position goes to each added listener, so headers and rows can move together.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.BaseAdapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 一行排开适配器各项的横向滚动控件，横滚时通知各监听者（表头与各行同步）
 */
public class MyHorizontalScrollViewChange extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private BaseAdapter mAdapter;
	private final List<OnScrollChangedListener> mListeners = new ArrayList<OnScrollChangedListener>();

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindViews();
		}
	};

	public MyHorizontalScrollViewChange(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	public void initDatas(BaseAdapter adapter) {
		// Unregister from the old adapter first, so it can no longer trigger rebuilds of this row.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		bindViews();
	}

	private void bindViews() {
		// Views are created afresh each time with no convertView; a null adapter leaves the row
		// empty.
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			mContainer.addView(mAdapter.getView(i, null, mContainer));
		}
	}

	public void AddOnScrollChangedListener(OnScrollChangedListener listener) {
		mListeners.add(listener);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Listeners run after the superclass has applied the scroll, in the order they were added.
		for (OnScrollChangedListener listener : mListeners) {
			listener.onScrollChanged(l, t, oldl, oldt);
		}
	}

	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}
}
