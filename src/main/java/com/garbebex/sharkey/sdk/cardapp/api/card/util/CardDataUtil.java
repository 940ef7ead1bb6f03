/*
 * Static helpers that turn hex and digit strings into display text: cent amounts as two-decimal
 * strings, 8-digit hex second counts as dates, and a 5A value pulled from TLV data. There are also
 * helpers for padding, splitting, thousands grouping and incrementing. Both date formatters go
 * through decodeDateTime and padTwoDigits and index its array with the YEAR to SECOND constants.
 * No state is kept; each method works only on its arguments.
 */
package com.garbebex.sharkey.sdk.cardapp.api.card.util;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class CardDataUtil {

	/**
	 * These are indexes into the array from decodeDateTime; slot 6 of that array is never written
	 * and stays -1.
	 */
	private static final int YEAR = 0;
	private static final int MONTH = 1;
	private static final int DAY = 2;
	private static final int HOUR = 3;
	private static final int MINUTE = 4;
	private static final int SECOND = 5;

	/**
	 * 金额乘以100后转成8位hex，不足8位左补0，否则返回空串
	 * 
	 * @param value
	 * @return
	 */
	public static String toPaddedHex(int value) {
		// For example, 5 becomes 500, hex "1f4", padded to "000001f4". A negative product gives an
		// 8-character hex string and so falls through to the empty return.
		String str = String.valueOf(Integer
				.toHexString(value * 100));
		String buqi = "";
		if (str.length() < 8) {
			for (int i = 0; i < (8 - str.length()); i++) {
				buqi += "0";
			}
			return buqi + str;
		}
		return buqi;
	}

	/**
	 * hex转10进制ascall
	 * 
	 * @param str
	 *            例如：000001F4
	 * @return 返回例如：500
	 */
	public static String hexToDecimalString(String str) {

		return String.valueOf(Long.valueOf(str, 16));
	}

	/**
	 * hex字符串转long
	 * 
	 * @param str
	 * @return
	 */
	public static long hexToLong(String str) {
		return Long.valueOf(str, 16);
	}

	/**
	 * A decimal point goes before the last two characters: "5" gives "0.05", "50" gives "0.50" and
	 * "1234" gives "12.34". A null argument throws NullPointerException.
	 */
	public static String centsStringToYuan(String centStr) {
		String yuanStr = null;
		if (centStr.length() == 0) {
			yuanStr = "0.00";
		} else if (centStr.length() == 1) {
			yuanStr = "0.0" + centStr;
		} else if (centStr.length() == 2) {
			yuanStr = "0." + centStr;
		} else {
			String s = centStr.substring(0, centStr.length() - 2);
			String s1 = centStr.substring(centStr.length() - 2);
			yuanStr = s + "." + s1;
		}
		return yuanStr;
	}

	public static String centsToYuan(long cents) {
		String str = String.valueOf(cents);
		String yuanStr = null;
		if (cents >= 0) {
			if (str.length() == 0) {
				yuanStr = "0.00";
			} else if (str.length() == 1) {
				yuanStr = "0.0" + cents;
			} else if (str.length() == 2) {
				yuanStr = "0." + cents;
			} else {
				String s = str.substring(0, str.length() - 2);
				String s1 = str.substring(str.length() - 2);
				yuanStr = s + "." + s1;
			}
		} else {
			// For negatives, str includes the minus sign, so a length of 2 means one digit. So -5
			// gives "-0.05", -50 gives "-0.50", and -1234 splits into "-12" and "34" to give
			// "-12.34".
			if (str.length() == 2) {
				yuanStr = "-0.0" + -cents;
			} else if (str.length() == 3) {
				yuanStr = "-0." + -cents;
			} else {
				String s = str.substring(0, str.length() - 2);
				String s1 = str.substring(str.length() - 2);
				yuanStr = s + "." + s1;
			}
		}

		return yuanStr;
	}

	/**
	 * 按固定长度切分字符串，不足一段的尾部丢弃
	 * 
	 * @param str
	 * @param lenth
	 *            每段长度
	 * @return
	 */
	public static List<String> splitFixedLength(String str, int lenth) {
		int start = 0;
		int end = lenth;
		List<String> array = new ArrayList<String>();
		// Only whole segments are taken: "abcdefg" with 3 gives ["abc", "def"]. A length of 0
		// throws ArithmeticException from the division.
		for (int i = 0; i < str.length() / lenth; i++) {
			array.add(str.substring(start, end));
			start = start + lenth;
			end = end + lenth;
		}
		return array;
	}

	/**
	 * 把1各字符转换成两个字符，一般用于年月日。
	 * 
	 * @param value
	 * @return 例如：传入参数value=1返回值01
	 */
	public static String padTwoDigits(int value) {
		// Only a one-character result gets a leading zero: 7 gives "07", while -5 and 123 come
		// back unchanged.
		String padded = String.valueOf(value);
		if (padded == null || padded.length() == 0) {
			padded = "00";
		} else if (padded.length() == 1) {
			padded = "0" + padded;
		}
		return padded;
	}

	/**
	 * 用0x1000000减去hex值，返回十进制字符串
	 * 
	 * @param hex
	 * @return
	 */
	public static String invertHex24(String hex) {

		long number = Long.valueOf(hex, 16);
		// For example, "FFFFFF" gives "1" and "000001" gives "16777215"; inputs above FFFFFF give
		// a negative result.
		number = 0x1000000 - number;

		return String.valueOf(number);
	}

	public static String formatDateTimeDotted(String hexDateTime) {
		String strTime = "";
		if (hexDateTime == null || hexDateTime.length() != 8) {
			return strTime;
		}
		// Gives year.MM.dd HH:mm with the seconds dropped; any input that is not exactly 8
		// characters yields an empty string.
		int[] parts = decodeDateTime(hexDateTime);
		strTime = parts[YEAR] + "." + padTwoDigits(parts[MONTH]) + "."
				+ padTwoDigits(parts[DAY]) + " "
				+ padTwoDigits(parts[HOUR]) + ":"
				+ padTwoDigits(parts[MINUTE]);
		return strTime;
	}

	/**
	 * 把8位的hex转成年月日时分秒
	 * 
	 * @return
	 */
	public static String formatDateTimeCompact(String hexDateTime) {
		String strTime = "";
		if (hexDateTime == null || hexDateTime.length() != 8) {
			return strTime;
		}
		int[] parts = decodeDateTime(hexDateTime);
		// Gives yyyyMMddHHmmss, for example "19950102000000" from "00015180", and also prints the
		// result to standard output.
		strTime = parts[YEAR] + padTwoDigits(parts[MONTH])
				+ padTwoDigits(parts[DAY])
				+ padTwoDigits(parts[HOUR])
				+ padTwoDigits(parts[MINUTE])
				+ padTwoDigits(parts[SECOND]);
		System.out.println("strTime:" + strTime);
		return strTime;
	}

	/**
	 * 把8位的hex(自1995年起的秒数)转换成年月日时分秒数组
	 * 
	 * @return
	 */
	public static int[] decodeDateTime(String dateTime) {

		int[] parts = { -1, -1, -1, -1, -1, -1, -1 };
		// The value counts seconds: whole days give the day index, and the remainders give hour,
		// minute and second. Integer.parseInt rejects 8-digit values above 7FFFFFFF with
		// NumberFormatException.
		int day = Integer.parseInt(dateTime.trim(), 16) / 3600 / 24;

		parts[HOUR] = Integer.parseInt(dateTime.trim(), 16) / 3600 % 24;
		parts[MINUTE] = (Integer.parseInt(dateTime.trim(), 16) / 60) % 60;
		parts[SECOND] = Integer.parseInt(dateTime.trim(), 16) % 60;
		String string = Integer.toHexString(day);
		// Adding 1 makes the day 1-based, so 0 seconds falls on day 1.
		day = Integer.parseInt(string, 16) + 1;

		int[] months = { 31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31 };
		int year = 1995;

		// Every year divisible by 4 counts as 366 days, and whole years are peeled off until the
		// day fits. For example, "00015180" is 86400 seconds, day index 1, day 2, so the year
		// stays 1995.
		while ((day > 365 && year % 4 != 0) || (day > 366 && year % 4 == 0)) {
			if (year % 4 != 0) {
				day -= 365;
			} else {
				day -= 366;
			}
			year++;
		}
		parts[YEAR] = year;
		int month = 1;
		// Month lengths are subtracted until the day fits, with February counted as 29 in years
		// divisible by 4; the example ends as month 1, day 2.
		for (int i = 0; i < 12; i++) {
			if ((year % 4 != 0 && day > months[i])
					|| (year % 4 == 0 && i != 1 && day > months[i])
					|| (year % 4 == 0 && i == 1 && day > 29)) {
				if (year % 4 == 0 && i == 1) {
					day -= 29;
				} else {
					day -= months[i];
				}
				month++;
			} else {
				break;
			}
		}

		parts[MONTH] = month;
		parts[DAY] = day;
		return parts;
	}

	/**
	 * 提取tlv编码中5A标签的value(去掉最后一位)
	 * 
	 * @param tlv
	 * @return
	 */
	public static String extractTlvValue(String tlv) {
		int len = 0;
		String result = "";
		// Expects a 70 tag in the first two hex characters and its one-byte length in the next
		// two. Without a 70 tag, len stays 0 and data is empty, so the result is empty.
		int index = 4;
		if (tlv.length() > 4) {

			if ("70".equals(tlv.substring(0, 2))) {
				len = Integer.valueOf(tlv.substring(2, 4), 16);
			}
			if (tlv.length() >= index + len * 2) {

				String data = tlv.substring(index, index + len * 2);
				int start = 0;
				len = 0;

				// 按字节查找5A标签
				for (int i = 0; i < data.length() - 4; i += 2) {
					if ("5A".equalsIgnoreCase(data.substring(i, i + 2))) {
						start = i + 4;
						len = Integer.valueOf(data.substring(i + 2, i + 4), 16);
						break;
					}
				}
				if (len > 0 && data.length() > (start + len)) {
					// For example, "70055A0312345F" has data "5A0312345F". The 5A at 0 gives start
					// 4 and len 3, so the value is "12345F", and dropping the last character gives
					// "12345".
					result = data.substring(start, start + len * 2);
					result = result.substring(0, result.length() - 1);
				}
			}
		}
		return result;
	}

	/**
	 * 数字每三位加一个逗号
	 * 
	 * @param strAmount
	 * @return
	 */
	public static String addThousandSeparators(String strAmount) {

		// Groups from the right, so "1234567" gives "1,234,567". Strings that
		// StringUtils.isNumeric rejects, such as null, empty, signed or decimal ones, come back
		// unchanged.
		if (StringUtils.isNumeric(strAmount)) {
			String s = "";
			while (strAmount.length() > 3) {
				s = "," + strAmount.substring(strAmount.length() - 3) + s;
				strAmount = strAmount.substring(0,
						strAmount.length() - 3);
			}
			strAmount += s;
		}
		return strAmount;
	}

	/**
	 * 数字加1
	 * 
	 * @param cityCode
	 * @return
	 */
	public static String incrementNumeric(String cityCode) {
		if (StringUtils.isNumeric(cityCode)) {
			// "41" gives "42"; a digit string beyond int range throws NumberFormatException from
			// parseInt.
			cityCode = String.valueOf(Integer.parseInt(cityCode) + 1);
		}
		return cityCode;
	}
}
