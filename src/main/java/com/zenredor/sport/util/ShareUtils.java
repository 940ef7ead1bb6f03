/*
 * Stores a string per preferences file and key, and reads it back parsed by fastjson into the
 * given class.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;

/**
 * 用 SharedPreferences 按文件名和键保存一段 JSON，再读回成对象（如当前城市）
 */
public class ShareUtils {

	/**
	 * 保存字符串（通常是对象的 JSON）
	 */
	public static void set(Context context, String fileName, String key, String value) {
		// The value is stored exactly as given; getBean can only read it back if it is JSON for
		// the requested class.
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		sp.edit().putString(key, value).commit();
	}

	/**
	 * 读回并解析成 clazz；没有保存过或解析失败时返回 null
	 */
	public static <T> T getBean(Context context, String fileName, String key, Class<T> clazz) {
		SharedPreferences sp = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
		String json = sp.getString(key, null);
		// A stored empty string counts the same as no value.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
		try {
			return JSON.parseObject(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
