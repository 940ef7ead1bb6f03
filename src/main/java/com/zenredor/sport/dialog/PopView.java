/*
 * Builds a small popup menu of up to four action cells from the view_pop layout; tapping a cell
 * dismisses the popup and broadcasts an intent carrying an action code (BROAD_TYPE) and the stored
 * item position (BROAD_DATA). The click handlers dismiss popupWindow, which exists only after init
 * has run, so init must be called before the menu can be shown or clicked. setIndex chooses which
 * item the next broadcast refers to. init sizes every cell from the screen width and uses its type
 * to choose which cells show.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

public class PopView {
	private Context context;
	private View base;
	private FrameLayout ly_copy;
	private FrameLayout ly_collect;
	private FrameLayout ly_send;
	private FrameLayout ly_del;
	private View v;
	public PopupWindow popupWindow;
	/**
	 * Item position sent as BROAD_DATA; it is read when a cell is clicked, so the latest setIndex
	 * value is the one sent.
	 */
	private int index;

	public PopView(final Context context) {
		this.context = context;
		base = LayoutInflater.from(context).inflate(R.layout.view_pop, null);
		ly_copy = (FrameLayout) base.findViewById(R.id.copy_ly);
		ly_send = (FrameLayout) base.findViewById(R.id.send_ly);
		ly_collect = (FrameLayout) base.findViewById(R.id.collect_ly);
		ly_del = (FrameLayout) base.findViewById(R.id.del_ly);
		v = base.findViewById(R.id.v);
		// Action codes sent as BROAD_TYPE: copy 0, delete 1, send 2, collect 3; all four go to the
		// same intent action.
		ly_copy.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent broad = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
				broad.putExtra("BROAD_TYPE", 0);
				broad.putExtra("BROAD_DATA", index);
				context.sendBroadcast(broad);
			}
		});
		ly_collect.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent broad = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
				broad.putExtra("BROAD_TYPE", 3);
				broad.putExtra("BROAD_DATA", index);
				context.sendBroadcast(broad);
			}
		});
		ly_del.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent broad = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
				broad.putExtra("BROAD_TYPE", 1);
				broad.putExtra("BROAD_DATA", index);
				context.sendBroadcast(broad);
			}
		});
		ly_send.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				popupWindow.dismiss();
				Intent broad = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
				broad.putExtra("BROAD_TYPE", 2);
				broad.putExtra("BROAD_DATA", index);
				context.sendBroadcast(broad);
			}
		});
	}
	
	/**
	 * type 0 shows all four cells, 1 hides copy, and any other value leaves only delete. With
	 * SCREEN_WIDTH 320, each cell is 50x30, so type 1 gives a popup 150 wide and 39 high.
	 */
	public void init(int type) {		
		int w = SystemParams.SCREEN_WIDTH * 5 / 32;
		int h = SystemParams.SCREEN_WIDTH * 3 / 32;
		ly_copy.getLayoutParams().width = w;
		ly_copy.getLayoutParams().height = h;
		ly_send.getLayoutParams().width = w;
		ly_send.getLayoutParams().height = h;
		ly_collect.getLayoutParams().width = w;
		ly_collect.getLayoutParams().height = h;
		ly_del.getLayoutParams().width = w;
		ly_del.getLayoutParams().height = h;
		v.getLayoutParams().width = SystemParams.SCREEN_WIDTH * 15 / 320;
		v.getLayoutParams().height = SystemParams.SCREEN_WIDTH * 9 / 320;
		int total_w;
		if (type == 0) {
			total_w = w * 4;
			ly_copy.setVisibility(View.VISIBLE);
			ly_send.setVisibility(View.VISIBLE);
			ly_collect.setVisibility(View.VISIBLE);
			ly_del.setVisibility(View.VISIBLE);
		} else if (type == 1) {
			total_w = w * 3;
			ly_copy.setVisibility(View.GONE);
			ly_send.setVisibility(View.VISIBLE);
			ly_collect.setVisibility(View.VISIBLE);
			ly_del.setVisibility(View.VISIBLE);
		} else {
			total_w = w;
			ly_copy.setVisibility(View.GONE);
			ly_send.setVisibility(View.GONE);
			ly_collect.setVisibility(View.GONE);
			ly_del.setVisibility(View.VISIBLE);
		}
		// Each call builds a new PopupWindow and replaces the field, so the handlers dismiss the
		// most recently built window; its width equals the combined width of the visible cells.
		popupWindow = new PopupWindow(base);
		popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.kong));
		popupWindow.setOutsideTouchable(true);
		popupWindow.setWidth(total_w);
		popupWindow.setHeight(SystemParams.SCREEN_WIDTH * 39 / 320);
	}

	public void setIndex(int index) {
		this.index = index;
	}
	
}
