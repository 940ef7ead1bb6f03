/*
 * Both overloads return MD5Util.makeMD5 of the value's text, so 42 and "42" give the same key.
 */
package com.zenredor.sport.util;

/**
 * 请求签名：FKEY 为参与签名的那个参数值的 MD5，服务器用同一个值校验
 */
public class FKEYUtil {

	public static String obtainFKEY(String value) {
		return MD5Util.makeMD5(value);
	}

	public static String obtainFKEY(int value) {
		return obtainFKEY(String.valueOf(value));
	}
}
