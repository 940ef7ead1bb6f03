/*
 * Formats and parses dates with one minute-precision pattern, using a new formatter on every call.
 */
package com.zaltalia.system;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期与显示字符串之间的转换，精确到分钟("yyyy-MM-dd HH:mm")。
 */
@SuppressLint("SimpleDateFormat")
public class DataTransferTool {

	private static final String DISPLAY = "yyyy-MM-dd HH:mm";

	public static String toDateDisplay(Date date) {
		// A new SimpleDateFormat per call, because instances are not thread-safe, and it uses the
		// default time zone and locale.
		return new SimpleDateFormat(DISPLAY).format(date);
	}

	public static Date toDate(String display) throws ParseException {
		// Seconds come back as zero, and text that does not match the pattern throws
		// ParseException.
		return new SimpleDateFormat(DISPLAY).parse(display);
	}
}
