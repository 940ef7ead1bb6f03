/*
 * Presents up to four buttons over a full-screen backdrop, and the caller sets each one's
 * background, label and click action. By default the fourth button and the backdrop hide the
 * dialog, but setBt4 replaces that hiding listener with the caller's. setBt2Text and setBt2Bg
 * restyle the second button without touching its action.
 */
package com.zenredor.sport.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;

public class Bot4BtsDialog extends WDialog{

	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;
	@XML(id=R.id.bt1)
	private Button bt1;
	@XML(id=R.id.bt2)
	private Button bt2;
	@XML(id=R.id.bt3)
	private Button bt3;
	@XML(id=R.id.bt4)
	private Button bt4;

	public Bot4BtsDialog(Context context) {
		super(context, R.layout.dialog_4_bot_bt);

		// Full-screen root, so a tap anywhere outside the buttons reaches its hide listener.
		ly_main.getLayoutParams().width=SystemParams.SCREEN_WIDTH;
		ly_main.getLayoutParams().height=SystemParams.SCREEN_HEIGHT;
		
		bt4.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				hide();
			}
		});
		ly_main.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				hide();
			}
		});
	}

	public void setBt1(int res, String text, View.OnClickListener click)
	{
		bt1.setBackgroundResource(res);
		bt1.setText(text);
		bt1.setOnClickListener(click);
	}

	public void setBt2(int res, String text, View.OnClickListener click)
	{
		bt2.setBackgroundResource(res);
		bt2.setText(text);
		bt2.setOnClickListener(click);
	}

	public void setBt2Text(String text)
	{
		bt2.setText(text);
	}

	public void setBt2Bg(int res)
	{
		bt2.setBackgroundResource(res);
	}

	public void setBt3(int res, String text, View.OnClickListener click)
	{
		bt3.setBackgroundResource(res);
		bt3.setText(text);
		bt3.setOnClickListener(click);
	}

	/**
	 * After this call, the fourth button runs only the given listener, so it no longer hides the
	 * dialog unless that listener does.
	 */
	public void setBt4(int res, String text, View.OnClickListener click)
	{
		bt4.setBackgroundResource(res);
		bt4.setText(text);
		bt4.setOnClickListener(click);
	}

	/**
	 * Visibility setters exist for the first three buttons only; none of them changes the fourth.
	 */
	public void setBt1Visibility(int visibility)
	{
		bt1.setVisibility(visibility);
	}

	public void setBt2Visibility(int visibility)
	{
		bt2.setVisibility(visibility);
	}

	public void setBt3Visibility(int visibility)
	{
		bt3.setVisibility(visibility);
	}
}
