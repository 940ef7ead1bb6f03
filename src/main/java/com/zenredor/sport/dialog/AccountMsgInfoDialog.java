/*
 * Shows an action sheet for one message whose details arrive as a JSON string through setData. The
 * constructor builds four icon buttons in two rows and wires the delete, cancel and backdrop
 * views. Each action parses the stored JSON only when tapped, so setData must run before the
 * dialog is shown. Actions reach other screens through intents and broadcasts, and several cast
 * the context to Activity, so the dialog must be built with an Activity. A JSONException in any
 * action is printed and leaves the dialog open.
 */
package com.zenredor.sport.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.widget.WDialog;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.activity.AccountListActivity;
import com.zenredor.sport.activity.AccountMsgInfoActivity;
import com.zenredor.sport.activity.ChooseFriendActivity;
import com.zenredor.sport.widget.FriendBotBt;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi") 
public class AccountMsgInfoDialog extends WDialog{

	/**
	 * JSON text of the current message; the handlers read share_url, and delete also reads ddhid,
	 * gzid and msgid.
	 */
	private String data;
	@XML(id=R.id.ly1)
	private LinearLayout ly1;
	@XML(id=R.id.ly2)
	private LinearLayout ly2;
	@XML(id=R.id.del_bt)
	private Button bt_del;
	@XML(id=R.id.cancle_bt)
	private Button bt_cancel;
	@XML(id=R.id.main_ly)
	private RelativeLayout ly_main;

	/**
	 * init runs only after the superclass constructor because it uses the annotated views, which
	 * must be bound by then.
	 */
	public AccountMsgInfoDialog(Context context) {
		super(context, R.layout.dialog_account_msg_info);
		init();
	}
	
	/**
	 * Only the sender's own message gets a delete button; GONE also removes its space from the
	 * layout.
	 */
	public void setData(String data, boolean is_my_msg)
	{
		this.data=data;
		if(is_my_msg)
			bt_del.setVisibility(View.VISIBLE);
		else
			bt_del.setVisibility(View.GONE);
	}
	
	private void init()
	{
		FriendBotBt bt_send=new FriendBotBt(context);
		initBt(bt_send, ly1);
		bt_send.im.setBackgroundResource(R.drawable.send_to_friends);
		bt_send.xt.setText("发送给朋友");
		bt_send.setonClick(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				Intent intent=new Intent(context, ChooseFriendActivity.class);
				// Marks the launch as a share of text and passes the whole JSON string as the
				// payload.
				intent.putExtra("FROM", ChooseFriendActivity.FROM_SHARE);
				intent.putExtra("FROM_SHARE_INFO_TYPE", ChooseFriendActivity.TEXT_INFO);
				intent.putExtra("FROM_SHARE_INFO", data);
				context.startActivity(intent);
				((Activity)context).overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
				hide();
			}
		});
		
		FriendBotBt bt_web=new FriendBotBt(context);
		initBt(bt_web, ly1);
		bt_web.im.setBackgroundResource(R.drawable.open_in_browser);
		bt_web.xt.setText("在浏览器中打开");
		bt_web.setonClick(new View.OnClickListener(){
			@Override
			public void onClick(View v) 
			{
				try {
					Uri uri = Uri.parse(new JSONObject(data).getString("share_url"));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					context.startActivity(it);
					hide();
				} catch (JSONException e) {
					e.printStackTrace();
				}  
			}
		});

		FriendBotBt bt_copy=new FriendBotBt(context);
		initBt(bt_copy, ly1);
		bt_copy.im.setBackgroundResource(R.drawable.copy_link_addr);
		bt_copy.xt.setText("复制链接");
		bt_copy.setonClick(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				try {
					ClipboardManager cmb = (ClipboardManager)context.getSystemService(Context.CLIPBOARD_SERVICE);
					// The URL is trimmed so that surrounding whitespace does not reach the
					// clipboard.
					cmb.setText(new JSONObject(data).getString("share_url").trim());
					hide();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		FriendBotBt bt_colect=new FriendBotBt(context);
		initBt(bt_colect, ly2);
		bt_colect.im.setBackgroundResource(R.drawable.add_favorite);
		bt_colect.xt.setText("收藏");
		bt_colect.setonClick(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				// Nothing is stored here; the dialog only broadcasts a COLLECT request for a
				// receiver registered on AccountMsgInfoActivity.BROAD.
				Intent broad=new Intent(AccountMsgInfoActivity.BROAD);
				broad.putExtra("BROAD_TYPE", AccountMsgInfoActivity.COLLECT);
				context.sendBroadcast(broad);
				hide();
			}
		});
		
		bt_del.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View view) 
			{
				try {
					// Deletes the stored message by its three ids, asks the list screen to refresh
					// through a broadcast, then finishes the hosting activity rather than only
					// hiding the dialog.
					JSONObject js=new JSONObject(data);
					new SQLite(context, "sport_db").deleteMsg(
							js.getString("ddhid"), js.getString("gzid"), js.getString("msgid"));
					Intent broad=new Intent(AccountListActivity.BROAD);
					broad.putExtra("BROAD_TYPE", AccountListActivity.FLASH_LIST);
					context.sendBroadcast(broad);
					((Activity)context).finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		bt_cancel.setOnClickListener(new View.OnClickListener(){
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
	
	/**
	 * Gives each button a third of the screen width, so three fit in a row, and scales the icon
	 * with the screen. For example, a 720-pixel screen gives a 240-wide button and a 121 by 126
	 * icon, because 720*54/320 rounds down to 121.
	 */
	private void initBt(FriendBotBt bt, LinearLayout ly)
	{
		LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(SystemParams.SCREEN_WIDTH/3, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ly.addView(bt, lp);
		bt.im.getLayoutParams().width=SystemParams.SCREEN_WIDTH*54/320;
		bt.im.getLayoutParams().height=SystemParams.SCREEN_WIDTH*56/320;
		bt.xt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
		bt.xt.setTextColor(0xff525252);
	}
}
