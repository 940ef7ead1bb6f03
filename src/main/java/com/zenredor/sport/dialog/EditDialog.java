/*
 * A text-entry dialog built from R.layout.dialog_edit, with a label, one input field and cancel
 * and OK buttons. Cancel and taps on the outer layout hide it, while the OK action and reading the
 * input are left to the caller. The @XML fields have no initializers, so the values bound during
 * super() are kept; giving them one would overwrite the bound views.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.R;

public class EditDialog extends WDialog {

	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	@XML(id=R.id.name_xt)
	private TextView xt_name;
	
	@XML(id=R.id.name_et)
	private EditText et_name;
	
	@XML(id=R.id.cancle_bt)
	private Button bt_cancle;
	
	@XML(id=R.id.ok_bt)
	private Button bt_ok;
	
	public EditDialog(Context context) {
		super(context, R.layout.dialog_edit);
		bt_cancle.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		ly_main.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				hide();
			}
		});
	}

	/**
	 * edit_default is only a hint, so getText returns an empty string until the user actually
	 * types.
	 */
	public void init(String name,String edit_default){
		this.xt_name.setText(name);
		this.et_name.setHint(edit_default);
	}
	
	public String getText(){
		return this.et_name.getText().toString();
	}
	
	/**
	 * OK has no listener of its own, so the dialog stays open after OK unless the caller hides it
	 * in this listener.
	 */
	public void setOkBtClick(OnClickListener click){
		this.bt_ok.setOnClickListener(click);
	}
}
