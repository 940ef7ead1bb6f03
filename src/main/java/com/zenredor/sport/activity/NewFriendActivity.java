/*
 * Lists the stored friend-invitation messages, fetches each sender's profile from the server, and
 * builds one NewFriendItem row for each message whose sender appears in the reply. onBindData
 * registers receiver1 for BROAD, sets up the dialogs and loads the list through getData, and
 * receiver1 reloads it on FLASH_LIST. Accepting goes agreeClick, then agree, then agreeServer when
 * the local "apply" flag is unset, then agreeHx, which accepts through EMChatManager, marks the
 * message AGREED in the dao and opens the remark/group dialog. The click handlers read a msgs
 * index from the clicked view's tag, so msgs must match the rows built from it.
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
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chatuidemo.db.InviteMessgeDao;
import com.easemob.chatuidemo.domain.InviteMessage;
import com.easemob.exceptions.EaseMobException;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.dialog.EditMarkGroupDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.fragment.AllFriendFragment;
import com.zenredor.sport.item.NewFriendItem;
import com.zenredor.sport.listener.ItemClickListener;
import com.zenredor.sport.listener.ItemTouch;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的朋友
 * 
 */
public class NewFriendActivity extends BaseActivity {
	/**
	 * receiver1 reloads only for this BROAD_TYPE value and ignores all others.
	 */
	public static final int FLASH_LIST = 0;
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".activity.NewFriendActivity";
	private WaitDialog d_wait;
	private EditMarkGroupDialog d_edit;
	@XML(id = R.id.back_im)
	private ImageView im_back;
	@XML(id = R.id.del_im)
	private ImageView im_del;
	@XML(id = R.id.scroll_v)
	private ScrollView v_scroll;
	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;
	/**
	 * Maps sender ID to profile JSON; each successful reply adds to it without clearing it, and
	 * agreeHx reads nick_name from it.
	 */
	private Map<String, JSONObject> data = new HashMap<String, JSONObject>();
	/**
	 * Replaced from the dao on each getData; every index kept in a view tag points into this list.
	 */
	private List<InviteMessage> msgs;
	private InviteMessgeDao dao;
	private boolean is_del = false;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState, R.layout.activity_new_friend);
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
		// 广播接收
		IntentFilter filter = new IntentFilter(BROAD);
		registerReceiver(receiver1, filter);
		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);
		d_edit = new EditMarkGroupDialog(this);
		d_edit.addTo(ly_main);
		d_edit.setHideKeyBoard(new EditMarkGroupDialog.HideKeyBoard() {
			@Override
			public void hide() {
				// The check is needed because with no focused view there is no window token to
				// pass to the input method manager.
				if (NewFriendActivity.this.getCurrentFocus() != null) {
					((InputMethodManager) NewFriendActivity.this
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(NewFriendActivity.this
									.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		// The dao must exist before getData, which reads msgs from it.
		dao = new InviteMessgeDao(this);
		// Resets the unread count on the contact-list entry keyed "item_new_friends" when the
		// screen opens.
		SportApplication.getInstance().getContactList()
				.get("item_new_friends").setUnreadMsgCount(0);
		getData();
	}
	@Override
	public void onBindListener() {
		// The click listener does nothing; the action runs from the ItemTouch listener, which is
		// also given two colors.
		im_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		im_back.setOnTouchListener(new ItemTouch(new ItemClickListener() {
			@Override
			public void click(View v) {
				NewFriendActivity.this.finish();
				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		}, Color.BLACK, -14934235));
		im_del.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});
		im_del.setOnTouchListener(new ItemTouch(new ItemClickListener() {
			@Override
			public void click(View v) {
				// Toggles is_del and shows or hides the delete control on every row now in
				// ly_scroll.
				if (is_del) {
					is_del = false;
					flashDelState(View.GONE);
				} else {
					is_del = true;
					flashDelState(View.VISIBLE);
				}
			}
		}, Color.BLACK, -14934235));
	}
	private void getData() {
		// 设置列表内容
		msgs = dao.getMessagesList();
		// 联系人信息
		String ids = "";
		// Builds a comma-separated ID string with a trailing comma, e.g. senders a and b give
		// "a,b,", and sends it as it is.
		for (int i = 0; i < msgs.size(); i++) {
			ids += msgs.get(i).getFrom() + ",";
		}
		// With no messages the server is not called, and rows from an earlier load stay in place.
		if (ids.equals("")) {
			d_wait.hide();
			Toast.makeText(this, "您还没有新的消息", Toast.LENGTH_SHORT).show();
		} else {
			// The list is hidden while the request runs and shown again on every callback path.
			v_scroll.setVisibility(View.GONE);
			d_wait.show();
			service.getPersonsInfo(ids, new OnWebCallback() {
				@Override
				public void onException() {
					d_wait.hide();
					v_scroll.setVisibility(View.VISIBLE);
					Toast.makeText(context(), "网络异常，获取数据失败！",
							Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onCallback(JSONObject obj) throws JSONException {
					d_wait.hide();
					// Each load clears and rebuilds all rows, so the list always reflects the
					// latest msgs.
					ly_scroll.removeAllViews();
					// Only code "0000" counts as success; any other code shows the server's msg
					// text.
					if (obj.getString("code").equals("0000")) {
						JSONArray arr = obj.getJSONArray("data");
						// 添加到map里
						for (int i = 0; i < arr.length(); i++) {
							data.put(arr.getJSONObject(i).getString("ID"), arr
									.getJSONObject(i));
						}
						// 填充list
						for (int i = 0; i < msgs.size(); i++) {
							NewFriendItem item = new NewFriendItem(context());
							JSONObject js = data
									.get(msgs.get(i).getFrom());
							// Messages whose sender is missing from data get no row, so a row's
							// child position can differ from its msgs index: if message 1 is
							// skipped, message 2 becomes child 1.
							if (js != null) {
								item.setName(js.getString("nick_name"));
								item.setHead(js.getString("photoUrl"));
								// The status picks the row's text and button: BEAGREED gives a
								// blank disabled button, BEINVITEED an enabled button wired to
								// agreeClick, and AGREED or REFUSED a disabled label. Any other
								// status leaves the item's default button.
								if (msgs.get(i).getStatus() == InviteMessage.InviteMesageStatus.BEAGREED) {
									item.setContent("已同意您的请求");
									item.bt_right.setText("");
									item.bt_right.setBackgroundColor(Color.TRANSPARENT);
									item.bt_right.setEnabled(false);
								} else if (msgs.get(i).getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
									item.setContent("申请与你成为伙伴");
									item.bt_right.setText("通过验证");
									item.bt_right
											.setBackgroundResource(R.drawable.shape_white_line_bt_x);
									item.bt_right.setEnabled(true);
									item.bt_right.setOnClickListener(agreeClick);
								} else if (msgs.get(i).getStatus() == InviteMessage.InviteMesageStatus.AGREED) {
									item.setContent("申请与你成为伙伴");
									item.bt_right.setText("已同意");
									item.bt_right
											.setTextColor(-9803159);
									item.bt_right.setBackgroundColor(Color.TRANSPARENT);
									item.bt_right.setEnabled(false);
								} else if (msgs.get(i).getStatus() == InviteMessage.InviteMesageStatus.REFUSED) {
									item.setContent("申请与你成为伙伴");
									item.bt_right.setText("已拒绝");
									item.bt_right
									.setTextColor(-9803159);
									item.bt_right.setBackgroundColor(Color.TRANSPARENT);
									item.bt_right.setEnabled(false);
								}
								// agree and agreeHx parse this msgs index from the button's tag.
								item.bt_right.setTag(i);
								item.setData(i);
								item.setBackClick(backClick);
								item.setIndex(i);
								ly_scroll.addView(item);
								item.setDelClick(delClick);
							}
						}
						v_scroll.setVisibility(View.VISIBLE);
						// After a successful load the unread count is reset again and
						// AllFriendFragment is told with NEW_FRIEND.
						SportApplication.getInstance().getContactList()
								.get("item_new_friends").setUnreadMsgCount(0);
						Intent broad = new Intent(AllFriendFragment.BROAD);
						broad.putExtra("BROAD_TYPE", AllFriendFragment.NEW_FRIEND);
						sendBroadcast(broad);
					} else {
						v_scroll.setVisibility(View.VISIBLE);
						Toast.makeText(context(), obj.getString("msg"),
								Toast.LENGTH_SHORT).show();
					}
				}
			});
		}
	}
	/**
	 * 广播接收者
	 */
	private BroadcastReceiver receiver1 = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// The default 0 equals FLASH_LIST, so an intent without BROAD_TYPE also triggers a
			// reload.
			int type = arg1.getIntExtra("BROAD_TYPE", 0);
			switch (type) {
			case FLASH_LIST:
				Log.e("", "NewFriendActivity~~~~~~~~~~~~~~~~~~" + 0);
				v_scroll.setVisibility(View.GONE);
				getData();
				break;

			default:
				break;
			}
		}

	};
	// 点击同意-----------------------------------------------------------------------------------------
	private View.OnClickListener agreeClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The wait dialog opened here is closed by agreeHx or by either agreeServer callback.
			d_wait.show();
			agree(v);
		}
	};
	private View.OnClickListener backClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = Integer.parseInt(v.getTag().toString());
			Intent intent = new Intent(context(), PersonInfoActivity.class);
			intent.putExtra(PersonInfoActivity.TYPE, PersonInfoActivity.OTHER);
			// The profile screen gets the sender and message ID, in OTHER mode, so it can act on
			// this invitation.
			intent.putExtra(PersonInfoActivity.FRIEND_ID, msgs.get(i).getFrom());
			intent.putExtra(PersonInfoActivity.MSG_ID, msgs.get(i).getId());
			startActivity(intent);
			overridePendingTransition(R.anim.alpha_in, R.anim.no_anim);
		}
	};
	private View.OnClickListener delClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int i = Integer.parseInt(v.getTag().toString());
			// The row holding the clicked view is removed, since the msgs index need not match
			// its child position.
			View row = v;
			// Climbing stops at the direct child of ly_scroll, whatever nested view inside the row
			// was tapped.
			while (row.getParent() != ly_scroll) {
				row = (View) row.getParent();
			}
			ly_scroll.removeView(row);
			try {
				// Only pending (BEINVITEED) invitations are refused through the chat SDK. If that
				// call throws, deleteMessage in the same try block is skipped.
				if (msgs.get(i).getStatus() == InviteMessage.InviteMesageStatus.BEINVITEED) {
					// 拒绝好友请求
					EMChatManager
							.getInstance().refuseInvitation(
									msgs.get(i).getFrom());
				}
				// 删除此条消息
				dao.deleteMessage(msgs.get(i).getFrom());
			} catch (EaseMobException e) {
				e.printStackTrace();
			}
			// Reloading from the dao rebuilds every row, so the tags line up with the shortened
			// msgs again.
			d_wait.show();
			getData();
		}
	};

	private void flashDelState(int visibility) {
		// Each child is cast to NewFriendItem, so ly_scroll must hold only those rows.
		for (int i = 0; i < ly_scroll.getChildCount(); i++) {
			((NewFriendItem) ly_scroll.getChildAt(i)).setDelVisibility(visibility);

		}
	}
	/**
	 * Registers the acceptance with the server for the current user (ddhid) and the sender id. On
	 * success it stores "apply"=true in the preferences file "<ddhid>_<id>" before the chat-side
	 * accept, so a later attempt can skip the server step.
	 */
	private void agreeServer(final View v, final String id) {
		service.agreeFriend(SportApplication.user.getString("ddhid"), id, "",
				"0", new OnWebCallback() {
					@Override
					public void onException() {
						d_wait.hide();
						Toast.makeText(context(), "网络异常，通过验证失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						d_wait.hide();
						Log.e("NewFriendActivity", obj.toString());
						if (obj.getString("code").equals("0000")) {
                            //表示已经认证，根据不同的id
							SharedPreferences share = getSharedPreferences(
									SportApplication.user.getString("ddhid")
											+ "_" + id, Context.MODE_PRIVATE);
							// commit writes the flag at once, before agreeHx runs.
							share.edit().putBoolean("apply", true).commit();
							agreeHx(v);
						} else {
							Toast.makeText(context(), obj.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}
					}
				});
	}
	private void agree(View v) {
		int i = Integer.parseInt(v.getTag().toString());
		// 先查询本地有没有申请过权限
		SharedPreferences share = getSharedPreferences(
				SportApplication.user.getString("ddhid") + "_"
						+ msgs.get(i).getFrom(), Context.MODE_PRIVATE);
		// 是否同意过
		if (share.getBoolean("apply", false)) {
			// The flag shows the server already accepted this sender, so only the chat-side accept
			// is left.
			agreeHx(v);
		} else {
			// 向服务器申请
			agreeServer(v, msgs.get(i).getFrom());
		}
	}
	private void agreeHx(View v) {
		int i = Integer.parseInt(v.getTag().toString());
		d_wait.hide();
		try {
			// acceptInvitation runs first; if it throws, the button, the stored status and the
			// flag are all left unchanged.
			EMChatManager.getInstance().acceptInvitation(msgs.get(i).getFrom());
			((Button) v).setText("已同意");
			((Button) v).setTextColor(-9803159);
			v.setBackgroundColor(Color.TRANSPARENT);
			v.setEnabled(false);
			// 更新message
			ContentValues values = new ContentValues();
			// Stores the AGREED ordinal so a later getData shows this row in its AGREED state.
			values.put("status",
					InviteMessage.InviteMesageStatus.AGREED.ordinal());
			dao.updateMessage(msgs.get(i).getId(), values);
			SharedPreferences share = getSharedPreferences(
					SportApplication.user.getString("ddhid") + "_"
							+ msgs.get(i).getFrom(), Context.MODE_PRIVATE);
			// The flag is cleared once the whole accept has finished.
			share.edit().putBoolean("apply", false).commit();
			// 成功后弹出编辑框
			d_edit.setId(SportApplication.user.getString("ddhid"), msgs.get(i)
					.getFrom(), service);
			// The inner try means a missing nick_name only loses the dialog title; the dialog
			// still opens.
			try {
				d_edit.setTitle("您已经成功添加"
						+ data.get(msgs.get(i).getFrom()).getString("nick_name")
						+ ",请修改备注和分组（选填）");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Clears any earlier remark text before the dialog is shown.
			d_edit.setName("");
			d_edit.show();
		} catch (EaseMobException e) {
			e.printStackTrace();
		}
	}
}
