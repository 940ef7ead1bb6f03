/*
 * Hosts one ChatFragment per conversation. Its arguments come from the intent: the target id from
 * userId, falling back to groupId, and chatType defaulting to single chat. The static
 * activityInstance points at the live activity from onCreate until its own onDestroy, and the
 * fragment's back URI pops the back stack or finishes the activity.
 */
package com.zenredor.sport.chat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.account.OnActionListener;

/**
 * 聊天页面：chatType 1 单聊、2 群聊、3 聊天室，userId 为对方或群的id（旧页面传 groupId）
 */
public class ChatActivity extends BaseActivity implements OnActionListener {
	/** 正在显示的聊天页面，没有时为 null */
	public static ChatActivity activityInstance;
	private ChatFragment chatFragment;
	private String toChatUsername;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		activityInstance = this;
		showChat(getIntent());
	}

	private void showChat(Intent intent) {
		toChatUsername = intent.getStringExtra("userId");
		if (toChatUsername == null) {
			toChatUsername = intent.getStringExtra("groupId");
		}
		Bundle args = new Bundle();
		args.putInt(ChatFragment.EXTRA_CHAT_TYPE, intent.getIntExtra("chatType", ChatFragment.CHATTYPE_SINGLE));
		args.putString(ChatFragment.EXTRA_USER_ID, toChatUsername);
		chatFragment = new ChatFragment();
		chatFragment.setArguments(args);
		// replace swaps out any previous chat fragment instead of stacking it, and
		// commitAllowingStateLoss lets the swap run even after the activity state was saved.
		getSupportFragmentManager().beginTransaction().replace(R.id.container, chatFragment).commitAllowingStateLoss();
	}

	/**
	 * 点通知等再次打开时，换了聊天对象就换成新的会话
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		String username = intent.getStringExtra("userId");
		if (username == null) {
			username = intent.getStringExtra("groupId");
		}
		// A missing id, or the same id, keeps the current chat and the old intent.
		if (username != null && !username.equals(toChatUsername)) {
			setIntent(intent);
			showChat(intent);
		}
	}

	public String getToChatUsername() {
		return toChatUsername;
	}

	@Override
	public void onActionListener(Uri uri) {
		if (uri.toString().equals("com.zenredor.sport.back")) {
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				popCurrentFragment();
			} else {
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static pointer only if it still refers to this instance, so a newer
		// ChatActivity created before this one is destroyed stays registered.
		if (activityInstance == this) {
			activityInstance = null;
		}
	}
}
