/*
 * Requests booking information for one venue product on a given date, sent as a GET with the
 * inherited params and client.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

/**
 * 场地预订信息请求
 * 
 */
public class PlaceSelectManager extends BaseManager {

	public PlaceSelectManager(Context mContext) {
		super(mContext);
	}

	public void getBookInfos(String uri,int venue_product_id ,String date,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			// The int venue_product_id itself is passed to obtainFKEY, while the id is sent as
			// text, e.g. 12 becomes "12".
			params.add("FKEY", FKEYUtil.obtainFKEY(venue_product_id));
			params.add("venue_product_id", ""+venue_product_id);
			// user_id comes from the static BaseActivity.ddhid, not from an argument.
			params.add("user_id", BaseActivity.ddhid);
			params.add("date", date);
			client.get(uri, params, asyncHttpResponseHandler);
		}
	}

}
