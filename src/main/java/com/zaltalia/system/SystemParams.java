/*
 * Stores device and app facts in static fields the first time init is given an Activity: screen
 * size and density, package name, version name and device ID. Later calls do nothing, so the
 * values reflect the first Activity's display at that moment. Callers must run init before reading
 * any field, or they get null or zero.
 */
package com.zaltalia.system;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

public class SystemParams {
	
	private final static String TAG = SystemParams.class.getName(); 
	
	public static String VERSION;
	public static String PACKAGE_NAME;
	public static String DEVICE_ID;
	public static int SCREEN_HEIGHT;
	public static int SCREEN_WIDTH;
	public static float DENSITY;
	public static boolean isInit = false;
	public static void init(Activity activity){
		if(!isInit){
			DisplayMetrics display = new DisplayMetrics();		
			activity.getWindowManager().getDefaultDisplay().getMetrics(display);
			SCREEN_WIDTH = display.widthPixels;
			SCREEN_HEIGHT = display.heightPixels;
			DENSITY = display.density;
			Log.e(TAG,"分辨率："+SCREEN_WIDTH+"X"+SCREEN_HEIGHT+",屏幕密度："+DENSITY);
			// Set before the package and telephony lookups, so a later call never repeats them
			// even if one failed.
			isInit = true;
			PACKAGE_NAME = activity.getPackageName();
			PackageManager packageManager = activity.getPackageManager();
			PackageInfo packInfo;
			try {
				packInfo = packageManager.getPackageInfo(
						activity.getPackageName(), 0);
				VERSION = packInfo.versionName;
			} catch (PackageManager.NameNotFoundException e1) {
				// If the package lookup fails, VERSION stays null.
				e1.printStackTrace();
			}
			TelephonyManager tm = (TelephonyManager)activity.getSystemService(Context.TELEPHONY_SERVICE); 
			// TelephonyManager.getDeviceId needs the READ_PHONE_STATE permission.
			DEVICE_ID = tm.getDeviceId();
		}
	}
}
