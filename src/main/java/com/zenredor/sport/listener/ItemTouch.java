/*
 * Touch listener that shows a pressed background on ACTION_DOWN, restores the resting background
 * on cancel or release, and calls the ItemClickListener on release. The background is either a
 * color pair or a drawable pair, chosen by is_res.
 */
package com.zenredor.sport.listener;

import android.view.MotionEvent;
import android.view.View;

public class ItemTouch implements View.OnTouchListener {
	
	private ItemClickListener click;
	private int down_res;
	private int res;
	private int downColor;
	private int color;
	private boolean is_res = false;

	public ItemTouch(ItemClickListener click,int color) {
		this.click = click;
		this.color = color;
		// The default pressed color is black at alpha 0x33, a translucent shade over the view.
		this.downColor = 0x33000000;
	}
	
	public ItemTouch(ItemClickListener click,int downColor,int color) {
		this.click = click;
		this.color = color;
		this.downColor = downColor;
	}
	
	/**
	 * The argument order is resting resource, then pressed resource; with isres false, the color
	 * branch runs with both colors still 0, which is fully transparent.
	 */
	public ItemTouch(ItemClickListener click,int res,int res_down,boolean isres) {
		this.click = click;
		this.res = res;
		this.down_res = res_down;
		this.is_res = isres;
	}

	// 重写点击事件
	@Override
	public boolean onTouch(View v, MotionEvent e) {
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if(is_res){
				v.setBackgroundResource(down_res);
			}else{
				v.setBackgroundColor(downColor);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if(is_res){
				v.setBackgroundResource(res);
			}else{
				v.setBackgroundColor(color);
			}
			break;
		case MotionEvent.ACTION_UP:
			// 执行点击事件
			click.click(v);
			if(is_res){
				v.setBackgroundResource(res);
			}else{
				v.setBackgroundColor(color);
			}
			break;
		default:
			break;
		}
		// Returning false lets the view's own touch handling run as well.
		return false;
	}
}
