/*
 * One tab made of an icon and a label that switches between a normal and a selected drawable and
 * text color.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.Widget;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

public class FriendBotBt extends Widget {

	@XML(id = R.id.im)
	public ImageView im;

	@XML(id = R.id.xt)
	public TextView xt;

	@XML(id = R.id.main_ly)
	private LinearLayout ly_main;

	private int nomalres;
	private int selres;

	public FriendBotBt(Context context) {
		super(context, R.layout.widget_friend_bot);
	}

	@Override
	public void onBindData() {
		super.onBindData();
	}

	/**
	 * Stores the drawable ids used by the two background methods; before this call both are 0.
	 */
	public void setRes(int nomal, int sel, String name) {
		this.nomalres = nomal;
		this.selres = sel;
		xt.setText(name);
	}

	public void setBackgroundNormal() {
		im.setBackgroundResource(nomalres);
		xt.setTextColor(context.getResources().getColor(R.color.friend_text));
	}

	public void setBackgroundSelected() {
		im.setBackgroundResource(selres);
		xt.setTextColor(context.getResources().getColor(R.color.friend_text_sel));
	}

	/**
	 * The listener goes on the inner main layout, not on the widget itself.
	 */
	public void setonClick(OnClickListener click) {
		ly_main.setOnClickListener(click);
	}

	/**
	 * Takes sizes in density-independent units and converts them to pixels, truncating: 40 at
	 * density 1.5 gives 60.
	 */
	public void setImSizeDensity(int w, int h) {
		im.getLayoutParams().width = (int) (w * SystemParams.DENSITY);
		im.getLayoutParams().height = (int) (h * SystemParams.DENSITY);
	}
}
