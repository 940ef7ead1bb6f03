/*
 * Fetches one order's details by GET. The order number is both the FKEY source and a parameter,
 * sent alongside the user id.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class OrderDetailManager extends BaseManager {

	public OrderDetailManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取订单详情
	 * 
	 * @param url
	 * @param user_id
	 * @param uoi_number
	 * @param jsonHttpResponseHandler
	 */
	public void getOrderDeail(String url, String user_id, String uoi_number,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// Nothing is sent without a network at construction, since params is then null.
		if (params != null) {
			params.add("FKEY", FKEYUtil.obtainFKEY(uoi_number));
			params.add("user_id", user_id);
			params.add("uoi_number", uoi_number);
			client.get(url, params, jsonHttpResponseHandler);
		}
	}
}
