package com.zaltalia.frame.net;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求结果返回接口
 * 
 */
public interface OnWebCallback {

	/**
	 * 成功回调
	 * 
	 * @param responseText
	 */
	public void onCallback(JSONObject responseText) throws JSONException;

	/**
	 * 失败回调
	 * 
	 */
	public void onException();
}
