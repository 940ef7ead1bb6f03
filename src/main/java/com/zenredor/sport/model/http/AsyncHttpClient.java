package com.zenredor.sport.model.http;

import org.apache.http.params.HttpConnectionParams;

/**
 * loopj 客户端，加上单独的读取超时设置
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/** 读取超时（毫秒） */
	public void setResponseTimeout(int timeout) {
		HttpConnectionParams.setSoTimeout(getHttpClient().getParams(), timeout);
	}
}
