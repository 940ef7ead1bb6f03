/*
 * Formats the current date shifted by day minus one days as yyyy-MM-dd. A value of 0 gives
 * yesterday, and shifts across a month or year end roll over through Calendar.
 */
package com.zenredor.sport.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 取日期文字 yyyy-MM-dd
 */
public class DateObtainUtil {

	private DateObtainUtil() {
	}

	/**
	 * 第 day 天的日期：1 为今天，2 为明天，依此类推
	 */
	public static String obtainDate(int day) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, day - 1);
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(calendar.getTime());
	}
}
