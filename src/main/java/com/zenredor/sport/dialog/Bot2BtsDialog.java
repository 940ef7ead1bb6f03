/*
 * Presents a message and two buttons whose text, background, click actions and message visibility
 * are all set by the caller. Only a tap on the backdrop hides the dialog by itself.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zenredor.sport.R;

public class Bot2BtsDialog extends WDialog{

	@XML(id=R.id.xt)
	private TextView xt;
	@XML(id=R.id.bt1)
	private Button bt1; 
	@XML(id=R.id.bt2)
	private Button bt2;
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;

	public Bot2BtsDialog(Context context) {
		super(context, R.layout.dialog_bot_2bts);
		ly_main.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				hide();
			}
		});
	}
	
	public void setBt1(int res, String text)
	{
		bt1.setText(text);
		bt1.setBackgroundResource(res);
	}

	public void setBt2(int res, String text)
	{
		bt2.setText(text);
		bt2.setBackgroundResource(res);
	}

	public void setText(String text)
	{
		xt.setText(text);
	}

	/**
	 * The listener runs as given, so a button that should close the dialog must call hide in its
	 * handler.
	 */
	public void setBt1Click(View.OnClickListener click)
	{
		bt1.setOnClickListener(click);
	}

	public void setBt2Click(View.OnClickListener click)
	{
		bt2.setOnClickListener(click);
	}
	
	/**
	 * Takes View visibility constants; GONE also collapses the message's space.
	 */
	public void setTextVisibility(int visibility)
	{
		xt.setVisibility(visibility);
	}
}
