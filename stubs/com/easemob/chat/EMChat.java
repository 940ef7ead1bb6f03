/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	/** 保存应用上下文，用来发送新消息的广播 */
	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 界面已注册好 receiver 和 listener：把等着的事件交给它们 */
	public void setAppInited() {
		ChatStore.get().flushPending();
	}

	public boolean isLoggedIn() {
		return ChatStore.get().currentUser != null;
	}

	Context getAppContext() {
		return appContext;
	}
}
