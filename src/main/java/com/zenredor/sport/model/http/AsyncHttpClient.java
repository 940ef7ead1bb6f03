/*
 * Extends the loopj client in two ways: a read-timeout setter and a per-request HttpContext. The
 * timeout is written into the shared client parameters, so it applies to every request the client
 * sends after the call. Every request passes through sendRequest, which swaps in a new context.
 */
package com.zenredor.sport.model.http;

import android.content.Context;

import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.ResponseHandlerInterface;

import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;

/**
 * loopj 客户端，加上单独的读取超时设置；每个请求用自己的 HttpContext
 */
public class AsyncHttpClient extends com.loopj.android.http.AsyncHttpClient {

	/** 读取超时（毫秒） */
	public void setResponseTimeout(int timeout) {
		// Sets the socket timeout, which is the longest wait for data on an open connection and is
		// separate from the connect timeout.
		HttpConnectionParams.setSoTimeout(getHttpClient().getParams(), timeout);
	}

	/**
	 * 每个请求用自己的 HttpContext：loopj 让同一客户端的请求共用一个，httpclient 4.5 从中读取当前连接，
	 * 同时发出的两个请求会拿到对方已释放的连接而失败（Connection has been shut down）
	 */
	@Override
	protected RequestHandle sendRequest(DefaultHttpClient client, HttpContext httpContext, HttpUriRequest uriRequest,
			String contentType, ResponseHandlerInterface responseHandler, Context context) {
		// The shared context passed in is ignored; each call builds a new thread-safe context.
		return super.sendRequest(client, new SyncBasicHttpContext(new BasicHttpContext()), uriRequest, contentType,
				responseHandler, context);
	}
}
