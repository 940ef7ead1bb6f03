/* Stand-in for the EaseMob chat demo (chatuidemo, not on Maven Central): the parts the app uses. */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;

/**
 * 旧页面打开的聊天界面（userId，群聊时 chatType 2 加 groupId）：与 app 的聊天页相同
 */
public class ChatActivity extends com.zenredor.sport.chat.ChatActivity {
	/** 正在显示的聊天页面，没有时为 null */
	public static ChatActivity activityInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activityInstance = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (activityInstance == this) {
			activityInstance = null;
		}
	}
}
