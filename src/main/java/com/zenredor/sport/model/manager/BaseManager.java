/*
 * Base for the request managers. The constructor calls base(), which creates the client and one
 * reusable params object only when a network is present, and cancel() stops requests tied to this
 * context.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpClient;
import com.zenredor.sport.model.http.RequestParams;
import com.zenredor.sport.util.NetUtil;

public class BaseManager {

	protected AsyncHttpClient client;

	protected RequestParams params;

	Context mContext;

	public BaseManager(Context mContext) {
		this.mContext = mContext;
		base();
	}

	/**
	 * 初始化client，无网络时client与params保持为null
	 * @return
	 */
	public AsyncHttpClient base() {
		// Without a network both fields stay null, which is why subclasses check them before
		// sending.
		if (NetUtil.hasNetwork(mContext)) {
			params = new RequestParams();
			client = new AsyncHttpClient();
			client.setTimeout(30000);
            client.setResponseTimeout(30000);

		}
		return client;
	}




	/**
	 * 取消请求
	 */
	public void cancel() {
		if (null != client) {
			client.cancelRequests(mContext, true);
		}
	}
	
	

}
