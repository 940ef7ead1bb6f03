/*
 * Shows one saved message passed as a JSON string, filling in sender name, avatar, both times and
 * either text (tableMark 4) or a network image (tableMark 2). The shown name prefers the local
 * friend's non-empty remark over the message nickname. initDialog builds a bottom menu with copy
 * (text only), send to a friend and delete. Delete calls the server and, on success, broadcasts
 * FLASH_LIST so CollectMsgActivity reloads its list, then closes. A JSON error in onBindData is
 * printed and skips the remaining steps, initDialog included.
 */
package com.zenredor.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chatuidemo.utils.SmileUtils;
import com.easemob.util.DateUtils;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.DateUtil;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.Bot4BtsDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.widget.HeadWidget;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏消息详情
 */
public class CollectMsgInfoActivity extends BaseActivity {

	/**
	 * Intent extra key whose value is the message JSON as a string.
	 */
	public static final String MSG = "MSG";
	
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.more_im)
	private ImageView im_more;
	@XML(id = R.id.head_im)
	private HeadWidget im_head;
	@XML(id = R.id.content_im)
	private ImageView im_content;
	
	@XML(id = R.id.name_xt)
	private TextView xt_name;
	@XML(id = R.id.msg_time_xt)
	private TextView xt_msg_time;
	@XML(id = R.id.content_xt)
	private TextView xt_content;
	@XML(id = R.id.collect_time_xt)
	private TextView xt_collect_time;

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	/**
	 * 控件
	 */
	private Bot4BtsDialog d_4bot;
	private WaitDialog d_wait;
	
	/**
	 * 数据
	 */
	private JSONObject js;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_collect_msg_info);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		
		try {
			// Fields read from it: friendId, nickname, photoUrl, create_at, datetimeinfo,
			// tableMark, content and id.
			js = new JSONObject(getIntent().getStringExtra(MSG));
			
			String fid=js.getString("friendId");
			// The sender is looked up in the local database; a null record means no saved friend,
			// so the nickname is shown.
			if(sqlite.getFriendById(fid).isNull())
			{
				xt_name.setText(js.getString("nickname"));
			}else{
				String mark = sqlite.getFriendById(fid).getString("remark");
				if(mark.equals(""))
					xt_name.setText(js.getString("nickname"));
				else
					xt_name.setText(mark);
			}
			
			im_head.setImUrl(js.getString("photoUrl"));
			// Both times arrive as "yyyy-MM-dd HH:mm:ss" strings and are parsed before being
			// formatted for display.
			xt_collect_time.setText("收藏于"+DateUtils.getTimestampString(DateUtil.toDate(js.getString("create_at"), "yyyy-MM-dd HH:mm:ss")));
			xt_msg_time.setText(DateUtils.getTimestampString(DateUtil.toDate(js.getString("datetimeinfo"), "yyyy-MM-dd HH:mm:ss")));
			// For tableMark 4 content is an object with a text field, rendered with smiley spans;
			// for 2 it is an image URL string; other values leave both views as laid out.
			if(js.getInt("tableMark") == 4){
				im_content.setVisibility(View.GONE);
				Spannable span = SmileUtils.getSmiledText(CollectMsgInfoActivity.this, js.getJSONObject("content").getString("text"));
				xt_content.setText(span, TextView.BufferType.SPANNABLE);
			}else if(js.getInt("tableMark") == 2){
				xt_content.setVisibility(View.GONE);
				// The image size is capped at 200 density-independent units, scaled to pixels by
				// SystemParams.DENSITY; Const.PATH_IMG is the same folder used to build the shared
				// image path below.
				UIImage.setAutoNetImageByMax(this, (int) (200 * SystemParams.DENSITY), im_content, js.getString("content"), Const.PATH_IMG, 0, handler);
			}
			
			// The dialogs are created only here, after every field above was read.
			initDialog();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CollectMsgInfoActivity.this.finish();
				CollectMsgInfoActivity.this.overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
			}
		});
		
		im_more.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				d_4bot.show();
			}
		});
	}
	
	/**
	 * 初始化等待框与操作菜单（复制、发送给朋友、删除）
	 * @throws JSONException 
	 */
	private void initDialog() throws JSONException
	{
		d_wait = new WaitDialog(context());
		d_wait.addTo(ly_main);
		
		d_4bot = new Bot4BtsDialog(context());
		d_4bot.addTo(ly_main);
		
		// Copy is offered only for text messages; for any other type the first button is hidden.
		if(js.getInt("tableMark") == 4){
			d_4bot.setBt1(R.drawable.shape_bt_gray_x, "复制", new View.OnClickListener() {
				public void onClick(View v) {
					ClipboardManager cmb = (ClipboardManager) CollectMsgInfoActivity.this.getSystemService(Context.CLIPBOARD_SERVICE); 
					try {
						cmb.setText(js.getJSONObject("content").getString("text"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
					Toast.makeText(context(), "复制成功", Toast.LENGTH_SHORT).show();
					d_4bot.hide();
				}
			});
		}else{
			d_4bot.setBt1Visibility(View.GONE);
		}
		
		d_4bot.setBt2(R.drawable.shape_login_bt_x, "发送给朋友", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(context(),ChooseFriendActivity.class);
				// FROM_SHARE_INFO_TYPE 0 sends text and 1 sends an image.
				intent.putExtra("FROM", ChooseFriendActivity.FROM_SHARE);
				try {
					if(js.getInt("tableMark") == 4){
						intent.putExtra("FROM_SHARE_INFO_TYPE", 0);
						intent.putExtra("FROM_SHARE_INFO", js.getJSONObject("content").getString("text"));
					}else{
						intent.putExtra("FROM_SHARE_INFO_TYPE", 1);
						String url=js.getString("content");
						// Strips the directory and the extension, e.g. ".../img/abc.jpg" gives
						// "abc.jpg", then "abc", sent as Const.PATH_IMG+"abc"; a name without a
						// dot is kept whole.
						String filename= url.substring(url.lastIndexOf("/")+1);  
			        	if(filename.indexOf(".")!=-1)
			        		filename=filename.substring(0,filename.lastIndexOf("."));
						intent.putExtra("FROM_SHARE_INFO", Const.PATH_IMG+filename);
					}
					// The menu is hidden only after the launch; a JSON error above leaves it open.
					startActivity(intent);
					CollectMsgInfoActivity.this.overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
					d_4bot.hide();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		
		d_4bot.setBt3(R.drawable.shape_bt_red_x, "删除", new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				try {
					d_4bot.hide();
					del_msg(js.getString("id"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 删除收藏
	 * @param id 表ID
	 */
	private void del_msg(String id)
	{
		d_wait.show();
		// Same request and "0000" success code as the delete on the list screen.
		service.delMsgCollect(SportApplication.user.getString("ddhid"), id, new OnWebCallback() {
			
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，获取数据失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject response) throws JSONException {
				d_wait.hide();
				if(response.getString("code").equals("0000"))
				{
					// The list screen reloads page 1 on this FLASH_LIST broadcast, so the deleted
					// item disappears there before this screen closes.
					Intent broad = new Intent(CollectMsgActivity.BROAD);
					broad.putExtra("BROAD_TYPE", CollectMsgActivity.FLASH_LIST);
					sendBroadcast(broad);
					finish();
					overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
				}else{
					Toast.makeText(context(), response.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
