/*
 * Gregorian calendar arithmetic on integer year, month and day values, plus two helpers built on
 * Date and Calendar. getWeekDay and getNextDay both rely on isLeapYear. getNextMonth reads only
 * the year and month entries, so it accepts the array getNextDay returns. Months are 1-based in
 * all the integer methods.
 */
package com.zenredor.sport.tools;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 时间工具类
 */
public class DateTools {

	/**
	 * 判断是否闰年
	 */
	public static boolean isLeapYear(int year) {
		boolean result = false;

		// Century years are leap only when divisible by 400, so 1900 gives false and 2000 gives
		// true. Other years need only divisibility by 4, so 2024 gives true.
		if (year % 100 == 0)

			result = (year % 400 == 0) ? true : false;

		else

			result = (year % 4 == 0) ? true : false;

		return result;
	}

	/**
	 * 判断星期
	 */
	public static int getWeekDay(int year, int month, int day) {
		// Each entry holds the cumulative days before that month, with January at index 0 holding
		// 0. The leap table below is one larger from March on. month must be 1 to 12, or the
		// lookup throws.
		int[] daysBeforeMonth = new int[12];
		daysBeforeMonth[1] = 31;
		daysBeforeMonth[2] = 59;
		daysBeforeMonth[3] = 90;
		daysBeforeMonth[4] = 120;
		daysBeforeMonth[5] = 151;
		daysBeforeMonth[6] = 181;
		daysBeforeMonth[7] = 212;
		daysBeforeMonth[8] = 243;
		daysBeforeMonth[9] = 273;
		daysBeforeMonth[10] = 304;
		daysBeforeMonth[11] = 334;

		int[] leapDaysBeforeMonth = new int[12];
		leapDaysBeforeMonth[1] = 31;
		leapDaysBeforeMonth[2] = 60;
		leapDaysBeforeMonth[3] = 91;
		leapDaysBeforeMonth[4] = 121;
		leapDaysBeforeMonth[5] = 152;
		leapDaysBeforeMonth[6] = 182;
		leapDaysBeforeMonth[7] = 213;
		leapDaysBeforeMonth[8] = 244;
		leapDaysBeforeMonth[9] = 274;
		leapDaysBeforeMonth[10] = 305;
		leapDaysBeforeMonth[11] = 335;

		int dayOfYear;
		if (isLeapYear(year)) {
			dayOfYear = leapDaysBeforeMonth[month - 1] + day;
		} else {
			dayOfYear = daysBeforeMonth[month - 1] + day;
		}
		// Counts days from a fixed origin: day of year, plus 365 per earlier year (which is the
		// same as 1 mod 7), plus the leap days before this year. The remainder mod 7 is 0 for
		// Sunday through 6 for Saturday. For 2024-01-01: 1 + 2023 + 505 - 20 + 5 = 2514, and 2514
		// % 7 = 1, which is Monday.
		int weekDay = dayOfYear + (year - 1) + (year - 1) / 4 - (year - 1) / 100
				+ (year - 1) / 400;
		weekDay %= 7;

		return weekDay;
	}

	/**
	 * 获取下一天
	 */
	public static int[] getNextDay(int year, int month, int day) {
		int[] arr = new int[3];
		// Assumes a valid date and returns {year, month, day}. 31 December rolls into the next
		// year, and other month ends roll to the 1st of the next month. February ends on 29 or 28
		// by isLeapYear, so 2023-02-28 gives 2023-03-01 and 2024-02-28 gives 2024-02-29.
		if (day == 31 && month == 12) {
			arr[0] = year + 1;
			arr[1] = 1;
			arr[2] = 1;
		} else if (day == 31
				&& (month == 1 || month == 3 || month == 5 || month == 7
						|| month == 8 || month == 10)) {
			arr[0] = year;
			arr[1] = month + 1;
			arr[2] = 1;
		} else if (day == 30
				&& (month == 4 || month == 6 || month == 9 || month == 11)) {
			arr[0] = year;
			arr[1] = month + 1;
			arr[2] = 1;
		} else if (month == 2) {
			if (isLeapYear(year)) {
				arr[0] = year;
				if (day == 29) {
					arr[1] = 3;
					arr[2] = 1;
				} else {
					arr[1] = 2;
					arr[2] = day + 1;
				}
			} else {
				arr[0] = year;
				if (day == 28) {
					arr[1] = 3;
					arr[2] = 1;
				} else {
					arr[1] = 2;
					arr[2] = day + 1;
				}
			}
		} else {
			arr[0] = year;
			arr[1] = month;
			arr[2] = day + 1;
		}

		return arr;
	}

	/**
	 * 获取下一个月份
	 */
	public static int[] getNextMonth(int[] arr) {
		int[] result = new int[2];
		// Only arr[0] (year) and arr[1] (month) are read, so {2023, 12} gives {2024, 1}.
		if (arr[1] == 12) {
			result[0] = arr[0] + 1;
			result[1] = 1;
		} else {
			result[0] = arr[0];
			result[1] = arr[1] + 1;
		}
		return result;
	}

	/**
	 * 判断两天的差值
	 */
	@SuppressWarnings("deprecation")
	public static int compareDateByDay(Date start, Date end) throws ParseException {
		// Formatting each Date as yyyy-MM-dd and parsing it back drops the time of day. So 23:00
		// on one day to 01:00 the next counts as 1. The result is negative when end is before
		// start.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		Date date1 = sdf.parse((1900 + start.getYear()) + "-"
				+ (1 + start.getMonth()) + "-" + start.getDate());
		Date date2 = sdf.parse((1900 + end.getYear()) + "-"
				+ (1 + end.getMonth()) + "-" + end.getDate());
		long diffMillis = date2.getTime() - date1.getTime();
		return (int) (diffMillis / (1000 * 60 * 60 * 24));
	}

	/**
	 * 获取指定星期的日期
	 * 
	 * @param dayofweek
	 * @return dayofweek：1周一,dayofweek:7周日
	 */
	public static Calendar GetDateByWeekDay(int dayofweek) {
		Calendar c = Calendar.getInstance();
		c.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
		int now_dayofweek = c.get(Calendar.DAY_OF_WEEK);
		// 周日按本周最后一天计算
		if (now_dayofweek == 1) {
			// Calendar numbers Sunday as 1 through Saturday as 7. Mapping Sunday to 8 makes the
			// week run Monday to Sunday.
			now_dayofweek = 8;
		}
		// The offset is the target minus today in the Monday=1 numbering. On a Wednesday (4),
		// asking for Monday (1) adds 1 + 1 - 4 = -2 days. The time of day is kept.
		c.add(Calendar.DATE, dayofweek + 1
				- now_dayofweek);
		return c;
	}
}
