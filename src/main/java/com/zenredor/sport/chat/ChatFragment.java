/*
 * Shows one conversation from the chat SDK and sends text, gallery images and map locations into
 * it. The chat type and target id arrive as fragment arguments. onResume loads the conversation
 * and registers a prioritized receiver for new-message broadcasts, and onPause removes it. Every
 * send and every matching incoming message goes through refresh, which reloads all messages into
 * the shared list that MessageAdapter renders. In group chats, typing @ opens a member picker, and
 * its result is appended to the input.
 */
package com.zenredor.sport.chat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseShowImagesActivity;
import com.easemob.easeui.ui.LocationActivity2;
import com.easemob.easeui.utils.EaseSmileUtils;
import com.easemob.easeui.utils.EaseUserUtils;
import com.easemob.util.DateUtils;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.framework.BaseFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 聊天内容：消息列表和输入框，可从相册选图、在地图上选位置发送；群聊里输入 @ 时选择群成员
 */
public class ChatFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Argument keys; ChatActivity fills them from its own intent.
	 */
	public static final String EXTRA_CHAT_TYPE = "chatType";
	public static final String EXTRA_USER_ID = "userId";
	/**
	 * send maps any value other than group or chatroom to a one-to-one message, while refresh
	 * passes chatType != CHATTYPE_SINGLE as the flag to getConversation.
	 */
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	public static final int CHATTYPE_CHATROOM = 3;
	/**
	 * Request codes for the three pickers; onActivityResult matches each one together with
	 * RESULT_OK and non-null data.
	 */
	private static final int REQUEST_CODE_AT_MEMBER = 15;
	private static final int REQUEST_CODE_LOCAL = 3;
	private static final int REQUEST_CODE_MAP = 1;

	private int chatType;
	private String toChatUsername;
	private EMConversation conversation;
	/**
	 * Shared with MessageAdapter and copied by the image viewer on click; refresh clears and
	 * refills this same instance, so the adapter never needs a new list.
	 */
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private ListView mListView;
	private EditText mInput;
	private TextView mTitle;
	private MessageAdapter mAdapter;

	/**
	 * 本会话的新消息在这里显示并截下，其余的交给首页和提醒
	 */
	private BroadcastReceiver newMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries only a message id, so the message is looked up, and an unknown
			// id is ignored.
			EMMessage message = EMChatManager.getInstance().getMessage(intent.getStringExtra("msgid"));
			if (message == null) {
				return;
			}
			// Group messages are keyed by their target group and other messages by their sender,
			// so both compare against toChatUsername.
			String peer = message.getChatType() == EMMessage.ChatType.GroupChat ? message.getTo() : message.getFrom();
			if (toChatUsername.equals(peer)) {
				refresh();
				// Stops delivery to lower-priority receivers of an ordered broadcast; messages for
				// other conversations pass on untouched.
				abortBroadcast();
			}
		}
	};

	@Override
	protected View inflaterView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.fragment_chat, null);
	}

	@Override
	protected void findViewById(View view) {
		// Arguments are read here, before any listener can fire; onResume relies on toChatUsername
		// being set.
		chatType = getArguments().getInt(EXTRA_CHAT_TYPE, CHATTYPE_SINGLE);
		toChatUsername = getArguments().getString(EXTRA_USER_ID);
		mTitle = (TextView) view.findViewById(R.id.nav_title);
		mListView = (ListView) view.findViewById(R.id.message_list);
		mInput = (EditText) view.findViewById(R.id.et_sendmessage);
		view.findViewById(R.id.action_back).setOnClickListener(this);
		view.findViewById(R.id.action_more).setOnClickListener(this);
		view.findViewById(R.id.btn_send).setOnClickListener(this);
		view.findViewById(R.id.btn_picture).setOnClickListener(this);
		view.findViewById(R.id.btn_location).setOnClickListener(this);
		((ImageView) view.findViewById(R.id.action_back)).setImageResource(R.drawable.icon_back_black);
		((ImageView) view.findViewById(R.id.action_more)).setImageResource(R.drawable.icon_more_new_black);
		mAdapter = new MessageAdapter();
		mListView.setAdapter(mAdapter);
		// The @ watcher is attached only in group chats, because the member picker needs a group
		// id.
		if (chatType == CHATTYPE_GROUP) {
			mInput.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
					// count == 1 means exactly one character was inserted at start, so deletions
					// and pasted text are ignored; typing a single @ opens the picker, but pasting
					// "a@" (count 2) does not.
					if (count == 1 && "@".equals(String.valueOf(s.charAt(start)))) {
						Intent intent = new Intent(getActivity(), GroupMembersActivity.class);
						intent.putExtra("groupId", toChatUsername);
						startActivityForResult(intent, REQUEST_CODE_AT_MEMBER);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// With no target id there is nothing to show, so the host closes before the title, list or
		// receiver is set up.
		if (toChatUsername == null) {
			getActivity().finish();
			return;
		}
		mTitle.setText(titleOf(toChatUsername));
		refresh();
		IntentFilter filter = new IntentFilter(EMChatManager.getInstance().getNewMessageBroadcastAction());
		// Priority 5 lets this receiver run, and possibly abort, before lower-priority receivers
		// of the same ordered broadcast.
		filter.setPriority(5);
		// Registered on every resume and removed on every pause, so messages are intercepted only
		// while the chat is in front.
		getActivity().registerReceiver(newMessageReceiver, filter);
	}

	@Override
	public void onPause() {
		super.onPause();
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered, which happens when onResume returned early for a null id.
		try {
			getActivity().unregisterReceiver(newMessageReceiver);
		} catch (IllegalArgumentException e) {
			// 没有注册过
		}
	}

	/**
	 * 重读会话，全部标为已读，滚到最后一条
	 */
	public void refresh() {
		// The conversation is fetched again on every call rather than cached, then marked read
		// before its messages are copied.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername, chatType != CHATTYPE_SINGLE);
		conversation.markAllMessagesAsRead();
		messages.clear();
		messages.addAll(conversation.getAllMessages());
		mAdapter.notifyDataSetChanged();
		// An empty conversation skips setSelection, which would otherwise get index -1.
		if (messages.size() > 0) {
			mListView.setSelection(messages.size() - 1);
		}
	}

	/**
	 * Picks the title in order: the user's nick_name, then the SDK group name for group chats,
	 * then nick, then the raw id. For example, a group with no cached nick_name but the group name
	 * Runners shows Runners.
	 */
	private String titleOf(String username) {
		EaseUser user = EaseUserUtils.getUserInfo(username);
		if (!TextUtils.isEmpty(user.getNick_name())) {
			return user.getNick_name();
		}
		if (chatType == CHATTYPE_GROUP) {
			EMGroup group = EMGroupManager.getInstance().getGroup(username);
			if (group != null && !TextUtils.isEmpty(group.getGroupName())) {
				return group.getGroupName();
			}
		}
		return !TextUtils.isEmpty(user.getNick()) ? user.getNick() : username;
	}

	private void sendText(String content) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
		message.addBody(new TextMessageBody(content));
		// The input is cleared before sending, so a second tap finds it empty and sends nothing.
		mInput.setText("");
		send(message);
	}

	/**
	 * 发送相册里的一张图片
	 */
	private void sendImage(String path) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		// The body wraps the local file; pathOf has already confirmed that it exists.
		message.addBody(new ImageMessageBody(new File(path)));
		send(message);
	}

	/**
	 * 发送地图上选的位置
	 */
	private void sendLocation(double latitude, double longitude, String address) {
		EMMessage message = EMMessage.createSendMessage(EMMessage.Type.LOCATION);
		message.addBody(new LocationMessageBody(address, latitude, longitude));
		send(message);
	}

	private void send(EMMessage message) {
		// The SDK chat type comes from chatType: 2 gives GroupChat, 3 gives ChatRoom, and anything
		// else, including 1, gives a one-to-one Chat.
		message.setChatType(chatType == CHATTYPE_GROUP ? EMMessage.ChatType.GroupChat
				: chatType == CHATTYPE_CHATROOM ? EMMessage.ChatType.ChatRoom : EMMessage.ChatType.Chat);
		message.setTo(toChatUsername);
		// Only onError is overridden; the toast is posted with runOnUiThread so it works even when
		// the callback arrives off the main thread.
		EMChatManager.getInstance().sendMessage(message, new EMCallBackImpl() {
			@Override
			public void onError(int code, final String error) {
				final Activity activity = getActivity();
				// The fragment may be detached by the time an error arrives; getActivity is then
				// null and nothing is shown.
				if (activity != null) {
					activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(activity, activity.getString(R.string.chat_send_failed) + ": " + error,
									Toast.LENGTH_SHORT).show();
						}
					});
				}
			}
		});
		// refresh runs as soon as sendMessage returns, so the new message appears whatever its
		// delivery state, and the broadcast then tells other screens that the conversation
		// changed.
		refresh();
		getActivity().sendBroadcast(new Intent(HuanXinHelper.ACTION_CONVERSATION_CHANGED));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			// Back is handed to the host through mListener with the fixed back URI; ChatActivity
			// pops its back stack or finishes.
			mListener.onActionListener(Uri.parse("com.zenredor.sport.back"));
			break;
		case R.id.action_more:
			// 群聊进群设置，客服进服务号资料，其他人进好友资料
			Intent intent;
			if (chatType == CHATTYPE_GROUP) {
				intent = new Intent(getActivity(), GroupSettingActivity.class);
				intent.putExtra("groupId", toChatUsername);
			} else if ("2".equals(EaseUserUtils.getUserInfo(toChatUsername).getHx_user_type())) {
				// Reached when the peer's cached user info has hx_user_type "2"; such accounts
				// open the service-account profile instead of the friend profile.
				intent = new Intent(getActivity(), ServiceProfileMoreActivity.class);
				intent.putExtra("fid", toChatUsername);
			} else {
				intent = new Intent(getActivity(), UserProfileMoreActivity.class);
				intent.putExtra("fid", toChatUsername);
			}
			startActivity(intent);
			break;
		case R.id.btn_send:
			String content = mInput.getText().toString();
			// Whitespace-only input is not sent, but other text is sent untrimmed.
			if (!TextUtils.isEmpty(content.trim())) {
				sendText(content);
			}
			break;
		case R.id.btn_picture:
			Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
			pick.setType("image/*");
			startActivityForResult(pick, REQUEST_CODE_LOCAL);
			break;
		case R.id.btn_location:
			startActivityForResult(new Intent(getActivity(), LocationActivity2.class), REQUEST_CODE_MAP);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each branch needs RESULT_OK and non-null data, so a cancelled picker does nothing.
		if (requestCode == REQUEST_CODE_AT_MEMBER && resultCode == Activity.RESULT_OK && data != null) {
			EaseUser user = (EaseUser) data.getSerializableExtra("user");
			if (user != null) {
				// The member's nick is appended after the @ already typed, plus a space: typing @
				// and picking Tom gives "@Tom ".
				mInput.append(user.getNick() + " ");
			}
		} else if (requestCode == REQUEST_CODE_LOCAL && resultCode == Activity.RESULT_OK && data != null
				&& data.getData() != null) {
			String path = pathOf(data.getData());
			// A URI that cannot be resolved, or a path whose file is missing, is dropped without a
			// message.
			if (path != null && new File(path).exists()) {
				sendImage(path);
			}
		} else if (requestCode == REQUEST_CODE_MAP && resultCode == Activity.RESULT_OK && data != null) {
			// Missing coordinates fall back to 0, and a missing address to null.
			sendLocation(data.getDoubleExtra("latitude", 0), data.getDoubleExtra("longitude", 0),
					data.getStringExtra("address"));
		}
	}

	/** 选中图片的文件路径 */
	private String pathOf(Uri uri) {
		// A file URI already holds the path; other URIs are resolved through the MediaStore DATA
		// column.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = getActivity().getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA },
				null, null, null);
		if (cursor == null) {
			return null;
		}
		// An empty cursor gives null, and finally closes the cursor on every path.
		try {
			return cursor.moveToFirst() ? cursor.getString(0) : null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Renders the shared messages list in order and keeps no data of its own.
	 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return messages.size();
		}

		@Override
		public EMMessage getItem(int position) {
			return messages.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// No holder is kept, so every bind looks up each child again and must reset any
				// visibility and listener a recycled row may still carry.
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.row_chat_message, parent, false);
			}
			final EMMessage message = getItem(position);
			TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
			// The time label shows for the first message and for any message that
			// DateUtils.isCloseEnough does not judge close to the one before it.
			boolean showTime = position == 0
					|| !DateUtils.isCloseEnough(message.getMsgTime(), getItem(position - 1).getMsgTime());
			timestamp.setVisibility(showTime ? View.VISIBLE : View.GONE);
			timestamp.setText(DateUtils.getTimestampString(new Date(message.getMsgTime())));

			// 自己发的靠右
			convertView.findViewById(R.id.row_body).setLayoutDirection(
					message.direct == EMMessage.Direct.SEND ? View.LAYOUT_DIRECTION_RTL : View.LAYOUT_DIRECTION_LTR);
			EaseUser user = EaseUserUtils.getUserInfo(message.getFrom());
			TextView name = (TextView) convertView.findViewById(R.id.tv_userid);
			// The sender's name falls back from nick_name to nick to the raw sender id.
			name.setText(!TextUtils.isEmpty(user.getNick_name()) ? user.getNick_name()
					: !TextUtils.isEmpty(user.getNick()) ? user.getNick() : message.getFrom());
			ImageView avatar = (ImageView) convertView.findViewById(R.id.iv_userhead);
			if (!TextUtils.isEmpty(user.getPhotoUrl())) {
				Glide.with(getActivity()).load(user.getPhotoUrl()).into(avatar);
			} else {
				avatar.setImageResource(R.drawable.ic_launcher);
			}
			// Tapping an avatar opens a profile only for received messages; on your own messages
			// the listener does nothing.
			avatar.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (message.direct == EMMessage.Direct.RECEIVE) {
						Intent intent = new Intent(getActivity(), UserProfileActivity.class);
						intent.putExtra("fid", message.getFrom());
						startActivity(intent);
					}
				}
			});
			TextView content = (TextView) convertView.findViewById(R.id.tv_chatcontent);
			ImageView picture = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
			// Image rows hide the text and show the picture, and all other types do the reverse.
			content.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.GONE : View.VISIBLE);
			picture.setVisibility(message.getType() == EMMessage.Type.IMAGE ? View.VISIBLE : View.GONE);
			// Cleared on every bind, because only location rows set a text click listener and rows
			// are recycled.
			content.setOnClickListener(null);
			if (message.getType() == EMMessage.Type.TXT) {
				content.setText(EaseSmileUtils.getSmiledText(getActivity(), ((TextMessageBody) message.getBody()).getMessage()),
						TextView.BufferType.SPANNABLE);
			} else if (message.getType() == EMMessage.Type.IMAGE) {
				ImageMessageBody body = (ImageMessageBody) message.getBody();
				// The local file is used while it still exists; otherwise the remote URL is
				// loaded.
				String local = body.getLocalUrl();
				Glide.with(getActivity()).load(local != null && new File(local).exists() ? local : body.getRemoteUrl())
						.into(picture);
				// 点图看大图
				picture.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The viewer reads the whole conversation from a static array, so the
						// array is filled right before the viewer starts; position picks the
						// tapped message.
						EaseShowImagesActivity.mLocalMessages = messages.toArray(new EMMessage[messages.size()]);
						startActivity(new Intent(getActivity(), EaseShowImagesActivity.class).putExtra("position", position));
					}
				});
			} else if (message.getType() == EMMessage.Type.LOCATION) {
				final LocationMessageBody body = (LocationMessageBody) message.getBody();
				content.setText(body.getAddress());
				// 点位置在地图上看
				content.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(getActivity(), LocationActivity2.class).putExtra("latitude", body.getLatitude())
								.putExtra("longitude", body.getLongitude()).putExtra("address", body.getAddress()));
					}
				});
			} else {
				// Any other type shows its enum name in lowercase brackets, so Type.VOICE shows as
				// [voice].
				content.setText("[" + message.getType().name().toLowerCase() + "]");
			}
			return convertView;
		}
	}
}
