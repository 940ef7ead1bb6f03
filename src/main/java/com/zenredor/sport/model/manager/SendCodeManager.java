/*
 * Asks the server by GET to send a verification code for an account, and the account goes out
 * encoded by Base64Util.encode_encode.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

/**
 * 发送验证码请求
 * 
 */
public class SendCodeManager extends BaseManager {

	public SendCodeManager(Context mContext) {
		super(mContext);
	}

	public void getSendCode(String uri, String uvc_account , int uvc_third_type,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			// The FKEY is derived from the encoded account, not the raw one, so the key and
			// uvc_account use the same encoded text.
			params.add("FKEY", FKEYUtil.obtainFKEY(Base64Util.encode_encode(uvc_account)));
			// Concatenating with an empty string turns a null encode result into the text "null".
			params.add("uvc_account", ""+Base64Util.encode_encode(uvc_account));
			params.add("uvc_third_type", ""+uvc_third_type);
			// valid_mm is always the fixed string "90", and uvc_third_type is sent as its decimal
			// text.
			params.add("valid_mm", "90");
			client.get(uri, params, asyncHttpResponseHandler);
		}
	}

}
