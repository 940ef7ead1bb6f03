/*
 * A WebView with a thin, indeterminate horizontal progress bar laid over its top edge; callers
 * show the bar while a page loads and hide it when loading ends.
 */
package com.zenredor.sport.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

/**
 * 顶部带加载进度条的 WebView；页面加载中 showProgressBar()，加载完 hidProgressBar()
 */
@SuppressWarnings("deprecation")
public class ProgressWebView extends WebView {

	private final ProgressBar progressbar;

	public ProgressWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
		progressbar.setIndeterminate(true);
		// 3 dp in pixels, for example 9 px at density 3.
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
		// WebView is an AbsoluteLayout, so these params place the bar at (0, 0) across the full
		// width.
		progressbar.setLayoutParams(new AbsoluteLayout.LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
		addView(progressbar);
	}

	public void showProgressBar() {
		progressbar.setVisibility(View.VISIBLE);
	}

	public void hidProgressBar() {
		progressbar.setVisibility(View.GONE);
	}
}
