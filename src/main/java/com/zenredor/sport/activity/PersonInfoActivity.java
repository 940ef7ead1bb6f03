/*
 * Shows a user's profile, either the signed-in user's own (TYPE MY_SELF) or another user's
 * (OTHER), fetched by getPersonInfo and rendered as name, age, interest icons, address, signature
 * and up to eight photo slots. onBindData registers the page receiver, sets the header for the
 * mode, loads invite messages, builds the photo grid and dialogs, then starts the first fetch; the
 * receiver and the static flash flag in onResume trigger later refetches. For another user the
 * bottom button opens chat with a friend, or else sends a friend request or accepts a pending
 * invitation. Deleting, blocking and accepting each take a chat-SDK step and a server step, and
 * per-pair SharedPreferences flags "del" and "apply" record that one step already succeeded so a
 * retry skips it.
 */
package com.zenredor.sport.activity;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.db.UserDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.exceptions.EaseMobException;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.frame.ui.UIImage;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.Const;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.BlackDialog;
import com.zenredor.sport.dialog.EditMarkGroupDialog;
import com.zenredor.sport.dialog.SendApplayDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.ItemTouch;
import com.zenredor.sport.tools.Tools;
import com.zenredor.sport.widget.HeadWidget;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人资料页面
 */
public class PersonInfoActivity extends BaseActivity {
	/**
	 * 页面广播
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME + ".activity."
			+ PersonInfoActivity.class.getSimpleName();
	/**
	 * Intent extra keys: TYPE selects MY_SELF or OTHER (MY_SELF when absent), FRIEND_ID is the
	 * viewed user's id and also the chat user id and preference-name suffix, MSG_ID is the
	 * invite-message row marked agreed on acceptance.
	 */
	public static String TYPE = "TYPE";
	public static String FRIEND_ID = "FRIEND_ID";
	public static String MSG_ID = "MSG_ID";
	/**
	 * 查看自己个人信息
	 */
	public static final int MY_SELF = 0;
	/**
	 * 查看别人诶人信息
	 */
	public static final int OTHER = 1;

