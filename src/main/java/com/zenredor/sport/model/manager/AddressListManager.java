/*
 * Posts phone-book sync and SMS invite requests through BaseManager's shared params and client.
 * Each request is keyed by ddhid, which is also the value FKEY is computed from.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

public class AddressListManager extends BaseManager {

	public AddressListManager(Context mContext) {
		super(mContext);
	}

	/**
	 * 通讯录同步提交
	 */
	public void syncPhoneBookByUser(String url, String ddhid,
			String userPhone, String phoneNums,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("userPhone", userPhone);
			// The phone number list goes through Base64Util.encode_encode before sending, while
			// userPhone is sent as given.
			params.put("phoneNums", Base64Util.encode_encode(phoneNums));
			client.post(url, params, jsonHttpResponseHandler);
		}
	}

	/**
	 * 群发送短信邀请注册
	 */

	public void sendSms4FriendPhone(String url, String ddhid,
			String friendPhone, AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// Skipped entirely when offline, since params stays null then.
		if (params != null) {
			params.put("ddhid", ddhid);
			params.put("FKEY", FKEYUtil.obtainFKEY(ddhid));
			params.put("friendPhone", friendPhone);
			client.post(url, params, jsonHttpResponseHandler);
		}
	}

}
