/*
 * A full-screen translucent dialog built from the SMS code layout. Its close button dismisses the
 * dialog and then calls an optional listener.
 */
package com.zenredor.sport.dialognew;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zenredor.sport.R;

public class DialogCode2 extends Dialog {// 发送短信验证码布局

	private View view = null;
	private Button close;

	public DialogCode2(Context context, View _view) {
		super(context, android.R.style.Theme_Translucent);
		this.view = _view;
	}

	int drawable_icon;
	int closeIcon;
	private RelativeLayout rela;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.rongbao_sendcode2);

		rela = (RelativeLayout) findViewById(R.id.layout);
		close = (Button) findViewById(R.id.closeBtn);
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
		        if(onCloseButtonClickListener != null) {
					onCloseButtonClickListener.onClick(v);
		        }
			}
		});
	}

	/**
	 * Dismisses the dialog and then empties the root RelativeLayout, so showing the same dialog
	 * again displays an empty layout.
	 */
	public void close() {
		dismiss();
		if (rela != null) {
			rela.removeAllViews();
		}
		
	}

	public void setCloseIcon(int icon) {
		closeIcon = icon;
		// close is assigned only in onCreate, so this needs the dialog to have been created first.
		close.setBackgroundResource(closeIcon);
	}

	
	private View.OnClickListener onCloseButtonClickListener;
	public void setOnCloseButtonClickListener(View.OnClickListener _onButtonClickListener) {
		onCloseButtonClickListener = _onButtonClickListener;
		if(close != null) {
			// After onCreate this replaces the dismissing handler set there, so the listener must
			// dismiss the dialog itself if that is wanted.
			close.setOnClickListener(_onButtonClickListener);
		}
	}
	 

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// true is returned for every key, so key-up events never reach Dialog's default handling.
		// Back closes the dialog here.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			dismiss();
		}
		return true;
	}

}
