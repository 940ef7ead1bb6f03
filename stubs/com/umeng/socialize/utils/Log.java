/* Stand-in for the old Umeng social SDK's log helper (not on Maven Central): writes to Android's log. */
package com.umeng.socialize.utils;

public class Log {
	public static void e(String tag, String msg) {
		android.util.Log.e(tag, msg);
	}
}
