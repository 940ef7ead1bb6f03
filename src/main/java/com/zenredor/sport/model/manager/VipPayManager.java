/*
 * Requests the VIP payment mode by GET with an order number, a verification code and an account,
 * each sent encoded by Base64Util.encode_encode.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.Base64Util;
import com.zenredor.sport.util.FKEYUtil;

import java.util.Arrays;

/**
 * VIP充值请求
 * 
 */
public class VipPayManager extends BaseManager {

	public VipPayManager(Context mContext) {
		super(mContext);
	}

	public void getVipPayMode(String uri,String uoi_number,String uvc_vcode,String uvc_account,
			AsyncHttpResponseHandler asyncHttpResponseHandler) {
		// FKEY is computed from the sorted, concatenated parameters
		String[] strs=new String[]{uoi_number,uvc_vcode,uvc_account};
		// The sort is lexicographic on text, not numeric. For example "9", "12", "3" sort to "12",
		// "3", "9", giving the key "1239", whatever the argument order. A null argument makes the
		// sort throw before any request is built.
		Arrays.sort(strs);
		String key="";
		for (int j = 0; j < strs.length; j++) {
			key += strs[j];
		}
		if (params != null) {
			// The FKEY uses the raw values joined above, while the fields sent are their encoded
			// forms.
			params.add("FKEY", FKEYUtil.obtainFKEY(key));
			params.add("uoi_number", Base64Util.encode_encode(uoi_number));
			params.add("uvc_vcode", Base64Util.encode_encode(uvc_vcode));
			params.add("uvc_account", Base64Util.encode_encode(uvc_account));
			client.get(uri, params, asyncHttpResponseHandler);
		}
	}

}
