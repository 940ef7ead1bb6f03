/*
 * Process-wide singleton over the "sport_current_user" preferences. It keeps the chat user's
 * nickname and avatar plus the connected band's mac, and every setter commits synchronously.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.zenredor.sport.SportApplication;

/**
 * 当前聊天用户的昵称、头像，以及已连接的手环
 */
public class PreferenceManager {

	private static PreferenceManager instance;
	private final SharedPreferences sp;

	private PreferenceManager(Context context) {
		sp = context.getSharedPreferences("sport_current_user", Context.MODE_PRIVATE);
	}

	/**
	 * Created lazily on first use from SportApplication.getInstance(); synchronized so two threads
	 * can't each build an instance.
	 */
	public static synchronized PreferenceManager getInstance() {
		if (instance == null) {
			instance = new PreferenceManager(SportApplication.getInstance());
		}
		return instance;
	}

	public void setCurrentUserNick(String nick) {
		sp.edit().putString("current_user_nick", nick).commit();
	}

	public String getCurrentUserNick() {
		// Returns null until a nickname is set, and again after removeCurrentUserInfo.
		return sp.getString("current_user_nick", null);
	}

	public void setCurrentUserAvatar(String avatar) {
		sp.edit().putString("current_user_avatar", avatar).commit();
	}

	public String getCurrentUserAvatar() {
		return sp.getString("current_user_avatar", null);
	}

	public void removeCurrentUserInfo() {
		// Both keys are cleared in one commit; the connected device is kept.
		sp.edit().remove("current_user_nick").remove("current_user_avatar").commit();
	}

	/** 已连接手环的 mac，没有时为空串 */
	public void setConnectedDevice(String mac) {
		sp.edit().putString("connected_device", mac).commit();
	}

	public String getConnectedDevice() {
		return sp.getString("connected_device", "");
	}
}
