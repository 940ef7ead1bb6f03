/*
 * Holds the HorizontalListView passed in and answers both scroll callbacks with empty bodies, so
 * scrolling triggers nothing here.
 */
package com.zenredor.sport.toolsnew;

import com.zenredor.sport.view.HorizontalListView;

public class OnScrollChangedListenerImp implements
		HorizontalListView.OnScrollChangedListener {

	HorizontalListView mScrollViewArg;

	public OnScrollChangedListenerImp(HorizontalListView scrollViewar) {
		mScrollViewArg = scrollViewar;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {

	}

	@Override
	public void scrollTo(int l, int t) {

	}

}
