/*
 * Holds process-wide static paths, flags and default latitude and longitude strings, and saves and
 * reads one registration id in the "sport_jpush" shared preferences file.
 */
package com.zenredor.sport;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import java.io.File;

public class Const {


	public static final String PATH_IMG = Environment.getExternalStorageDirectory() + "/sport/image/";
	public static boolean isprocess = false;
	public static String TMPFILE;
	public static final String CHANEL_CODE = "YYB";
	public static boolean hasChatActivity = false;
	/**纬度*/
	public static String latitude = "39.098901";
	/**经度*/
	public static String longitude = "117.172352";
	public static final String BROAD_TYPE = "BROAD_TYPE";
	public static final String BROAD_DATA = "BROAD_DATA";
	public static boolean hasPayDestory = false;

	public static void init() {
		// mkdirs also creates missing parent folders, and its false result when the folder already
		// exists is ignored.
		new File(PATH_IMG).mkdirs();
	}


	public static void setJPushRegistration(Context context, String id) {
		SharedPreferences share = context.getSharedPreferences("sport_jpush", Context.MODE_APPEND);
		share.edit().putString("id", id).commit();
	}



	public static String getJPushRegistration(Context context) {
		SharedPreferences share = context.getSharedPreferences("sport_jpush", Context.MODE_APPEND);
		// Returns an empty string until setJPushRegistration has stored an id.
		return share.getString("id", "");
	}
}
