/*
 * Fetches the current user's favourites by GET. It always asks for page 1 with 100 entries and
 * uses the static BaseActivity.ddhid both as the user id and as the FKEY source.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class MyCollectionManager extends BaseManager {

	public MyCollectionManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取我的收藏
	 * 
	 * @param url
	 * @param jsonHttpResponseHandler
	 */
	public void getAllMyCollections(String url,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// Skipped when offline, since params is null then.
		if (params != null) {
			params.add("FKEY", FKEYUtil.obtainFKEY(BaseActivity.ddhid));
			params.add("user_id", BaseActivity.ddhid);
			params.add("currentPage", "1");
			params.add("showCount", "100");
			client.get(url, params, jsonHttpResponseHandler);
		}
	}
}
