/*
 * A bottom-style chooser with two action buttons and cancel. The caller supplies both actions and
 * may relabel or remove the first. Cancel and taps on the background hide the dialog.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

public class PicDialog extends WDialog {
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.pic_bt)
	private Button bt_pic;
	
	@XML(id=R.id.photo_bt)
	private Button bt_photo;
	
	@XML(id=R.id.cancel_bt)
	private Button bt_cancel;

	public PicDialog(Context context) {
		super(context, R.layout.dialog_pic);
		// Sizes the outer layout to the full screen, so a tap anywhere outside the buttons reaches
		// the hide listener below.
		this.ly_main.getLayoutParams().width = SystemParams.SCREEN_WIDTH;
		this.ly_main.getLayoutParams().height = SystemParams.SCREEN_HEIGHT;
		ly_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		bt_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}
	
	/**
	 * The one-argument forms keep the layout's button text; the two-argument forms also replace
	 * it.
	 */
	public void setPicClick(OnClickListener click){
		this.bt_pic.setOnClickListener(click);
	}
	public void setPhotoClick(OnClickListener click){
		this.bt_photo.setOnClickListener(click);
	}
	
	public void setPicClick(String text,OnClickListener click){
		this.bt_pic.setText(text);
		this.bt_pic.setOnClickListener(click);
	}
	public void setPhotoClick(String text,OnClickListener click){
		this.bt_photo.setText(text);
		this.bt_photo.setOnClickListener(click);
	}

	/**
	 * Only the first action can be removed. The second button and cancel always stay visible.
	 */
	public void setPicVisibilityGone() {
		bt_pic.setVisibility(View.GONE);
	}

}
