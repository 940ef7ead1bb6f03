/*
 * Touch listener for TextViews that recolors the text while pressed, restores it on cancel or
 * release, and calls the ItemClickListener on release.
 */
package com.zenredor.sport.listener;

import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class TextClickListener implements View.OnTouchListener {
	
	private ItemClickListener click;
	private int color;
	private int downColor;

	public TextClickListener(ItemClickListener click,int color,int downcolor) {
		this.click = click;
		this.color = color;
		this.downColor = downcolor;
	}

	// 重写点击事件
	@Override
	public boolean onTouch(View v, MotionEvent en) {
		// The view is cast to TextView, so attaching this to any other view type throws on the
		// first handled event.
		switch (en.getAction()) {
		case MotionEvent.ACTION_DOWN:
			((TextView)v).setTextColor(downColor);
			break;
		case MotionEvent.ACTION_CANCEL:
			((TextView)v).setTextColor(color);
			break;
		case MotionEvent.ACTION_UP:
			// 执行点击事件
			click.click(v);
			((TextView)v).setTextColor(color);
			break;
		default:
			break;
		}
		return false;
	}
}
