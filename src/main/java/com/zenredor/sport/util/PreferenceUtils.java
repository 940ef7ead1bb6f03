/*
 * Singleton boolean store over the "sport_settings" preferences. It is built from the application
 * context, so it does not hold on to an Activity.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 简单的键值保存（如上次选择的支付方式）
 */
public class PreferenceUtils {

	private static PreferenceUtils instance;
	private final SharedPreferences sp;

	private PreferenceUtils(Context context) {
		sp = context.getSharedPreferences("sport_settings", Context.MODE_PRIVATE);
	}

	public static synchronized PreferenceUtils getInstance(Context context) {
		if (instance == null) {
			instance = new PreferenceUtils(context.getApplicationContext());
		}
		return instance;
	}

	public void saveBoolean(String key, boolean value) {
		// Commits synchronously; a reader gets back its own defValue when the key is absent.
		sp.edit().putBoolean(key, value).commit();
	}

	public boolean getBoolean(String key, boolean defValue) {
		return sp.getBoolean(key, defValue);
	}
}
