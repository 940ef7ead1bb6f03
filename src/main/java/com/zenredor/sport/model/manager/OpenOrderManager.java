/*
 * Fetches a single order by its id with a GET, keying FKEY on the user id and reusing
 * BaseManager's shared params and client.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class OpenOrderManager extends BaseManager {

	public OpenOrderManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 根据订单ID请求订单
	 * 
	 * @param url
	 * @param user_id
	 * @param user_order_id
	 * @param jsonHttpResponseHandler
	 */
	public void userOrder(String url, String user_id, String user_order_id,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// Both fields are null when no network was found at construction, and then nothing is
		// sent.
		if (params != null) {
			params.add("FKEY", FKEYUtil.obtainFKEY(user_id));
			params.add("user_id", user_id);
			params.add("user_order_id", user_order_id);
			client.get(url, params, jsonHttpResponseHandler);
		}
	}
}
