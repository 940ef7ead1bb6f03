/*
 * Fetches the user's orders filtered by a status code, one page at a time, through a GET with
 * BaseManager's shared params.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class MyOrderReadManager extends BaseManager {

	public MyOrderReadManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 根据状态请求订单
	 * 
	 * @param url
	 * @param user_id
	 * @param uoi_order_status
	 * @param currentPage
	 * @param jsonHttpResponseHandler
	 */
	public void userOrder(String url, String user_id, int uoi_order_status,
			int currentPage,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(user_id));
			params.put("user_id", user_id);
			params.put("uoi_order_status", "" + uoi_order_status);
			params.put("currentPage", "" + currentPage);
			// Page size is fixed at 100, while the caller chooses the page number.
			params.put("showCount", "100");
			client.get(url, params, jsonHttpResponseHandler);
		}
	}
}
