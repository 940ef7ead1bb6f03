/*
 * Sends add-to-favourites requests as GETs through the params and client set up by BaseManager.
 * There are overloads for string and integer target keys; both fill the same four keys and take
 * the user id from the application singleton.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.SportApplication;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

public class AddCollectionManager extends BaseManager {

	public AddCollectionManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 添加收藏
	 * 
	 * @param url
	 * @param uc_third_pk
	 * @param uc_type
	 * @param jsonHttpResponseHandler
	 */
	public void addCollection(String url, String uc_third_pk, int uc_type,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// params is null when no network was found at construction, and the request is then
		// dropped without calling the handler.
		if (params != null) {
			params.put("FKEY", FKEYUtil.obtainFKEY(uc_third_pk));
			params.put("uc_third_pk", uc_third_pk);
			params.put("user_id", SportApplication.getInstance().getUserName());
			params.put("uc_type", "" + uc_type);
			
			client.get(url, params, jsonHttpResponseHandler);
		}
	}

	/**
	 * 添加收藏（整数主键）
	 * 
	 * @param url
	 * @param uc_third_pk
	 * @param uc_type
	 * @param jsonHttpResponseHandler
	 */

	public void addCollection(String url, int uc_third_pk, int uc_type,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			// Unlike the string overload, FKEY here comes from the integer overload of obtainFKEY,
			// and the key is sent as decimal text, so 42 becomes "42".
			params.put("FKEY", FKEYUtil.obtainFKEY(uc_third_pk));
			params.put("uc_third_pk", "" + uc_third_pk);
			params.put("user_id", SportApplication.getInstance().getUserName());
			params.put("uc_type", "" + uc_type);
			client.get(url, params, jsonHttpResponseHandler);
		}
	}
}
