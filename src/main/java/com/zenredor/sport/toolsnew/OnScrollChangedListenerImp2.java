package com.zenredor.sport.toolsnew;

import com.zenredor.sport.view.MyHScrollView;

/**
 * 表头横滚时让这一行跟着滚到同一位置
 */
public class OnScrollChangedListenerImp2 implements MyHScrollView.OnScrollChangedListener {

	MyHScrollView mScrollViewArg;

	public OnScrollChangedListenerImp2(MyHScrollView scrollViewar) {
		mScrollViewArg = scrollViewar;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		mScrollViewArg.smoothScrollTo(l, t);
	}
}
