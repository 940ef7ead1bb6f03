/*
 * Dialog with a text field and ok and cancel buttons; by default, tapping the background or cancel
 * hides it. Callers attach the ok action and read the typed text through getContent.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.R;

public class SendApplayDialog extends WDialog {
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id = R.id.cancle_bt)
	private Button bt_cancle;
	@XML(id = R.id.ok_bt)
	private Button bt_ok;
	@XML(id = R.id.name_et)
	private EditText et_name;

	public SendApplayDialog(Context context) {
		super(context, R.layout.dialog_send_applay);
		ly_main.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hide();
			}
		});
		bt_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				hide();
			}
		});
	}

	public void setOkBtClick(View.OnClickListener click) {
		bt_ok.setOnClickListener(click);
	}

	/**
	 * Replaces the default hide listeners on both the cancel button and the background, so the
	 * given listener must hide the dialog itself if that is wanted.
	 */
	public void setNoBtClick(View.OnClickListener click) {
		bt_cancle.setOnClickListener(click);
		ly_main.setOnClickListener(click);
	}

	/**
	 * Returns the text exactly as typed, which may be empty and is not trimmed.
	 */
	public String getContent() {
		return et_name.getText().toString();
	}

}
