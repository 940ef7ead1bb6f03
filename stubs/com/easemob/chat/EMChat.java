/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. Like the SDK, it
 * keeps the last login and signs it in again when the app starts (auto-login). */
package com.easemob.chat;

import android.content.Context;
import android.content.SharedPreferences;

public class EMChat {
	private static EMChat instance = new EMChat();
	private Context appContext;

	public static EMChat getInstance() {
		return instance;
	}

	/**
	 * 保存应用上下文，用来发送新消息的广播；上次登录的账号还记着（密码仍对）时自动登录。等着的事件留到
	 * 应用准备好（setAppInited）或再登录时交出
	 */
	public void init(Context context) {
		appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		SharedPreferences login = loginPreferences();
		String user = login.getString("user", null);
		ChatStore store = ChatStore.get();
		synchronized (store) {
			if (user != null && login.getString("password", "").equals(store.accounts.get(user))) {
				store.currentUser = user;
			}
		}
	}

	/** SDK 自己记下的登录账号：登录时写入，登出时删掉 */
	SharedPreferences loginPreferences() {
		return appContext.getSharedPreferences("easemob_chat", Context.MODE_PRIVATE);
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
