/*
 * Static helpers over the "sport_user" preferences file. App-wide values use fixed keys.
 * Per-account values use the account string plus a suffix, so every account keeps its own ddhid,
 * nickname, photo, password, flags and ids in the same file. Writes commit synchronously; string
 * reads default to "" and boolean reads to false.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 本地保存的账号信息：当前账号，以及按账号保存的 ddhid、昵称、头像、环信密码、停用状态等。
 */
public class PreferenceUtil {

	private static final String PREFS = "sport_user";
	/** 更新提示的间隔：一天 */
	private static final long UPDATE_INTERVAL = 24 * 60 * 60 * 1000L;

	/**
	 * Looks the file up on every call instead of holding it, so any Context works without setup;
	 * Android returns the same cached instance for the same name.
	 */
	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
	}

	private static String getString(Context context, String key) {
		// Missing keys read as "", so callers must test for empty rather than null.
		return sp(context).getString(key, "");
	}

	private static void putString(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	private static void putBoolean(Context context, String key, boolean value) {
		sp(context).edit().putBoolean(key, value).commit();
	}

	public static void saveCurrentAccount(Context context, String account) {
		putString(context, "current_account", account);
	}

	public static String getCurrentAccount(Context context) {
		return getString(context, "current_account");
	}

	public static void saveUserInfo(Context context, String ddhid, String nickname, String photoUrl, String account) {
		// Keys are the account plus a suffix: for account "abc" the values go under "abc_ddhid",
		// "abc_nickname" and "abc_photo_url", all in one commit.
		sp(context).edit().putString(account + "_ddhid", ddhid).putString(account + "_nickname", nickname)
				.putString(account + "_photo_url", photoUrl).commit();
	}

	public static void saveUserInfo(Context context, String ddhid, String nickname, String photoUrl, String account, String isUsable) {
		// Makes two separate commits: the three profile values first, then the usable flag.
		saveUserInfo(context, ddhid, nickname, photoUrl, account);
		putString(context, account + "_is_usable", isUsable);
	}

	public static String getUserDdhid(Context context, String account) {
		return getString(context, account + "_ddhid");
	}

	public static String getNickname(Context context, String account) {
		return getString(context, account + "_nickname");
	}

	public static String getPhotoUrl(Context context, String account) {
		return getString(context, account + "_photo_url");
	}

	/** "0" 表示资料不完整，不能使用好友功能 */
	public static String getIsUsable(Context context, String account) {
		// Returns "" when the flag was never saved, which callers must treat differently from "0".
		return getString(context, account + "_is_usable");
	}

	public static void saveHuanXinPwd(Context context, String account, String pwd) {
		putString(context, account + "_hx_pwd", pwd);
	}

	public static String getHuanXinPwd(Context context, String account) {
		return getString(context, account + "_hx_pwd");
	}

	public static void setIsAccountStoped(Context context, String account, boolean stoped) {
		putBoolean(context, account + "_stoped", stoped);
	}

	public static boolean isAccountStoped(Context context, String account) {
		// An account that was never marked reads as not stopped.
		return sp(context).getBoolean(account + "_stoped", false);
	}

	public static void setIsAccountInfoPerfected(Context context, String account, boolean perfected) {
		putBoolean(context, account + "_perfected", perfected);
	}

	public static void setIsPublicAccountGeted(Context context, String account, boolean geted) {
		putBoolean(context, account + "_public_account", geted);
	}

	public static boolean isPublicAccountGeted(Context context, String account) {
		return sp(context).getBoolean(account + "_public_account", false);
	}

	public static void saveBraceletId(Context context, String account, String braceletId) {
		putString(context, account + "_bracelet_id", braceletId);
	}

	public static String getBraceletId(Context context, String account) {
		return getString(context, account + "_bracelet_id");
	}

	public static void saveDeviceId(Context context, String account, String deviceId) {
		putString(context, account + "_device_id", deviceId);
	}

	public static String getDeviceId(Context context, String account) {
		return getString(context, account + "_device_id");
	}

	public static void setJPushRegistration(Context context, String id) {
		// Stored under a fixed key, so all accounts share it.
		putString(context, "jpush_registration", id);
	}

	public static String getJPushRegistration(Context context) {
		return getString(context, "jpush_registration");
	}

	/** 字体缩放比例，默认 1.0 */
	public static float getCurrentFontSize(Context context) {
		return sp(context).getFloat("font_size", 1.0f);
	}

	public static void saveCurrentFontSize(Context context, float size) {
		sp(context).edit().putFloat("font_size", size).commit();
	}

	/** 是否有新版本 */
	public static void saveIsUpdate(Context context, boolean isUpdate) {
		putBoolean(context, "is_update", isUpdate);
	}

	public static boolean getIsUpdate(Context context) {
		return sp(context).getBoolean("is_update", false);
	}

	/** 记录上次提示更新的时间 */
	public static void saveUpdateTime(Context context) {
		// Stores wall-clock milliseconds; isShowUpdate measures the gap from this value.
		sp(context).edit().putLong("update_time", System.currentTimeMillis()).commit();
	}

	/** 距上次提示超过一天才再次提示 */
	public static boolean isShowUpdate(Context context) {
		// UPDATE_INTERVAL is 24×60×60×1000 = 86,400,000 ms. With no saved time the default 0 makes
		// the gap huge, so the first check is true. After saveUpdateTime the check stays false
		// until more than that many milliseconds have passed. A clock set backwards gives a
		// negative gap and false.
		return System.currentTimeMillis() - sp(context).getLong("update_time", 0) > UPDATE_INTERVAL;
	}
}
