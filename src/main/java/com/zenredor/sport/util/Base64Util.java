/*
 * Applies Android Base64 with NO_WRAP twice, so the result never contains line breaks. Encoding
 * starts from the UTF-8 bytes of the text, with null treated as empty, and decoding reverses both
 * passes back to a UTF-8 string. A 3-byte input grows to 4 characters after the first pass and to
 * 8 after the second.
 */
package com.zenredor.sport.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/**
 * 请求参数的编码：encode_encode 为两次 Base64，decode_decode 为两次解码
 */
public class Base64Util {

	public static String encode_encode(String text) {
		return encode(encode(bytes(text)).getBytes());
	}

	public static String decode_decode(String text) {
		try {
			return new String(decode(new String(decode(text))), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}

	private static String encode(byte[] data) {
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

	private static byte[] bytes(String text) {
		try {
			return (text == null ? "" : text).getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
