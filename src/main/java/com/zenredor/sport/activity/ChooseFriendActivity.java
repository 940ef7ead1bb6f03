/*
 * Shows the user's friends from the local store as selectable rows and uses the choice in one of
 * several ways, chosen by the FROM mode in the starting intent. In group-chat mode, the ticked
 * friends and a name from the edit dialog go to createGroupChat. That method creates the group on
 * a worker thread, finds it by comparing group lists taken before and after, and opens it. In
 * forward and share modes, tapping a row asks for confirmation and opens ChatActivity with that
 * friend. Otherwise, the ticked friend ids are returned to the caller as the activity result.
 */
package com.zenredor.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.zaltalia.frame.tag.XML;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.chat.ChatFragment;
import com.zenredor.sport.dialog.EditDialog;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.fragment.HistoryFragment;
import com.zenredor.sport.item.SelFriendItem;

import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseFriendActivity extends BaseActivity {

	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;

	@XML(id = R.id.back_im)
	private ImageView im_back;

	@XML(id = R.id.all_bt)
	private Button bt_all;

	@XML(id = R.id.search_bt)
	private Button bt_search;

	@XML(id = R.id.clear_im)
	private ImageView im_clear;

	@XML(id = R.id.search_et)
	private EditText et_search;

	@XML(id = R.id.scroll_ly)
	private LinearLayout ly_scroll;

	@XML(id = R.id.next_bt)
	private Button bt_next;

	@XML(id = R.id.bot_ly)
	private FrameLayout ly_bot;

	private WaitDialog d_wait;

	private EditDialog d_edit;

	private NomalDialog d_nomal;

	/**
	 * Intent key for the mode. When it is absent, every check here behaves as group-chat mode,
	 * including the share check, whose fallback of FROM_FORWARD still differs from FROM_SHARE.
	 */
	public static final String FROM = "FROM";

	public static final int FROM_GROUP_CHAT = 0; // 群聊

	public static final int FROM_SHARE = 1; // 分享

	public static final int FROM_FORWARD = 2;// 转发

	public static final int FROM_ADD_GROUP_MEMBER = 3; // 增加群成员

	public static final String FROM_FORWARD_MSG_ID = "FROM_FORWARD_MSG_ID"; // 转发消息

	public static final String FROM_SHARE_INFO = "FROM_SHARE_INFO";

	public static final String FROM_SHARE_INFO_TYPE = "FROM_SHARE_INFO_TYPE";

	/**
	 * Values of the FROM_SHARE_INFO_TYPE extra, which is handed on to ChatActivity as
	 * SHARE_INFO_TYPE.
	 */
	public static final int TEXT_INFO = 0;

	public static final int IMG_INFO = 1;

	public static final int LOCAL_INFO = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState,
				R.layout.activity_choose_friend);
	}

	@Override
	public void onBindData() {
		super.onBindData();
		try {
			// Fills the list with every friend before the dialogs exist. A JSONException is only
			// printed, so rows built before the failing entry stay shown.
			initSelFriends("");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (getIntent().getIntExtra(FROM, FROM_GROUP_CHAT) == FROM_GROUP_CHAT) {
			d_edit = new EditDialog(this);
			d_edit.addTo(ly_main);
			d_edit.init("群名称", "群名称");
			// Snapshot of the groups before anything is created, which getNewGroup diffs against.
			// It is only taken in group-chat mode, the only mode where d_edit exists and
			// createGroupChat can be reached.
			grouplist = EMGroupManager.getInstance().getAllGroups();
		}

		d_wait = new WaitDialog(this);
		d_wait.addTo(ly_main);

		d_nomal = new NomalDialog(this);
		d_nomal.setTitle("温馨提示");
		d_nomal.addTo(ly_main);
		
		
		// Forward and share act on a single row tap, so select-all and next are hidden.
		if(getIntent().getIntExtra(FROM, FROM_GROUP_CHAT) == FROM_FORWARD||getIntent().getIntExtra(FROM, FROM_GROUP_CHAT) == FROM_SHARE){
			bt_all.setVisibility(View.GONE);
			bt_next.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBindListener() {
		bt_all.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The cast holds because initSelFriends adds only SelFriendItem rows to ly_scroll.
				for (int i = 0; i < ly_scroll.getChildCount(); i++) {
					((SelFriendItem) ly_scroll.getChildAt(i)).setSel(true);
				}
			}
		});

		bt_search.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				try {
					initSelFriends(et_search.getText().toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean ret = false;
				// Only the Done action hides the keyboard and reruns the search. Other actions
				// return false, so the default handling still runs.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					if (getCurrentFocus() != null) {
						InputMethodManager manager = ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE));
						manager.hideSoftInputFromWindow(getCurrentFocus()
								.getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
					}
					try {
						initSelFriends(et_search.getText().toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
					ret = true;
				}
				return ret;
			}
		});

		im_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

				overridePendingTransition(R.anim.no_anim, R.anim.alpha_out);
			}
		});

		im_clear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				et_search.setText("");
			}
		});

		bt_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				JSONArray arr = getFriendInfo();
				// Rejects an empty selection before any mode-specific work.
				if(arr.length() ==0){
					Toast.makeText(context(), "请先选择好友！", Toast.LENGTH_SHORT)
					.show();
				}else{
					// Reached in add-member mode, since forward and share hide this button. The
					// ticked friendId values go back as a String array under INFO, and an id that
					// fails to read stays null in the array.
					if (getIntent().getIntExtra(FROM, FROM_GROUP_CHAT) != FROM_GROUP_CHAT) {
						JSONArray friends = getFriendInfo();
						String[] members = new String[friends.length()];
						for (int i = 0; i < friends.length(); i++) {
							try {
								members[i] = friends.getJSONObject(i).getString(
										"friendId");
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
						Intent intent = new Intent();
						intent.putExtra("INFO", members);
						
						setResult(RESULT_OK, intent);
						
						finish(); // 添加群成员
					} else {
						// Group-chat mode asks for a group name first; its OK handler below does
						// the creation.
						d_edit.show();
					}
				}
			}

			
		});

		if (getIntent().getIntExtra(FROM, FROM_GROUP_CHAT) == FROM_GROUP_CHAT) {
			d_edit.setOkBtClick(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					String groupName = d_edit.getText();
					// A blank name falls back to a fixed default name.
					if (groupName.equals(""))
						groupName = "群聊";
					createGroupChat(groupName);
					d_edit.hide();
				}
			});
		}

	}

	private void initSelFriends(String keyword) throws JSONException {
		JSONArray arr;
		// An empty keyword lists all friends; anything else goes to the keyword lookup.
		if (keyword.equals("")) {
			arr = sqlite.getAllFriends();
		} else {
			arr = sqlite.getFriendsByStr(keyword);
		}

		// Clears the old rows so repeated searches do not stack, which also drops earlier ticks.
		ly_scroll.removeAllViews();
		for (int i = 0; i < arr.length(); i++) {
			final SelFriendItem item = new SelFriendItem(this);
			JSONObject obj = arr.getJSONObject(i);
			item.setHead(obj.getString("photoUrl"));
			String mark = obj.getString("remark");
			String nick = obj.getString("fddhNickName");
			// The remark wins over the nickname when set, e.g. remark "" and nickname "Tom" shows
			// "Tom", while remark "Coach" shows "Coach".
			if (!mark.equals("")) {
				nick = mark;
			}
			item.setName(nick);
			item.setJs(obj);

			if (getIntent().getIntExtra(FROM,
					ChooseFriendActivity.FROM_GROUP_CHAT) == ChooseFriendActivity.FROM_FORWARD) {
				// In forward mode, a tap runs this callback instead of only ticking.
				item.setSelDeal(new SelFriendItem.SelDeal() {

					@Override
					public void deal() {
						final JSONObject obj = item.getJs();
						try {
							String mark = obj.getString("remark");
							String nick = obj.getString("fddhNickName");
							d_nomal.setContent("是否要将消息转发给好友"
									+ (mark.equals("") ? nick : mark));
							d_nomal.show();
							// The OK handler is replaced on every tap, so the dialog acts on the
							// friend tapped last.
							d_nomal.setOkBtClick(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									Intent intent = new Intent(context(),
											ChatActivity.class);
									try {
										intent.putExtra("userId", obj.getString("friendId"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									intent.putExtra(
											"forward_msg_id",
											getIntent().getStringExtra(FROM_FORWARD_MSG_ID));
									// Hands the friend id and the message id to forward over to
									// ChatActivity, then closes the picker.
									startActivity(intent);
									finish();
								}
							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}

			if (getIntent().getIntExtra(FROM, ChooseFriendActivity.FROM_FORWARD) == ChooseFriendActivity.FROM_SHARE) {
				item.setSelDeal(new SelFriendItem.SelDeal() {

					@Override
					public void deal() {
						final JSONObject obj = item.getJs();
						try {
							String mark = obj.getString("remark");
							String nick = obj.getString("fddhNickName");
							d_nomal.setContent("是否要将消息分享给好友"
									+ (mark.equals("") ? nick : mark));
							d_nomal.show();
							d_nomal.setOkBtClick(new View.OnClickListener() {

								@Override
								public void onClick(View arg0) {
									
									// A missing share type counts as LOCAL_INFO here, so the
									// broadcast goes out before the chat opens.
									if(getIntent().getIntExtra(FROM_SHARE_INFO_TYPE, LOCAL_INFO) == LOCAL_INFO){
										Intent broad = new Intent(
												"com.easemob.chatuidemo.activity.ChatActivity");
										broad.putExtra("BROAD_DATA", "0");
										broad.putExtra("BROAD_TYPE", 4);
										ChooseFriendActivity.this.sendBroadcast(broad);
									}
									
									Intent intent = new Intent(context(),
											ChatActivity.class);
									try {
										intent.putExtra("userId", obj.getString("friendId"));
									} catch (JSONException e) {
										e.printStackTrace();
									}
									// Here a missing share type falls back to IMG_INFO instead, so
									// with no type extra the broadcast is sent and ChatActivity
									// receives IMG_INFO.
									intent.putExtra(
											"SHARE_INFO_TYPE",
											getIntent().getIntExtra(
													FROM_SHARE_INFO_TYPE,
													IMG_INFO));
									Log.e("", getIntent().getStringExtra(
											FROM_SHARE_INFO));
									intent.putExtra(
											"SHARE_INFO",
											getIntent().getStringExtra(
													FROM_SHARE_INFO));
									startActivity(intent);
									finish();
								}
							});

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			ly_scroll.addView(item);
		}
	}

	/**
	 * Builds a fresh array of the JSON objects of ticked rows, in on-screen order, and returns an
	 * empty array when none are ticked.
	 */
	private JSONArray getFriendInfo() {
		JSONArray arr = new JSONArray();
		for (int i = 0; i < ly_scroll.getChildCount(); i++) {
			SelFriendItem item = (SelFriendItem) ly_scroll.getChildAt(i);
			if (item.getSel()) {
				JSONObject js = item.getJs();
				arr.put(js);
			}
		}
		return arr;
	}

	private void createGroupChat(final String name) {
		d_wait.show();

		// Group creation runs off the UI thread. Every result, success or failure, is posted back
		// with runOnUiThread, so d_wait is hidden and the dialogs and views are only touched
		// there.
		new Thread(new Runnable() {
			public void run() {

				JSONArray arr = getFriendInfo();
				String[] members = new String[arr.length()];
				for (int i = 0; i < arr.length(); i++) {
					try {
						members[i] = arr.getJSONObject(i).getString("friendId");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				try {
					EMGroupManager.getInstance().createPublicGroup(name, "",
							members, false);
					// The new group is found by list difference, because this code does not keep a
					// return value from createPublicGroup.
					runOnUiThread(new Runnable() {
						public void run() {
							EMGroup newGroup = getNewGroup();

							d_wait.hide();

							if (newGroup != null) {
								// Saves a local text message into the new group's conversation,
								// with the current user as sender, so the group has a first entry.
								EMMessage message = EMMessage
										.createReceiveMessage(EMMessage.Type.TXT);
								message.setChatType(EMMessage.ChatType.GroupChat);
								message.setFrom(SportApplication.user
										.getString("ddhid"));
								message.setTo(newGroup.getGroupId());
								message.setMsgId(UUID.randomUUID().toString());
								message.addBody(new TextMessageBody("群聊创建成功"));
								EMChatManager.getInstance().saveMessage(message);

								// FLASH_LIST tells HistoryFragment to refresh its list so that the new
								// group shows up.
								Intent broad = new Intent(HistoryFragment.BROAD);
								broad.putExtra("BROAD_TYPE", HistoryFragment.FLASH_LIST);
								sendBroadcast(broad);

								Intent intent = new Intent(context(),
										ChatActivity.class);
								// CHATTYPE_GROUP together with groupId opens ChatActivity as a group
								// chat.
								intent.putExtra("chatType", ChatFragment.CHATTYPE_GROUP);
								intent.putExtra("groupId", newGroup.getGroupId());
								startActivity(intent);
								ChooseFriendActivity.this.finish();
								overridePendingTransition(R.anim.alpha_in,
										R.anim.no_anim);
							} else {
								Toast.makeText(context(), "获取群信息失败",
										Toast.LENGTH_SHORT).show();
							}
						}
					});
				} catch (final Exception e) {
					// Any exception from group creation hides the wait dialog and shows a toast
					// with its message; the activity stays open.
					runOnUiThread(new Runnable() {
						public void run() {
							d_wait.hide();
							Toast.makeText(context(),
									"创建群组失败:" + e.getLocalizedMessage(),
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		}).start();
	}

	/**
	 * Set only in group-chat mode, in onBindData; getNewGroup depends on it being taken before
	 * createGroupChat runs.
	 */
	private List<EMGroup> grouplist;

	// Finds the group that is present now but was not in the list taken before creation
	private EMGroup getNewGroup() {

		EMGroup newGroup = null;

		List<EMGroup> new_list = EMGroupManager.getInstance().getAllGroups();

		// Equal sizes mean no group was added, so it returns null. An empty old list means the
		// first new group is taken directly.
		if (grouplist.size() == new_list.size()) {
			return null;
		} else if (grouplist.size() == 0 && new_list.size() != 0) {
			return new_list.get(0);
		}

		// For each current group, it scans the old list. A match breaks to the next group. A group
		// that differs from the last old entry once the scan reaches it is returned. Example: old
		// [A,B], new [A,B,C]: A and B match and break, while C reaches j=1, differs from B, and is
		// returned.
		for (int i = 0; i < new_list.size(); i++) {
			for (int j = 0; j < grouplist.size(); j++) {
				if (j >= (grouplist.size() - 1)
						&& !new_list.get(i).getGroupId()
								.equals(grouplist.get(j).getGroupId())) {
					newGroup = new_list.get(i);
					return newGroup;
				} else if (new_list.get(i).getGroupId()
						.equals(grouplist.get(j).getGroupId())) {
					break;
				}
			}
		}

		return newGroup;
	}

}
