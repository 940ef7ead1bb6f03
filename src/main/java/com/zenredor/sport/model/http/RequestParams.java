/*
 * Adds int and long overloads that put the number's decimal text; for example, put("page", 2)
 * sends "2".
 */
package com.zenredor.sport.model.http;

/**
 * loopj 请求参数
 */
public class RequestParams extends com.loopj.android.http.RequestParams {

	/** 数字参数按文本发送（loopj 1.4.4 的 put(String, Object) 不把它放进请求） */
	public void put(String key, int value) {
		super.put(key, String.valueOf(value));
	}

	public void put(String key, long value) {
		super.put(key, String.valueOf(value));
	}
}