	/**
	 * 刷新个人信息
	 */
	public static final int FLASH_INFO = 0;
	/**
	 * 页面结束
	 */
	public static final int FINISH = 1;
	/**
	 * 刷新个人信息,并显示对话框
	 */
	public static final int FLASH_INFO_AND_DIALOG = 2;

	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.title_xt)
	private TextView xt_title;
	@XML(id = R.id.edit_bt_xt)
	private TextView xt_edit_bt;
	@XML(id = R.id.more_im)
	private ImageView im_more;

	@XML(id = R.id.scroll_v)
	private ScrollView v_scroll;

	@XML(id = R.id.name_xt)
	private TextView xt_name;
	@XML(id = R.id.d_num_xt)
	private TextView xt_d_num;
	@XML(id = R.id.sex_im)
	private ImageView im_sex;
	@XML(id = R.id.age_xt)
	private TextView xt_age;
	@XML(id = R.id.intr_ly)
	private LinearLayout ly_intr;
	@XML(id = R.id.add_xt)
	private TextView xt_add;
	@XML(id = R.id.sign_xt)
	private TextView xt_sign;

	@XML(id = R.id.head_im1)
	private HeadWidget im_head1;
	@XML(id = R.id.head_im2)
	private HeadWidget im_head2;
	@XML(id = R.id.head_im3)
	private HeadWidget im_head3;
	@XML(id = R.id.head_im4)
	private HeadWidget im_head4;
	@XML(id = R.id.head_im5)
	private HeadWidget im_head5;
	@XML(id = R.id.head_im6)
	private HeadWidget im_head6;
	@XML(id = R.id.head_im7)
	private HeadWidget im_head7;
	@XML(id = R.id.head_im8)
	private HeadWidget im_head8;
	@XML(id = R.id.im1_ly)
	private LinearLayout ly_im1;
	@XML(id = R.id.im2_ly)
	private LinearLayout ly_im2;
	
	@XML(id = R.id.bot_bt_ly)
	private FrameLayout ly_bot_bt;
	@XML(id = R.id.bot_bt_im)
	private ImageView im_bot_bt;
	@XML(id = R.id.bot_bt_xt)
	private TextView xt_bot_bt;
	
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	/**
	 * Holds the "data" object of the last successful fetch and stays null until then, which is why
	 * the edit button checks it.
	 */
	private JSONObject js;
	/**
	 * Copied from "isFriend" on each fetch; agreeHx also sets it to true locally right after
	 * acceptance.
	 */
	private boolean is_friend;
	private HeadWidget[] ims;
	/**
	 * True when the stored invite messages hold a BEINVITEED entry from FRIEND_ID; then the bottom
	 * button accepts instead of sending a request.
	 */
	private boolean is_applay = false;
	/**
	 * Invite messages from InviteMessgeDao, reread on every successful fetch so is_applay uses
	 * current rows.
	 */
	private List<InviteMessage> msgs;

	private WaitDialog d_wait;// 正在加载对话框
	private BlackDialog d_black;// 拉黑与举报对话框
	private SendApplayDialog d_send_applay;// 发送好友请求
	private EditMarkGroupDialog d_edit_mark_group;// 同意后备注分组对话框

	private InviteMessgeDao dao;

	/**
	 * Chooses the report dialog action: true maps to act 3 (remove from blacklist), false to act 2
	 * (block).
	 */
	private boolean is_black;// 该用户是否被我拉入，黑名单
	
	/**
	 * Static, so it is shared by every instance of this page; onResume refetches once when it is
	 * true and then clears it.
	 */
	public static boolean flash = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_person_info);

	}
	@Override
	public void onResume() {
		super.onResume();
		// A refetch shows the wait dialog first; the fetch callbacks are what hide it.
		if(flash){
			d_wait.show();
			getPersonInfo();
			flash = false;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onBindData.
		unregisterReceiver(receiver1);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);

		// Own profile shows the edit button and hides the more icon and bottom button; for another
		// user the bottom button is only made visible once a fetch succeeds.
		if (getIntent().getIntExtra(TYPE, MY_SELF) == MY_SELF) {
			xt_title.setText("个人信息");
			xt_edit_bt.setVisibility(View.VISIBLE);
			im_more.setVisibility(View.GONE);
			ly_bot_bt.setVisibility(View.GONE);
		} else {
			xt_title.setText("详细资料");
			xt_edit_bt.setVisibility(View.GONE);
			im_more.setVisibility(View.VISIBLE);
		}
		dao = new InviteMessgeDao(this);
		msgs = dao.getMessagesList();
		
		// initHead must fill ims and initDialog must create d_wait before getPersonInfo runs,
		// because the fetch and its callback use both.
		initHead();
		initDialog();
		d_wait.show();
		getPersonInfo();
	}

	@Override
	public void onBindListener() {
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				
			}
		});
		// Back is handled by the touch wrapper rather than the click listener, closing with a
		// fade-out animation.
		im_back.setOnTouchListener(new ItemTouch(new ItemClickListener() {

			@Override
			public void click(View v) {
				finish();
				overridePendingTransition(R.anim.no_anim,R.anim.alpha_out);
			}
		}, Color.BLACK, Color.rgb(28, 31, 37)));
		im_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// v_scroll becomes visible only after a successful fetch, so js is set here;
				// friends open the friend editor, others get the block/report dialog.
				if (v_scroll.getVisibility() == View.VISIBLE) {
					try {
						if(js.getBoolean("isFriend")){
							Intent intent = new Intent(context(),EditFriendInfoActivity.class);
							intent.putExtra("FRIEND_ID", getIntent().getStringExtra
									(PersonInfoActivity.FRIEND_ID));
							startActivity(intent);
							overridePendingTransition(R.anim.alpha_in,R.anim.no_anim);
						}else{
							d_black.show();
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		xt_edit_bt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (js == null) {
					return;
				}
				Intent intent = new Intent(context(), EditMyInfoActivity.class);
				// The editor receives the whole profile object as a JSON string under "DATA".
				intent.putExtra("DATA", js.toString());
				startActivity(intent);
				overridePendingTransition(R.anim.alpha_in,R.anim.no_anim);
			}
		});
		ly_bot_bt.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(is_friend){
					Intent intent = new Intent(context(),ChatActivity.class);
					intent.putExtra("userId", getIntent().getStringExtra(FRIEND_ID));
					startActivity(intent);
					finish();
					// When a chat screen exists, broadcasts close the chat page (BROAD_TYPE 4),
					// chat settings, this page's own receiver (whose FINISH also closes
					// EditFriendInfoActivity) and group chat settings, leaving the new chat on
					// top.
					if(Const.hasChatActivity){//关闭聊天详细页面
						Intent broad = new Intent("com.easemob.chatuidemo.activity.ChatActivity");
						broad.putExtra("BROAD_DATA", "0");
						broad.putExtra("BROAD_TYPE", 4);
						sendBroadcast(broad);
						broad = new Intent(ChatSetActivity.BROAD);
						broad.putExtra("BROAD_TYPE", ChatSetActivity.FINISH);
						sendBroadcast(broad);
						broad = new Intent(BROAD);
						broad.putExtra("BROAD_TYPE", FINISH);
						sendBroadcast(broad);
						broad = new Intent(ChatGroupSetActivity.BROAD);
						broad.putExtra("BROAD_TYPE", ChatGroupSetActivity.FINISH_A);
						sendBroadcast(broad);
					}
				}else{
					// is_applay comes from the last fetch's invite scan.
					if(!is_applay){
						d_send_applay.show();
					}else{
						agree();
					}
				}
			}
		});
	}
	/**
	 * 获取好友信息
	 */
	private void getPersonInfo(){
		// Own-profile requests send "0" as the first id; otherwise the signed-in user's ddhid is
		// sent along with FRIEND_ID.
		String id ;
		if(getIntent().getIntExtra(TYPE, MY_SELF) == MY_SELF){
			id = "0";
		}else{
			id = SportApplication.user.getString("ddhid");
		}
		service.getPersonInfo(id, getIntent().getStringExtra(FRIEND_ID), new OnWebCallback() {

			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，获取失败", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("", obj.toString());
				// Only code "0000" counts as success; any other code just shows the server's msg
				// text.
				if (obj.getString("code").equals("0000")) {
					msgs = dao.getMessagesList();
					
					js = obj.getJSONObject("data");
					is_friend = js.getBoolean("isFriend");

					String text = js.getString("nickName");// 昵称处理
					
					if(getIntent().getIntExtra(TYPE, MY_SELF) == OTHER){
						ly_bot_bt.setVisibility(View.VISIBLE);
					}
					
					// Every message is checked; any match from FRIEND_ID in BEINVITEED state sets
					// is_applay.
					if(is_friend == false){
						is_applay = false;
						for (int i = 0; i < msgs.size(); i++) {
							if(msgs.get(i).getFrom().equals(getIntent().getStringExtra(FRIEND_ID))
									&&msgs.get(i).getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED){
								is_applay = true;
							}
						}
						xt_bot_bt.setText(is_applay ? "通过验证" : "加伙伴");
						im_bot_bt.setBackgroundResource(R.drawable.ic_add_friend);
					}else {
						// A non-empty remark is appended in full-width parentheses, e.g. nickName
						// "Li" with remark "Coach" shows "Li（Coach）".
						String remark = js.getString("remark");
						if(remark != null && !remark.equals(""))
							text += "（"+remark+"）";
						xt_bot_bt.setText("发消息");
						im_bot_bt.setBackgroundResource(R.drawable.ic_send_msg);
					}
					is_black = js.getBoolean("isBlack");
					if(is_black){
						d_black.setReportText("移出黑名单");
					}else{
						d_black.setReportText("拉黑并举报");
					}
					xt_name.setText(text);// 设置名字
					
					xt_d_num.setText(js.getString("ddh"));// 设置滴滴号
					// Sex 0 picks the female icon; any other value picks the male icon.
					im_sex.setBackgroundResource(js.getInt("sex") == 0 ? R.drawable.ic_female
							: R.drawable.ic_male);// 设置性别
					int age = Tools.getAge(js.getString("birthday"));
					// A result of -1 from Tools.getAge leaves the age label empty.
					if (age == -1) {
						xt_age.setText("");
					} else {
						xt_age.setText(age + "");
					}// 设置年龄

					/**
					 * 设置兴趣
					 */
					JSONArray arr = js.getJSONArray("interest");
					// One shared params object gives each interest icon 20dp square with a 4dp
					// left margin; at density 2.0 that is 40px icons and 8px margins.
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
							(int) (20 * SystemParams.DENSITY),
							(int) (20 * SystemParams.DENSITY));
					lp.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
					lp.leftMargin = (int) (4 * SystemParams.DENSITY);
					// Clears icons from a previous fetch so a refetch does not append duplicates.
					ly_intr.removeAllViews();
					for (int i = 0; i < arr.length(); i++) {
						ImageView im = new ImageView(context());
						UIImage.setNetImage(context(), im, arr.getJSONObject(i)
								.getString("img_name"), Const.PATH_IMG, handler);
						ly_intr.addView(im, lp);
					}

					/**
					 * 地址加入设置
					 */
					xt_add.setText(js.getString("provinceName") + "   "
							+ js.getString("cityName")
							+ js.getString("countryName"));

					/**
					 * 签名设置
					 */
					xt_sign.setText(js.getString("sign"));

					/**
					 * 头像设置
					 */
					arr = js.getJSONArray("facephotos");
					System.out.println("---------------------------------"+arr);
					// The first row holds slots 0 to 3, so the second row is shown only for five
					// or more photos.
					if (arr.length() > 4) {
						ly_im2.setVisibility(View.VISIBLE);
					} else {
						ly_im2.setVisibility(View.GONE);
					}
					for (int i = 0; i < arr.length(); i++) {
						ims[i].setImUrl(arr.getJSONObject(i).getString(
								"pictureSrcUrl"));
						ims[i].setVisibility(View.VISIBLE);
					}
					// Unused slots are cleared and hidden so photos from an earlier fetch do not
					// linger.
					for (int i = arr.length(); i < 8; i++) {
						ims[i].clearIm();
						ims[i].setVisibility(View.GONE);
					}
					// With no photos, slot 0 shows the default head image instead.
					if (arr.length() == 0) {
						ims[0].setImBack(R.drawable.head_default);
						ims[0].setVisibility(View.VISIBLE);
					}
					// Revealing the scroll view is what enables the more button's action.
					v_scroll.setVisibility(View.VISIBLE);
				} else {
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * 初始化头像
	 */
	private void initHead(){
		ims = new HeadWidget[8];
		ims[0] = im_head1;
		ims[1] = im_head2;
		ims[2] = im_head3;
		ims[3] = im_head4;
		ims[4] = im_head5;
		ims[5] = im_head6;
		ims[6] = im_head7;
		ims[7] = im_head8;
		// Integer math: for a 1080px screen, space = 13 and w = 1080*15/64 = 253, so a row takes
		// 26 padding + 4*253 + 3*13 margins = 1077px.
		int space = SystemParams.SCREEN_WIDTH / 80;
		int w = SystemParams.SCREEN_WIDTH * (20 - 5) / 64;
		ly_im1.setPadding(space, space, space, space);
		ly_im2.setPadding(space, 0, space, space);
		LinearLayout.LayoutParams lp_left = new LinearLayout.LayoutParams(w, w);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, w);
		lp_left.gravity = Gravity.LEFT | Gravity.TOP;
		lp_left.leftMargin = space;
		for (int i = 0; i < 8; i++) {
			// Slots 0 and 4 start a row and get no left margin; the rest use lp_left with a left
			// margin of space.
			if (i % 4 == 0)
				ims[i].setLayoutParams(lp);
			else
				ims[i].setLayoutParams(lp_left);
			// The click handler parses v.getTag() as the INDEX extra, so each slot opens the
			// viewer at its own photo.
			ims[i].setImTag(i);
			ims[i].setImClick(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						// Photos are read from js at click time, so the viewer gets the list from
						// the latest fetch.
						JSONArray arr = js.getJSONArray("facephotos");
						Intent intent = new Intent(context(),
								PlacePicActivity.class);
						intent.putExtra("DATA", arr.toString());
						intent.putExtra("FROM", PlacePicActivity.FROM_HEAD_1);
						intent.putExtra("INDEX", Integer.parseInt(v.getTag().toString()));
						// "IS_MYSELTF" is the key as spelled; the viewer is told whether this is
						// the signed-in user's own profile.
						intent.putExtra("IS_MYSELTF", getIntent().getIntExtra(TYPE, MY_SELF)==MY_SELF);
						startActivity(intent);
						overridePendingTransition(R.anim.alpha_in,R.anim.no_anim);
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}
	/**
	 * 初始化对话框
	 */
	private void initDialog(){
		// Each dialog is attached to ly_main as an overlay and shown or hidden in place.
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		
		d_black = new BlackDialog(this);
		d_black.addTo(ly_main);
		d_black.setReportClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The dialog closes at once while the block or unblock request continues.
				if(is_black){
					dealFriend(3);
				}else{
					dealFriend(2);
				}
				d_black.hide();
			}
		});
		
		d_send_applay = new SendApplayDialog(this);
		d_send_applay.addTo(ly_main);
		d_send_applay.setOkBtClick(new View.OnClickListener() {
			public void onClick(View v) {
				// The keyboard is hidden before the dialog closes; the trimmed text becomes the
				// request message.
				if (getCurrentFocus() != null)
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				String text = d_send_applay.getContent().trim();
				applyFriend(text);
				d_send_applay.hide();
			}
		});
		d_send_applay.setNoBtClick(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (getCurrentFocus() != null)
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
				d_send_applay.hide();
			}
		});
		
		d_edit_mark_group = new EditMarkGroupDialog(this);
		d_edit_mark_group.addTo(ly_main);
		// The mark/group dialog gets both user ids and the service so it can save the remark and
		// group itself.
		d_edit_mark_group.setId(
				SportApplication.user.getString("ddhid"), getIntent().getStringExtra(FRIEND_ID), service);
		d_edit_mark_group.setHideKeyBoard(new EditMarkGroupDialog.HideKeyBoard() {
			
			@Override
			public void hide() {
				if (getCurrentFocus() != null)
					((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(
										getCurrentFocus().getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
	}
	/**
	 * 删除好友,环信删除 
	 */
	public void delFriendHx(final int type) {
		// The SDK delete runs on a background thread; on success the contact is also dropped from
		// UserDao and the in-memory contact list before returning to the UI thread.
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().deleteContact(
							getIntent().getStringExtra(FRIEND_ID));// 删除环信好友
					UserDao dao = new UserDao(context());
					dao.deleteContact(getIntent().getStringExtra(FRIEND_ID));
					SportApplication.getInstance().getContactList()
							.remove(getIntent().getStringExtra(FRIEND_ID));// 删除缓存中的有好友信息
					runOnUiThread(new Runnable() {
						public void run() {
							Log.e("", "删除环信好友！~~~~成功");
							
							// Sets "del" so that if the server step fails, a retry through
							// dealFriend goes straight to the server; the server callbacks clear
							// it on success.
							SharedPreferences share = getSharedPreferences(SportApplication.user.getString("ddhid")+"_"+
									getIntent().getStringExtra(FRIEND_ID),Context.MODE_PRIVATE);
							share.edit().putBoolean("del", true).commit();
							
							// type 0 means a plain delete through delFriendServer; any other type
							// goes through dealFriendServer.
							if(type != 0){
								dealFriendServer(type);
							}else{
								delFriendServer();
							}
						}
					});
				} catch (final Exception e) {
					// On any failure the wait dialog is hidden and the exception message shown;
					// "del" stays unset.
					Log.e("", "删除环信好友！~~~~失败");
					runOnUiThread(new Runnable() {
						public void run() {
							d_wait.hide();
							Toast.makeText(context(), "删除失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * 好友处理，删除，添加黑名单，移除黑名单 1删除，黑名单 2拉黑 3移除黑名单
	 * @param act 
	 */
	private void dealFriend(int act){
		// act 3 needs only the server; for a friend the chat-SDK removal runs first unless "del"
		// shows it already succeeded; non-friends go straight to the server.
		if(act == 3){
			dealFriendServer(act);
		}else if (is_friend) {
			SharedPreferences share = getSharedPreferences(SportApplication.user.getString("ddhid")+"_"+
					getIntent().getStringExtra(FRIEND_ID),Context.MODE_PRIVATE);
			if(share.getBoolean("del", false)){
				dealFriendServer(act);
			}else{
				delFriendHx(act);
			}
		}else{
			dealFriendServer(act);
		}
	}
	/**
	 * 在服务器处理好友（删除、拉黑、移除黑名单）
	 * @param act
	 */
	private void dealFriendServer(final int act){
		service.dealfriend(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(FRIEND_ID), 
				act,new OnWebCallback() {
					
					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						// Codes "0000" and "0005" both count as success and trigger a refetch,
						// which hides the wait dialog.
						if(obj.getString("code").equals("0000") || obj.getString("code").equals("0005")){
							getPersonInfo();
							// Acts other than 1 and 2 refresh the blacklist page; acts 1 and 2
							// clear "del" and reload the friend list when is_friend is true.
							if(act != 1 && act != 2){
								Intent intent = new Intent(BlackListActivity.BROAD);
								intent.putExtra("BROAD_TYPE", BlackListActivity.FLASH_LIST);
								sendBroadcast(intent);
							}else{
								SharedPreferences share = getSharedPreferences(SportApplication.user.getString("ddhid")+"_"+
										getIntent().getStringExtra(FRIEND_ID),Context.MODE_PRIVATE);
								share.edit().putBoolean("del", false).commit();
								if(is_friend){
									Tools.loadFriends(context());
								}
							}
						}else{
							d_wait.hide();
							Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * 从服务器删除好友
	 */
	private void delFriendServer(){
		service.delFriend(SportApplication.user.getString("ddhid"), getIntent().getStringExtra(FRIEND_ID),
				new OnWebCallback() {
					
					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
					}
					
					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						Log.e("将好友在服务器删除", obj.toString());
						// Success clears "del", refetches this profile and reloads the friend
						// list.
						if(obj.getString("code").equals("0000") || obj.getString("code").equals("0005")){
							SharedPreferences share = getSharedPreferences(SportApplication.user.getString("ddhid")+"_"+
									getIntent().getStringExtra(FRIEND_ID),Context.MODE_PRIVATE);
							share.edit().putBoolean("del", false).commit();
							getPersonInfo();
							Tools.loadFriends(context());
						}else{
							d_wait.hide();
							Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	/**
	 * 添加好友
	 */
	private void applyFriend(final String content) {
		final String toAddUsername = getIntent().getStringExtra(FRIEND_ID);
		// Requests to oneself or to someone with a local friend record stop here with a toast and
		// no network call.
		if (SportApplication.getInstance().getUserName().equals(toAddUsername)) {
			Toast.makeText(this, "您不能添加自己为好友", Toast.LENGTH_SHORT).show();
			return;
		}
		// 好友关系从数据库中获取
		if (!sqlite.getFriendById(toAddUsername).isNull()) {
			Toast.makeText(this, "此用户已是你的好友", Toast.LENGTH_SHORT).show();
			return;
		}

		// The SDK request runs on a background thread; both outcomes hide the wait dialog on the
		// UI thread.
		d_wait.show();
		new Thread(new Runnable() {
			public void run() {
				try {
					EMContactManager.getInstance().addContact(toAddUsername, content);
					runOnUiThread(new Runnable() {
						public void run() {
							d_wait.hide();
							Toast.makeText(getApplicationContext(), "发送请求成功,等待对方验证", Toast.LENGTH_LONG).show();
						}
					});
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							d_wait.hide();
							Toast.makeText(getApplicationContext(), "请求添加好友失败:" + e.getMessage(), Toast.LENGTH_LONG).show();
						}
					});
				}
			}
		}).start();
	}
	
	/**
	 * 调用同意好友申请的服务器
	 * @param id 需要通过的好友申请的ID
	 */
	private void agreeServer(final String id){
		// Sends fixed values "" and "0" with the acceptance; on "0000" it records "apply" under
		// the viewer-and-requester key and then runs the SDK step.
		service.agreeFriend(SportApplication.user.getString("ddhid"), id, "", "0", new OnWebCallback() {
			
			@Override
			public void onException() {
				d_wait.hide();
				Toast.makeText(context(), "网络异常，通过验证失败", Toast.LENGTH_SHORT).show();
			}
			
			@Override
			public void onCallback(JSONObject obj) throws JSONException {
				d_wait.hide();
				Log.e("服务器同意好友", obj.toString());
				if(obj.getString("code").equals("0000")){
					SharedPreferences share = getSharedPreferences(
							SportApplication.user.getString("ddhid")+"_"+id, Context.MODE_PRIVATE);
					share.edit().putBoolean("apply", true).commit();
					agreeHx();
				}else{
					Toast.makeText(context(), obj.getString("msg"), Toast.LENGTH_SHORT).show();
				}
			}
		});
		
	}
	
	/**
	 * 通过验证
	 */
	private void agree() {
		d_wait.show();
		SharedPreferences share = getSharedPreferences(
				SportApplication.user.getString("ddhid")+"_"+getIntent().getStringExtra(FRIEND_ID),Context.MODE_PRIVATE);
		// A true "apply" flag means the server already accepted earlier, so only the SDK step is
		// repeated.
		if(share.getBoolean("apply", false)){
			agreeHx();
		}else{
			agreeServer(getIntent().getStringExtra(FRIEND_ID));
		}
	}
	/**
	 * 环信中同意好友申请
	 */
	private void agreeHx(){
		// Order matters: SDK acceptance first, then the invite row is set to AGREED, the
		// new-friend list refreshed, js and is_friend flipped, "apply" cleared and the button
		// switched to chat; an EaseMobException skips all of these, leaving "apply" set.
		d_wait.hide();
		try { 
			Log.e("", "环信同意好友申请~~~成工");
			EMChatManager.getInstance().acceptInvitation(getIntent().getStringExtra(FRIEND_ID));
			ContentValues values = new ContentValues();
			values.put("status",
					InviteMessage.InviteMesageStatus.AGREED.ordinal());
			// MSG_ID falls back to 0 when the intent did not carry it.
			dao.updateMessage(getIntent().getIntExtra(MSG_ID,
					0), values);
			Intent broad = new Intent(NewFriendActivity.BROAD);
			broad.putExtra("BROAD_TYPE", NewFriendActivity.FLASH_LIST);
			sendBroadcast(broad);
			try {
				// Updating js locally makes the more button open the friend editor without waiting
				// for a refetch.
				js.put("isFriend", true);
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// 同意后备注分组
			d_edit_mark_group.show();
			SharedPreferences share = getSharedPreferences(SportApplication.user.getString("ddhid")+"_"+
					getIntent().getStringExtra(FRIEND_ID),Context.MODE_PRIVATE);
			share.edit().putBoolean("apply", false).commit();
			xt_bot_bt.setText("发消息");
			im_bot_bt.setBackgroundResource(R.drawable.ic_send_msg);
			is_friend = true;
		} catch (EaseMobException e) {
			e.printStackTrace();
			Log.e("", "环信同意好友申请~~~失败");
		}
	}
	
	/**
	 * 页面用到的广播
	 */
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Absent BROAD_TYPE reads as 0, which is FLASH_INFO, so an untyped broadcast
			// refetches.
			int type = intent.getIntExtra("BROAD_TYPE", 0);
			switch (type) {
			case FLASH_INFO:
				d_wait.show();
				getPersonInfo();
				break;
			case FINISH:
				// Closing this page also asks EditFriendInfoActivity to finish through its own
				// broadcast.
				finish();
				intent = new Intent(EditFriendInfoActivity.BROAD);
				intent.putExtra("BROAD_TYPE", EditFriendInfoActivity.FINISH);
				sendBroadcast(intent);
				break;
			case FLASH_INFO_AND_DIALOG:
				// Only broadcasts whose BROAD_DATA equals this page's FRIEND_ID trigger the
				// refetch.
				if(intent.getStringExtra("BROAD_DATA").equals(
						getIntent().getStringExtra(FRIEND_ID))){
					d_wait.show();
					getPersonInfo();
				}
				break;
			}
		}
	};
}
