/*
 * Issues three venue requests. The detail GET fills BaseManager's shared params, while the two
 * POSTs each build a fresh local RequestParams. Every request computes FKEY from its first
 * identifier argument.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.http.RequestParams;
import com.zenredor.sport.util.FKEYUtil;

public class AllVenueDeta extends BaseManager {

	public AllVenueDeta(Context mContext) {
		super(mContext);
	}

	/**
	 * 获取场馆详情接口
	 * 
	 * @param url
	 * @param venue_venue_id
	 * @param user_id
	 * @param sport_item_id
	 * @param signstatus
	 * @param jsonHttpResponseHandler
	 */
	public void getAllVenueDeta(String url, String venue_venue_id, String user_id,
			int sport_item_id, String signstatus,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// The shared params object is reused by every call on this instance, and it exists only if
		// a network was present at construction.
		if (params != null) {
			params.add("FKEY", FKEYUtil.obtainFKEY(venue_venue_id));
			params.add("venue_venue_id", venue_venue_id);
			params.add("user_id", user_id);
			params.add("sport_item_id", "" + sport_item_id);
			params.add("signstatus", signstatus);
			client.get(url, params, jsonHttpResponseHandler);
		}
	}

	/**
	 * 添加场馆好友
	 * 
	 * @param url
	 * @param userId
	 * @param venueId
	 * @param friendId
	 * @param jsonHttpResponseHandler
	 */

	public void insertBVenueFriend(String url, String userId, String venueId,
			String friendId, AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// This local params shadows the inherited field, so the body holds just these four keys
		// and is built even offline; only the post waits on client.
		RequestParams params = new RequestParams();
		params.put("userId", userId);
		params.put("FKEY", FKEYUtil.obtainFKEY(userId));
		params.put("venueId", venueId);
		params.put("friendId", friendId);
		if (client != null) {
			client.post(url, params, jsonHttpResponseHandler);
		}
	}

	/**
	 * Posts a lookup of a venue's customer service information keyed by ddhid and venueId, using
	 * the same local-params pattern as insertBVenueFriend.
	 */
	public void findVenueCustomServiceInfos(String url, String ddhid,
			String venueId, AsyncHttpResponseHandler jsonHttpResponseHandler) {
		RequestParams params = new RequestParams();
		params.put("ddhid", ddhid);
		params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
		params.put("venueId", venueId);
		if (client != null) {
			client.post(url, params, jsonHttpResponseHandler);
		}
	}

}
