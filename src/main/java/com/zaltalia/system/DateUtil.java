/*
 * Date helpers built on SimpleDateFormat and Calendar. They format and parse with a given pattern,
 * shift by days, unwrap a millisecond wrapper string, and turn a past time into short Chinese
 * labels relative to now. toDate never throws; on a parse failure it returns the current time, so
 * callers always get a Date. Each call builds its own SimpleDateFormat, so no formatter is shared
 * between threads.
 */
package com.zaltalia.system;

import android.annotation.SuppressLint;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@SuppressLint("SimpleDateFormat")
public class DateUtil {
	/**
	 * 返回第二天的日期,*/
	public static Date nextDate(Date date, String format) {
		// Adds 24 hours in milliseconds, then formats and reparses with format, which drops the
		// fields the pattern leaves out. With yyyy-MM-dd the result is midnight of the next day.
		long t = date.getTime() + 86400000;
		Date nextdate = new Date(t);
		return toDate(toString(nextdate, format), format);
	}

	/**
	 * 格式化时间。
	 * @param date 操作对象。
	 * @param format 日期格式。
	 * @return 日期字符串格式的日期。
	 */
	public static String toString(Date date, String format) {
		DateFormat df = new SimpleDateFormat(format);
		return df.format(date);
	}

	/**
	 * 将指定日期格式的字符串，转为日期对象。
	 * @param dateString 日期字符串。
	 * @param format 日期字符串格式。
	 * @return Date 日期对象
	 */
	public static Date toDate(String dateString, String format) {
		DateFormat df = new SimpleDateFormat(format);
		Date date;
		try {
			date = df.parse(dateString);
		} catch (ParseException e) {
			e.printStackTrace();
			// Unparseable input yields the current time instead of null.
			date = new Date();
		}
		return date;
	}
	/**
	 * 当前日期。
	 * @param format 日期格式。
	 * @return String 日期字符串
	 */
	public static String newDate(String format) {
		DateFormat df = new SimpleDateFormat(format);
		return df.format(new Date());
	}
	/**
	 * 用Java.util.Calendar类来计算指定天数前或后的日期。
	 * @param date 日期对象。
	 * @param day 天数
	 * @return Date 天数前或者后的日期对象
	 */
	public static Date add(Date date, int day) {
		Calendar calendar = new GregorianCalendar();
		calendar.setTime(date);
		// Calendar.add carries into month and year as needed; a negative day moves backwards.
		calendar.add(Calendar.DATE, day);// 正数往后推,负数往前移动
		return calendar.getTime();
	}

	/**
	 * 格式化日期，将"/Date(毫秒数+0800)/"格式的字符串转为指定格式。
	 * @param date 要转换的日期字符串。
	 * @param format 目标日期格式。
	 */
	public static String formatDate(String date, String format) {
		// Strips the leading "/Date(" and a literal "+0800)/", then reads the rest as epoch
		// milliseconds. Any other offset leaves text behind, and parseLong throws
		// NumberFormatException.
		date = date.replaceAll("/Date\\(", "");
		date = date.replaceAll("\\+0800\\)/", "");
		return DateUtil.toString(new Date(Long.parseLong(date)), format);
	}

	/**
	 * 计算距离今天结束的天数：超过3天显示日期，1到3天显示"N天前"，否则显示时分。
	 * @param last
	 * @return
	 */
	public static String countTimeByMin(Date last) {

		// Measures back from the next midnight, not from now, so every time from today counts as
		// under one day. For example, 20:00 yesterday is 28 hours before that midnight, so day is
		// 1 and the label is "1天前".
		Date current = nextDate(toDate(newDate("yyyy-MM-dd"), "yyyy-MM-dd"), "yyyy-MM-dd");
		String s = "";
		try {
			StringBuffer sb = new StringBuffer();
			// Minutes, hours and days are each cut down by integer division. Day 0 shows HH:mm, 1
			// to 3 shows N天前, and more than 3 shows MM-dd HH:mm.
			long total_minute = (current.getTime() - last.getTime()) / 60000;
			int hour = (int) total_minute / 60;
			int day = hour / 24;
			if (day > 3) {
				sb.append(toString(last, "MM-dd HH:mm"));
			} else {
				if (day != 0)
					sb.append(day + "天前");
				else
					sb.append(toString(last, "HH:mm"));
			}
			s = sb.toString();
		} catch (Exception e) {

		}

		return s;
	}

	public static String countTimeByMinToNews(Date last) {

		// Both sides are cut to midnight, so day is the number of calendar days between them.
		// Math.round makes 23 or 25 hours, from a daylight-saving change, still count as 1 day.
		Date current = toDate(newDate("yyyy-MM-dd"), "yyyy-MM-dd");
		Date lastTemp;
		try {
			lastTemp = DataTransferTool.toDate(DataTransferTool.toDateDisplay(last));
		} catch (ParseException e1) {
			// If the DataTransferTool round trip throws ParseException, the original last is used.
			lastTemp = last;
			e1.printStackTrace();
		}
		String s = "";
		try {
			StringBuffer sb = new StringBuffer();
			long total_minute = (current.getTime() - toDate(toString(lastTemp, "yyyy-MM-dd"), "yyyy-MM-dd").getTime()) / 60000;
			int hour = (int) total_minute / 60;
			int day = Math.round(hour / 24f);
			// 默认拿当前系统日期

			Calendar c = Calendar.getInstance();
			c.setTime(new Date(System.currentTimeMillis()));
			// 但在中文环境中，一周的第一天不是从星期日开始，而
			// 是从星期一开始，所以必须对 日期做以下调整
			int nowWeekday = c.get(Calendar.DAY_OF_WEEK);
			if (nowWeekday == 1) {
				nowWeekday = 7;
			} else {
				nowWeekday--;
			}
			// If last falls before this week's Monday, nowWeekday - day is at most 0 and the full
			// date is shown. The same day, or later, shows HH:mm. Otherwise the weekday of last is
			// shown: on Thursday (4), something two days ago gives 4 - 2 = 2, so 星期二.
			if (nowWeekday - day <= 0) {
				sb.append(toString(last, "yyyy-MM-dd HH:mm"));
			} else if (day <= 0) {
				sb.append(toString(last, "HH:mm"));
			} else if (nowWeekday - day > 0 && nowWeekday - day < 7) {
				String weekDay = null;
				switch (nowWeekday - day) {
				case 1:
					weekDay = "一";
					break;
				case 2:
					weekDay = "二";
					break;
				case 3:
					weekDay = "三";
					break;
				case 4:
					weekDay = "四";
					break;
				case 5:
					weekDay = "五";
					break;
				case 6:
					weekDay = "六";
					break;
				}
				sb.append("星期" + weekDay);
			}
			s = sb.toString();
		} catch (Exception e) {

		}

		return s;
	}

	/**
	 * 计算两个时间相差的天数：超过3天显示完整日期，1到3天显示"N天前"，否则显示时分。
	 * @param current
	 * @param last
	 * @return
	 */
	public static String countTimeByMin(Date current, Date last) {

		String s = "";
		try {
			StringBuffer sb = new StringBuffer();
			long total_minute = (current.getTime() - last.getTime()) / 60000;
			int hour = (int) total_minute / 60;
			int day = hour / 24;
			if (day > 3) {
				sb.append(toString(last, "yyyy-MM-dd HH:mm"));
			} else {
				if (day != 0)
					sb.append(day + "天前");
				else
					sb.append(toString(last, "HH:mm"));
			}
			s = sb.toString();
		} catch (Exception e) {

		}
		return s;
	}
}
