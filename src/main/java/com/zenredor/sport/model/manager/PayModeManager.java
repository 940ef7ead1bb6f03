/*
 * Starts payment for an order by GET, sending its number, the chosen pay type code and the static
 * BaseActivity.ddhid as user id. FKEY comes from the order number.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class PayModeManager extends BaseManager {

	public PayModeManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 开始支付
	 * @param url
	 * @param uoi_number
	 * @param uoi_pay_type
	 * @param jsonHttpResponseHandler
	 */
	public void startPay(String url, String uoi_number, int uoi_pay_type,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// When there was no network at construction, params is null and no request is made.
		if (params != null) {
			params.add("FKEY", FKEYUtil.obtainFKEY(uoi_number));
			params.add("uoi_pay_type", ""+uoi_pay_type);
			params.add("uoi_number", uoi_number);
			params.add("user_id", BaseActivity.ddhid);
			client.get(url, params, jsonHttpResponseHandler);
		}
	}
}
