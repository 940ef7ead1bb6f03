/*
 * Static helpers that each stand alone. The version helpers share packageInfo, isNetAvaiable
 * defers to NetUtil, and getProvince reads and parses the asset again on every call.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.bean.ProvinceDataRegist;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 通用工具：格式化、手机号校验、设备信息、版本号、省市区数据
 */
public class Util {

	/** 图片与下载文件的保存目录 */
	public static final String PATH_IMG = Environment.getExternalStorageDirectory() + "/sport/image/";

	/** 省市区数据（assets 中） */
	private static final String PROVINCE_FILE = "province.json";

	/**
	 * Compiled once and reused. It is anchored at both ends, so surrounding spaces or any prefix
	 * before the leading 1 make the match fail.
	 */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	/** 用 resId 对应的格式串格式化 value */
	public static String getFormatString(Context context, String value, int resId) {
		return String.format(context.getString(resId), value);
	}

	/** 列表的刷新时间 */
	public static String getRefreshTime() {
		// A new SimpleDateFormat is made per call because the class is not thread-safe.
		// Locale.CHINA fixes the output regardless of the device locale.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
	}

	public static String getCurrentTime() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}

	/** 11 位手机号，以 1 开头，第二位为 3-9 */
	public static boolean checkMobileNumber(String mobile) {
		return mobile != null && MOBILE.matcher(mobile).matches();
	}

	/** 设备号，取不到时用 ANDROID_ID */
	@SuppressWarnings("deprecation")
	public static String getIMEI(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (Exception e) {
			// 没有读取电话状态的权限
		}
		// A null or empty id from the telephony service falls back to ANDROID_ID; the result is
		// never null, at worst "".
		if (id == null || id.length() == 0) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	public static String getBrandModel() {
		return Build.BRAND + " " + Build.MODEL;
	}

	public static boolean isNetAvaiable(Context context) {
		return NetUtil.hasNetwork(context);
	}

	public static String getClientVersion(Context context) {
		PackageInfo info = packageInfo(context);
		// A failed package lookup gives "" here and 0 from getVersionCode instead of throwing.
		return info == null ? "" : info.versionName;
	}

	public static int getVersionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? 0 : info.versionCode;
	}

	/** 系统类型：1 为 Android */
	public static String getSystemType(Context context) {
		// The context is not used; the value is a constant.
		return "1";
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/** 去掉空格、制表符和换行 */
	public static String replaceBlank(String str) {
		// \s* also matches empty runs, which are replaced with nothing, so every whitespace
		// character is removed: "a b\n" becomes "ab". null gives "".
		return str == null ? "" : str.replaceAll("\\s*|\t|\r|\n", "");
	}

	public static int dipToPx(Context context, float dip) {
		// Uses the same round-to-nearest conversion as ScreenUtils.dp2px.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/** 读取省市区数据 */
	public static List<ProvinceDataRegist> getProvince(Context context) {
		try {
			InputStream in = context.getAssets().open(PROVINCE_FILE);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			// read returns -1 at the end of the stream, which ends the loop; the whole file is
			// buffered before parsing.
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			in.close();
			// Only IOException is caught; a parse exception thrown by fastjson propagates to the
			// caller.
			return JSON.parseArray(out.toString("UTF-8"), ProvinceDataRegist.class);
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
}
