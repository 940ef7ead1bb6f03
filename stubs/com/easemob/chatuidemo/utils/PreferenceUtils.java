/* Stand-in for the EaseMob chat demo (chatuidemo, not on Maven Central): the parts the app uses. */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.content.SharedPreferences;

/** 新消息提醒的开关，存在 SharedPreferences 里 */
public class PreferenceUtils {
	private static final String PREFERENCE_NAME = "saveInfo";
	private static final String SHARED_KEY_SETTING_NOTIFICATION = "shared_key_setting_notification";
	private static final String SHARED_KEY_SETTING_SOUND = "shared_key_setting_sound";
	private static final String SHARED_KEY_SETTING_VIBRATE = "shared_key_setting_vibrate";
	private static PreferenceUtils instance;
	private SharedPreferences prefs;

	private PreferenceUtils(Context context) {
		prefs = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils(context);
		}
		return instance;
	}

	public void setSettingMsgNotification(boolean on) {
		prefs.edit().putBoolean(SHARED_KEY_SETTING_NOTIFICATION, on).apply();
	}

	public boolean getSettingMsgNotification() {
		return prefs.getBoolean(SHARED_KEY_SETTING_NOTIFICATION, true);
	}

	public void setSettingMsgSound(boolean on) {
		prefs.edit().putBoolean(SHARED_KEY_SETTING_SOUND, on).apply();
	}

	public void setSettingMsgVibrate(boolean on) {
		prefs.edit().putBoolean(SHARED_KEY_SETTING_VIBRATE, on).apply();
	}
}
