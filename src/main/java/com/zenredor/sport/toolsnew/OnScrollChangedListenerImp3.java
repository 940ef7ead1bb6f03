package com.zenredor.sport.toolsnew;

import com.zenredor.sport.view.MyHorizontalScrollViewChange;

/**
 * 表头横滚时让这一行跟着滚到同一位置
 */
public class OnScrollChangedListenerImp3 implements MyHorizontalScrollViewChange.OnScrollChangedListener {

	MyHorizontalScrollViewChange mScrollViewArg;

	public OnScrollChangedListenerImp3(MyHorizontalScrollViewChange scrollViewar) {
		mScrollViewArg = scrollViewar;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		mScrollViewArg.smoothScrollTo(l, t);
	}
}
