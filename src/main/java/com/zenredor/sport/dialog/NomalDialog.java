/*
 * A general confirm dialog with a title, a message and OK and cancel buttons. By default, cancel
 * and taps outside the content hide it, while OK does nothing until the caller sets a listener.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.R;

public class NomalDialog extends WDialog {
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.content_ly)
	private RelativeLayout ly_content;
	
	@XML(id=R.id.cancle_bt)
	private Button bt_cancle;
	
	@XML(id=R.id.ok_bt)
	private Button bt_ok;
	
	@XML(id=R.id.title_xt)
	private TextView xt_title;
	
	@XML(id=R.id.content_xt)
	private TextView xt_content;
	
	public NomalDialog(Context context) {
		super(context, R.layout.dialog_namal);
		ly_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		bt_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		// consumes taps on the content so they do not close the dialog
		ly_content.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
			}
		});
	}
	
	public void setTitle(String title){
		this.xt_title.setText(title);
	}
	
	public void setContent(String content){
		this.xt_content.setText(content);
	}
	
	/**
	 * The only listener OK ever gets, so the caller decides whether OK also hides the dialog.
	 */
	public void setOkBtClick(OnClickListener click){
		this.bt_ok.setOnClickListener(click);
	}
	
	/**
	 * Replaces the default hide-on-cancel listener. The given listener must call hide() itself if
	 * cancel should still close the dialog.
	 */
	public void setNoBtClick(OnClickListener click){
		this.bt_cancle.setOnClickListener(click);
	}
}
