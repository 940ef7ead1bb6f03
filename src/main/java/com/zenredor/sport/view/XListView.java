/*
 * Exposes the pull-to-refresh and load-more list from widget.refresh under this package without
 * adding any behaviour; the listener interface is redeclared here as a subtype of the parent's
 * one.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 下拉刷新、上拉加载更多的 ListView（与 widget.refresh.XListView 同一实现）
 */
public class XListView extends com.zenredor.sport.widget.refresh.XListView {

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 下拉刷新和加载更多的回调
	 */
	public interface IXListViewListener extends com.zenredor.sport.widget.refresh.XListView.IXListViewListener {
	}
}
