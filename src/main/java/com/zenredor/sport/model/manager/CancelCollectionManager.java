package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

public class CancelCollectionManager extends BaseManager {

	public CancelCollectionManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 根据third_pk取消收藏
	 * 
	 * @param url
	 * @param uc_third_pk
	 * @param uc_type
	 * @param jsonHttpResponseHandler
	 */
	public void cancelCollectionByUnConllect(String url, int uc_third_pk,
			int uc_type, AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// user_id comes from the static BaseActivity.ddhid, not from a parameter, so it must be
		// set before this call.
		if (params != null) {
			// put replaces values in the shared params, so a second call on one instance sends
			// each key once.
			params.put("FKEY", FKEYUtil.obtainFKEY(uc_third_pk));
			params.put("uc_type", "" + uc_type);
			params.put("user_id", BaseActivity.ddhid);
			params.put("uc_third_pk", "" + uc_third_pk);
			
			client.get(url, params, jsonHttpResponseHandler);
		}

	}

	/**
	 * 根据第三者ID取消收藏
	 * 
	 * @param url
	 * @param uc_third_pk
	 * @param uc_type
	 * @param jsonHttpResponseHandler
	 */
	public void cancelCollectionByUnConllect(String url, String uc_third_pk,
			int uc_type, AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			// Same as the int overload, but the FKEY is derived from the string key.
			params.put("FKEY", FKEYUtil.obtainFKEY(uc_third_pk));
			params.put("uc_type", "" + uc_type);
			params.put("user_id", BaseActivity.ddhid);
			params.put("uc_third_pk", uc_third_pk);
			
			client.get(url, params, jsonHttpResponseHandler);
		}

	}

	/**
	 * 取消收藏
	 * 
	 * @param url
	 * @param user_collect_ids
	 * @param jsonHttpResponseHandler
	 */

	public void cancelCollectionByConllect(String url, int user_collect_ids,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			// The FKEY is taken from the encoded id list, not from the raw id. It must match the
			// user_collect_ids value exactly.
			params.put(
					"FKEY",
					FKEYUtil.obtainFKEY(Base64Util
							.encode_encode(user_collect_ids + ",")));
			// A single id gets a trailing comma before encoding, for example 42 becomes "42,",
			// which matches a list format.
			params.put("user_collect_ids",
					Base64Util.encode_encode(user_collect_ids + ","));
			params.put("user_id", BaseActivity.ddhid);
			client.get(url, params, jsonHttpResponseHandler);
		}

	}

}
