/*
 * Fetches one venue product's details by GET. FKEY is keyed on the product id, and the caller's
 * user id and sign status are sent with it.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class AllProductDetaManager extends BaseManager {

	public AllProductDetaManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 得到产品详情
	 * 
	 * @param url
	 * @param signstatus
	 * @param venue_product_id
	 * @param user_id
	 * @param jsonHttpResponseHandler
	 */

	public void getAllProductDeta(String url, String signstatus,
			int venue_product_id, String user_id,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// Nothing is sent when no network was detected at construction, because params and client
		// are then null.
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(venue_product_id));
			params.put("venue_product_id", "" + venue_product_id);
			params.put("user_id", user_id);
			params.put("signstatus", signstatus);
			client.get(url, params, jsonHttpResponseHandler);
		}

	}

}
