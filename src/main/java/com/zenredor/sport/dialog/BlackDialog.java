/*
 * Shows a report option with a cancel button; cancel and a tap on the backdrop hide the dialog,
 * while the caller sets the report text and action.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.R;

public class BlackDialog extends WDialog{

	@XML(id=R.id.cancel_xt)
	private TextView xt_cancel;
	@XML(id=R.id.report_xt)
	private TextView xt_report;
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	
	public BlackDialog(Context context) {
		super(context, R.layout.dialog_black);
		xt_cancel.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				hide();
			}
		});
		ly_main.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				hide();
			}
		});
	}
	
	/**
	 * The given listener replaces any earlier one and does not hide the dialog unless it calls
	 * hide itself.
	 */
	public void setReportClick(View.OnClickListener click)
	{
		xt_report.setOnClickListener(click);
	}
	
	public void setReportText(String str)
	{
		xt_report.setText(str);
	}

}
