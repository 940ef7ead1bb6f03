/*
 * Fetches the sport category list by GET; both methods derive the FKEY from the literal text
 * "datelong" rather than from the value sent.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.SportApplication;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.util.FKEYUtil;

/**
 * 体育项目 请求
 * 
 */
public class SportCategoryManager extends BaseManager {

	public SportCategoryManager(Context mContext) {
		super(mContext);
	}

	public void getAllSportCategory(String uri,AsyncHttpResponseHandler asyncHttpResponseHandler) {
		if (params != null) {
			params.add("FKEY", FKEYUtil.obtainFKEY("datelong"));
			// datelong is read from SportApplication through the inherited context, so the request
			// carries whatever value is stored there.
			params.add("datelong",SportApplication.getInstance().getDatelong(mContext));
			client.get(uri, params, asyncHttpResponseHandler);
		}
	}

	
	/**
	 * Same request as getAllSportCategory, except that datelong is always the fixed "0" instead of
	 * the stored value.
	 */
	public void getAllSportCategoryActivity(String uri ,AsyncHttpResponseHandler asyncHttpResponseHandler){
		if (params != null) {
			params.add("FKEY", FKEYUtil.obtainFKEY("datelong"));
			params.add("datelong","0");
			client.get(uri, params, asyncHttpResponseHandler);
		}
	}
}
