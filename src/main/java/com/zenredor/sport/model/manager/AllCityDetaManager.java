/*
 * Requests the city list by GET and submits an activity vote by POST, both through BaseManager's
 * shared params and client. Each request computes its FKEY from its first business argument.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

public class AllCityDetaManager extends BaseManager {

	public AllCityDetaManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 得到所有城市
	 * 
	 * @param url
	 * @param datelong
	 * @param jsonHttpResponseHandler
	 */

	public void getAllCityDeta(String url, int datelong,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			// FKEY uses the integer overload of obtainFKEY, and datelong is then sent as decimal
			// text.
			params.put("FKEY", FKEYUtil.obtainFKEY(datelong));
			params.put("datelong", "" + datelong);
			client.get(url, params, jsonHttpResponseHandler);
		}

	}

	/**
	 * 
	 * 投票
	 */

	public void reportActivityVote(String url, String ddhid, String playerId,
			String content, AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("playerId", playerId);
			// Only the vote content is encoded; ddhid and playerId go as plain text.
			params.put("content", Base64Util.encode_encode(content));
			client.post(url, params, jsonHttpResponseHandler);
		}

	}

}
