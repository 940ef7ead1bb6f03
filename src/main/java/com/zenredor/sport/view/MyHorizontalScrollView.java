/*
 * Lays out the first count views of an adapter in one horizontal row, inside a scroll view with no
 * scrollbar, and reports which position was tapped. initDatas sets the adapter and the count and
 * then rebuilds. Adapter changes rebuild again through the observer. Each rebuild makes new views
 * and new click handlers.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * 一行排开适配器各项的横向滚动控件（如日期条），点某项回调 OnItemClickListener
 */
public class MyHorizontalScrollView extends HorizontalScrollView {

	private final LinearLayout mContainer;
	private Adapter mAdapter;
	private int mCount;
	private OnItemClickListener mOnClickListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			// A data change replaces the limit given to initDatas with the adapter's full count,
			// so after any notify every item is shown.
			mCount = mAdapter.getCount();
			bindViews();
		}
	};

	public MyHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		mContainer = new LinearLayout(context);
		mContainer.setOrientation(LinearLayout.HORIZONTAL);
		addView(mContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
	}

	/**
	 * @param count 显示的项数
	 */
	public void initDatas(Adapter adapter, int count) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		mCount = count;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		bindViews();
	}

	private void bindViews() {
		mContainer.removeAllViews();
		if (mAdapter == null) {
			return;
		}
		// Never shows more than the adapter holds: a count of 7 with 5 items builds 5 views.
		int count = Math.min(mCount, mAdapter.getCount());
		for (int i = 0; i < count; i++) {
			// Each handler captures its own position and reads the listener only at click time, so
			// setOnItemClickListener works whether it is called before or after binding.
			final int position = i;
			View view = mAdapter.getView(i, null, mContainer);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickListener != null) {
						mOnClickListener.onClick(v, position);
					}
				}
			});
			mContainer.addView(view);
		}
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mOnClickListener = listener;
	}

	public interface OnItemClickListener {
		void onClick(View view, int position);
	}
}
