/*
 * Holds one static async HTTP client and one lazily created RequestClient. getInstance creates the
 * client and sets its timeout; the static get and post helpers use that client, so getInstance
 * must run before them. get prefixes paths with the server base URL, while post sends its URL
 * unchanged, and cancel aborts requests tied to the stored context.
 */
package com.zenredor.sport.framework;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.UrlDataUtil;

public class RequestClient {
	public static String DOWON_LOAD_URL = "";
	private static AsyncHttpClient client;
	private static RequestClient requestClient;

	public static final String BASE_URL = UrlDataUtil.serverPath_base;// 远程服务执行路径

	/**
	 * Only the first call's context is kept; later calls return the same instance and ignore their
	 * context.
	 */
	public static RequestClient getClient(Context mContext) {
		if (requestClient == null) {
			requestClient = new RequestClient(mContext);
		}
		return requestClient;

	}

	public RequestClient(Context mContext) {
		this.mContext = mContext;
	}

	private Context mContext;

	public static AsyncHttpClient getInstance(Context context) {
		if (client == null) {
			client = new AsyncHttpClient();
		}
		// 120000 ms is two minutes, reapplied on every getInstance call.
		client.setTimeout(120000);

		return client;
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), params, responseHandler);
	}

	public static void get(String url, AsyncHttpResponseHandler responseHandler) {
		client.get(getAbsoluteUrl(url), responseHandler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
		Logger.e("URL", url);
		client.post(url, params, responseHandler);
	}

	private static String getAbsoluteUrl(String relativeUrl) {
		Logger.d("URL", BASE_URL + relativeUrl);
		// A relative path such as the city-list path is appended to the base, giving an absolute
		// URL.
		return UrlDataUtil.serverPath_base + relativeUrl;
	}

	/**
	 * 取消该Context中的所有request操作
	 */
	public void cancel() {
		client.cancelRequests(mContext, true);
	}

	public static <H, F> void downLoadFile(String params,
			F fileAsyncHttpResponseHandler) {

	}

}
