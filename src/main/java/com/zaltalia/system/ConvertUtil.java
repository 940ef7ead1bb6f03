/*
 * Converts values between types. It maps wrapper classes to SQLite column types or primitives,
 * coerces any object to a requested class, supplies defaults for missing input, and double-encodes
 * URL strings. convert is the hub: it returns an object that is already assignable as is.
 * Otherwise it renders the object as a string with stringConvert and parses that, and null or ""
 * go to nullConvert.
 */
package com.zaltalia.system;

import android.annotation.SuppressLint;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Date;

@SuppressLint("UseValueOf")
public class ConvertUtil {
	
	/**
	 * Integer maps to integer; every other class, including Long and Double, maps to varchar.
	 */
	public static String sqliteConvert(Class<?> clazz){
		String column = "varchar";
		if (clazz == Integer.class) {
			column = "integer";									
		} 
		if (clazz == String.class) {
			column = "varchar";			
		}
		return column;
	}
	
	/**
	 * Only the five listed wrappers change; any other class, such as Short or String, is returned
	 * as given.
	 */
	public static Class<?> simpleConvert(Class<?> clazz){
		if (clazz == Integer.class) {
			clazz = int.class;									
		} 
		if (clazz == Float.class) {
			clazz = float.class;			
		} 
		if (clazz == Long.class) {
			clazz = long.class;			
		} 
		if (clazz == Double.class) {
			clazz = double.class;			
		}
		if (clazz == Boolean.class) {
			clazz = boolean.class;			
		}
		
		return clazz;
	}
	
	@SuppressWarnings("unchecked")
	public static <E>E convert(Object obj,Class<E> clazz){
		// Both null and the empty string take the default path, so convert("", Integer.class)
		// gives 0 instead of a parse error.
		if(obj!=null && !obj.equals("")){	
			if(obj.getClass() == clazz||clazz.isAssignableFrom(obj.getClass())){
				return (E) obj;	
			}else{
				String temp = stringConvert(obj);
				// Number is served as an Integer, so for Integer or Number the string must be a
				// whole number, or valueOf throws NumberFormatException.
				if (clazz == Integer.class||clazz == Number.class) {			
					return (E) Integer.valueOf(temp);			
				} else if (clazz == Long.class) {
					return (E) Long.valueOf(temp);			
				} else if (clazz == Float.class) {
					return (E) Float.valueOf(temp);			
				} else if (clazz ==  Double.class) {
					return (E) Double.valueOf(temp);			
				} else if (clazz == Date.class){				
					// The pattern is chosen by which separators appear. A string with ':' and '-'
					// reads as yyyy-MM-dd HH:mm:ss, '-' alone as yyyy-MM-dd, and '/' likewise. A
					// string with none of these falls through to the string return below.
					if(temp.indexOf(":")!=-1 && temp.indexOf("-")!=-1){
						return (E) DateUtil.toDate(temp,"yyyy-MM-dd HH:mm:ss");
					}else if(temp.indexOf(":")!=-1 && temp.indexOf("/")!=-1){
						return (E) DateUtil.toDate(temp,"yyyy/MM/dd HH:mm:ss");
					}else if(temp.indexOf(":")==-1 && temp.indexOf("-")!=-1){
						return (E) DateUtil.toDate(temp,"yyyy-MM-dd");
					}else if(temp.indexOf(":")==-1 && temp.indexOf("/")!=-1){
						return (E) DateUtil.toDate(temp,"yyyy/MM/dd");
					}											
				} else if (clazz == Boolean.class){
					return (E) Boolean.valueOf(temp);	
				}
				// any other target type gets the string form
				return (E) temp;
			}
		}else{
			return nullConvert(clazz);
		}
	}
	@SuppressWarnings("unchecked")
	private static <E>E nullConvert(Class<E> clazz){
		if (clazz == String.class) {
			return (E) "";
		} else if (clazz == Integer.class) {
			return (E) new Integer(0);
		} else if (clazz == Long.class) {
			return (E) new Long(0);
		} else if (clazz == Number.class) {
			return (E) new Integer(0);
		} else if (clazz == Float.class) {
			return (E) new Float(0);
		}
		return null;
	}
	
	private static String stringConvert(Object obj){
		if (obj instanceof String) {
			return (String) obj;
		} else if (obj instanceof Date) {
			// Dates are written in yyyy-MM-dd HH:mm:ss, the first pattern convert tries when
			// reading a string back into a Date.
			return DateUtil.toString((Date) obj, "yyyy-MM-dd HH:mm:ss");
		} else if(obj instanceof BigDecimal){
			return ((BigDecimal) obj).toString();
		} else {			
			return String.valueOf(obj);		
		}
	}
	
	/**
	 * URLEncode编码，使用utf-8进行二次编码
	 * @param str
	 * @return
	 */
	public static String encode(String str){
		try {
			// Null is encoded as the empty string. Two passes mean "a b" becomes "a+b" and then
			// "a%2Bb"; on an encoding failure the result is "0".
			if(str == null) str = "";
			str = URLEncoder.encode(URLEncoder.encode(str, "utf-8"), "utf-8");			
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			str = "0";
		}
		return str;
	}
	
	/**
	 * URLDecoder解码，使用utf-8进行二次解码
	 * @param str
	 * @return
	 */
	public static String decode(String str){
		try {
			// Undoes encode by decoding twice, so "a%2Bb" gives "a+b" and then "a b"; on an
			// encoding failure the result is "0".
			str = URLDecoder.decode(URLDecoder.decode(str, "utf-8"),"utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			str = "0";
		}
		return str;
	}
	
	/**
	 * 将iso编码格式转为utf-8
	 * @param str
	 * @return
	 */
	public static String convertISO2UTF8(String str){
		try {
			// Takes the string's ISO-8859-1 bytes and reads them again as UTF-8, which recovers
			// text first decoded with the wrong charset. On failure the input comes back
			// unchanged.
			str = new String(str.getBytes("iso-8859-1"), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		return str;
	}
	
}
