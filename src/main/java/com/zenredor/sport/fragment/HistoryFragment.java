/*
 * Shows the user's chat conversations from the EaseMob SDK, followed by two fixed rows whose data
 * comes from a local SQLite store, and opens the matching screen when a row is tapped.
 * loadConversationsWithRecentChat fills conversationList with non-empty conversations, newest
 * first, and getdata turns that list into the JSONArray arr that the adapter shows. Every refresh
 * repeats this pair in that order, because getdata reads conversationList: the second and later
 * onResume, the FLASH_LIST broadcast, and deletion. A long press records the row and asks for
 * confirmation before clearing that conversation.
 */
package com.zenredor.sport.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.util.DateUtils;
import com.zaltalia.frame.BObject;
import com.zaltalia.frame.BindFragment;
import com.zaltalia.frame.adapter.Data;
import com.zaltalia.frame.net.OnWebCallback;
import com.zaltalia.frame.tag.XML;
import com.zaltalia.system.SystemParams;
import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.WebService;
import com.zenredor.sport.activity.AccountListActivity;
import com.zenredor.sport.activity.AccountMsgActivity;
import com.zenredor.sport.adapter.HistoryAdapter;
import com.zenredor.sport.dialog.NomalDialog;
import com.zenredor.sport.dialog.WaitDialog;
import com.zenredor.sport.widget.XListViewWidget;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HistoryFragment extends BindFragment {
	/**
	 * Intent action the receiver listens on; senders choose the action with an int extra named
	 * BROAD_TYPE.
	 */
	public static final String BROAD = SystemParams.PACKAGE_NAME
			+ ".fragment.HistoryFragment";

	/**
	 * BROAD_TYPE value that rebuilds the list; because getIntExtra defaults to 0, a broadcast with
	 * no BROAD_TYPE extra also triggers a rebuild.
	 */
	public static final int FLASH_LIST = 0;
	private SQLite sqlite;
	@XML(id = R.id.list_v)
	private XListViewWidget v_list;
	/**
	 * Set by onBindData so the onResume that follows binding skips a second rebuild; every later
	 * resume reloads the list.
	 */
	private boolean create = true;
	@XML(id = R.id.main_ly)
	private RelativeLayout ly_main;
	/**
	 * Rows in display order; the list reports position p for arr index p - 1.
	 */
	private JSONArray arr;
	private NomalDialog d_del;
	/**
	 * Set by a long press so the item click delivered after it is ignored once.
	 */
	private boolean is_long = false;
	/**
	 * List position of the long-pressed row, read by the delete dialog's OK handler.
	 */
	private int index;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return setContentView(inflater, R.layout.fragment_history, container);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (create) {
			create = false;
		} else {
			conversationList = loadConversationsWithRecentChat();
			try {
				arr = getdata();
				Data.notifyDataSetChanged(v_list, arr);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters the same receiver instance that onBindData registered.
		getActivity().unregisterReceiver(receiver);
	}

	@Override
	public void onBindData() {
		if (d_wait == null) {
			d_wait = new WaitDialog(getActivity());
			d_wait.addTo(ly_main);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction(BROAD);
		getActivity().registerReceiver(receiver, filter);

		d_del = new NomalDialog(getActivity());
		d_del.setTitle("温馨提示");
		d_del.setContent("确定删除聊天记录？");
		d_del.addTo(ly_main);

		// Must be opened before getdata, which queries friends, unread counts and messages through
		// it.
		sqlite = new SQLite(getActivity(), "sport_db");
		conversationList = loadConversationsWithRecentChat();
		try {
			arr = getdata();
			Data.bind(getActivity(), "HistoryItem", v_list, HistoryAdapter.class, arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		v_list.setParent(slide);
		v_list.setPullLoadEnable(false);
		v_list.setPullRefreshEnable(false);
		// Makes the onResume that follows binding skip its reload, since the list was just built.
		create = true;

		// Asynchronous; on success it only updates the SQLite store and does not rebuild arr.
		getMyPublicAccount();
	}

	@Override
	public void onBindListener() {

		ly_main.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		v_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int positon, long id) {
				// Consumes the click that follows a long press, so opening the delete dialog does
				// not also open the chat.
				if (is_long) {
					is_long = false;
				} else {
					if (v_list.isItemClick()) {
						JSONObject js;
						try {
							// Shifts the position down by one to get the arr index; for example,
							// position 1 is arr[0].
							js = arr.getJSONObject(positon - 1);
							// Synthetic row "-1" opens AccountMsgActivity with GZID "1"; row "-2"
							// opens AccountListActivity; any other row is a real conversation.
							if (js.getString("ddhid").equals("-1")) {
								Intent intent = new Intent(getActivity(),
										AccountMsgActivity.class);
								intent.putExtra("GZID", "1");
								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.alpha_in, R.anim.no_anim);
							} else if (js.getString("ddhid").equals("-2")) {
								Intent intent = new Intent(getActivity(),
										AccountListActivity.class);
								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.alpha_in, R.anim.no_anim);
							} else {
								Intent intent = new Intent(getActivity(),
										ChatActivity.class);
								// Group rows pass chatType 2 with groupId, while one-to-one rows
								// pass only userId.
								if (js.getBoolean("is_group")) {
									intent.putExtra("chatType", 2);
									intent.putExtra("groupId",
											js.getString("ddhid"));
								} else {
									intent.putExtra("userId",
											js.getString("ddhid"));
								}
								startActivity(intent);
								getActivity().overridePendingTransition(
										R.anim.alpha_in, R.anim.no_anim);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}
		});
		d_del.setOkBtClick(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				JSONObject js;
				try {
					// Uses the position saved by the long press, shifted by one like the click
					// handler.
					js = arr.getJSONObject(index - 1);
					EMChatManager.getInstance().clearConversation(
							js.getString("ddhid"));
					d_del.hide();
					d_wait.show();
					// Waits 500 ms with the wait dialog showing, then reloads conversations and
					// rebuilds arr so the cleared conversation, now empty, is filtered out.
					handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							conversationList = loadConversationsWithRecentChat();
							try {
								arr = getdata();
							} catch (JSONException e) {
								e.printStackTrace();
							}
							Data.notifyDataSetChanged(v_list, arr);
							d_wait.hide();
						}
					}, 500);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
		v_list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int positon, long id) {
				try {
					conversationList = loadConversationsWithRecentChat();
					JSONObject js = arr.getJSONObject(positon - 1);
					// Only real conversations can be deleted; the two synthetic rows never open
					// the dialog.
					if (!js.getString("ddhid").equals("-1")
							&& !js.getString("ddhid").equals("-2")) {
						is_long = true;
						index = positon;
						d_del.show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Returning false leaves the event unconsumed, so an item click can follow;
				// is_long makes that click a no-op.
				return false;
			}
		});
	}

	/**
	 * Fetches the current user's account list; only response code "0000" stores the data and calls
	 * setTag, and failures are ignored.
	 */
	private void getMyPublicAccount() {
		new WebService(getActivity()).getMyAccountList(
				SportApplication.user.getString("ddhid"), new OnWebCallback() {

					@Override
					public void onException() {
					}

					@Override
					public void onCallback(JSONObject obj) throws JSONException {
						if (obj.getString("code").equals("0000")) {
							sqlite.insertPublicAccount(obj
									.getJSONArray("data"));
							SportApplication.getInstance().setTag();
						}
					}
				});
	}

	/**
	 * Builds one row per conversation with keys ddhid, is_group, name, head, count, content and
	 * time, then appends the "-1" and "-2" rows. For example, conversations with friend A, group G
	 * and an unknown user X give [A, G, -1, -2], and X's conversation is cleared.
	 */
	private JSONArray getdata() throws JSONException {
		JSONArray arr = new JSONArray();
		List<EMGroup> groups = EMGroupManager.getInstance().getAllGroups();
		JSONObject js;
		for (int i = 0; i < conversationList.size(); i++) {
			EMConversation cov = conversationList.get(i);
			String username = cov.getUserName();
			// These two usernames are skipped entirely and get no row.
			if (!username.equals("item_groups")
					&& !username.equals("item_new_friends")) {
				js = new JSONObject();
				boolean is_group = false;
				// Fallback name, kept if the id matches no group in getAllGroups.
				String groupname = "群聊";
				for (EMGroup group : groups) {
					if (group.getGroupId().equals(username)) {
						is_group = true;
						groupname = group.getGroupName();
						break;
					}
				}
				js.put("ddhid", username);
				js.put("is_group", is_group);
				if (is_group) {
					js.put("name", groupname);
					js.put("head", "group_icon.png");
				} else {
					BObject obj = sqlite.getFriendById(username);
					String mark = obj.getString("remark");
					// An empty remark falls back to the friend's nickname.
					if (mark.equals("")) {
						mark = obj.getString("fddhNickName");
					}
					js.put("name", mark);
					js.put("head", obj.getString("photoUrl"));
				}
				js.put("count", cov.getUnreadMsgCount());
				// A conversation with no messages gets placeholder text and an empty time.
				if (cov.getMsgCount() != 0) {
					EMMessage lastMessage = cov.getLastMessage();
					js.put("content",
							getMessageDigest(lastMessage, getActivity()));
					js.put("time", DateUtils.getTimestampString(new Date(
							lastMessage.getMsgTime())));
				} else {
					js.put("content", "消息删除");
					js.put("time", "");
				}
				// A non-group id with no friend record is cleared from the chat manager instead of
				// being listed.
				if (!is_group
						&& sqlite.getFriendById(username).isNull()) {
					EMChatManager.getInstance().clearConversation(username);
				} else {
					arr.put(js);
				}
			}
		}
		js = new JSONObject();
		js.put("ddhid", "-1");
		js.put("name", "动a动");
		js.put("head", "dadong_logo_min.png");
		// The true/false flag selects which unread count is read; the "-2" row passes false.
		js.put("count",
				sqlite.getUnReadCountByUser(
						SportApplication.user.getString("ddhid"), true));
		JSONArray msgs_arr = sqlite.getMsgs(
				SportApplication.user.getString("ddhid"), "1");
		Log.e("", msgs_arr.toString());
		if (msgs_arr.length() > 0) {
			// Shows the pm_title of the first element returned by getMsgs, or default text when
			// there are none.
			js.put("content", msgs_arr.getJSONObject(0).getString("pm_title"));
		} else {
			js.put("content", "欢迎加入会员");
		}
		js.put("time", "");
		arr.put(js);
		JSONObject js1 = new JSONObject();
		js1.put("ddhid", "-2");
		js1.put("name", "我的场馆");
		js1.put("head", "public_account_logo_min.png");
		js1.put("count",
				sqlite.getUnReadCountByUser(
						SportApplication.user.getString("ddhid"), false));
		js1.put("content", "");
		js1.put("time", "");
		arr.put(js1);
		return arr;
	}

	/**
	 * Turns a message into a short preview: a fixed label for location, image, voice and video, a
	 * string resource for file, and body text for text messages.
	 */
	private String getMessageDigest(EMMessage message, Context context) {
		String digest = "";
		switch (message.getType()) {
		case LOCATION: // location message
			if (message.direct == EMMessage.Direct.RECEIVE) {
				digest = "[位置]";
			} else {
				digest = "[位置]";
			}
			break;
		case IMAGE: // image message
			digest = "[图片]";
			break;
		case VOICE:// voice message
			digest = "[语音]";
			break;
		case VIDEO: // video message
			digest = "[视频]";
			break;
		case TXT: // text message
			// Text carrying the is_voice_call attribute is shown as the voice_call string followed
			// by the body.
			if (!message.getBooleanAttribute("is_voice_call",
					false)) {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				String msg = txtBody.getMessage();
				// A body such as {"pm_title":...} is shown as a link label instead of raw JSON.
				if (msg.startsWith("{") && msg.contains("pm_title")) {
					digest = "[链接]";
				} else {
					digest = ((TextMessageBody) message.getBody()).getMessage();
				}
			} else {
				TextMessageBody txtBody = (TextMessageBody) message.getBody();
				digest = getStrng(context, R.string.voice_call) + txtBody.getMessage();		
			}
			break;
		case FILE: // normal file message
			digest = getStrng(context, R.string.file);
			break;
		default:
			System.err.println("error, unknow type");
			// Unhandled types return an empty preview directly.
			return "";
		}

		return digest;
	}

	private String getStrng(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/**
	 * On FLASH_LIST it rebuilds this list, then forwards a FLASH_LIST broadcast to
	 * AccountListActivity so that screen refreshes too.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			switch (intent.getIntExtra("BROAD_TYPE", 0)) {
			case FLASH_LIST:
				conversationList = loadConversationsWithRecentChat();
				try {
					arr = getdata();
					Data.notifyDataSetChanged(v_list, arr);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				Intent intent1 = new Intent(AccountListActivity.BROAD);
				intent1.putExtra("BROAD_TYPE", AccountListActivity.FLASH_LIST);
				getActivity().sendBroadcast(intent1);
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Shared between the loader and getdata; it must be reloaded before each getdata call.
	 */
	private List<EMConversation> conversationList;

	/**
	 * 获取所有会话
	 */
	private List<EMConversation> loadConversationsWithRecentChat() {
		// 获取所有会话
		Hashtable<String, EMConversation> conversations = EMChatManager
				.getInstance().getAllConversations();
		// 过滤掉messages size为0的conversation
		List<EMConversation> list = new ArrayList<EMConversation>();
		for (EMConversation conversation : conversations.values()) {
			// Dropping empty conversations ensures each conversation passed to the comparator has
			// a last message.
			if (conversation.getAllMessages().size() != 0)
				list.add(conversation);
		}
		/**
		 * 排序
		 */
		sortConversationByLastChatTime(list);
		return list;
	}

	/**
	 * 根据最后一条消息的时间排序
	 */
	private void sortConversationByLastChatTime(
			List<EMConversation> conversationList) {
		// Sorts newest first: for last-message times 100 and 200 it returns 1, so the conversation
		// at 200 comes first.
		Collections.sort(conversationList, new Comparator<EMConversation>() {
			@Override
			public int compare(final EMConversation con1,
					final EMConversation con2) {

				EMMessage con2LastMessage = con2.getLastMessage();
				EMMessage con1LastMessage = con1.getLastMessage();
				if (con2LastMessage.getMsgTime() == con1LastMessage
						.getMsgTime()) {
					return 0;
				} else if (con2LastMessage.getMsgTime() > con1LastMessage
						.getMsgTime()) {
					return 1;
				} else {
					return -1;
				}
			}

		});
	}
}
