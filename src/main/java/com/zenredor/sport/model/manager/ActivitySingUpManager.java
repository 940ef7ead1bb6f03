/*
 * Posts a caller-built JSON entity to the sign-up list endpoint after setting device and app
 * headers on the shared client. The body comes only from the caller's entity, not from the shared
 * params.
 */
package com.zenredor.sport.model.manager;

import android.content.Context;

import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.toolsnew.ObtainDeviceIdentificationUtil;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.ScreenUtils;

import org.apache.http.HttpEntity;

public class ActivitySingUpManager extends BaseManager {

	/**
	 * Kept next to the base class context and used for the device identifier, the screen width and
	 * the post call.
	 */
	private Context mContext;

	public ActivitySingUpManager(Context context) {
		super(context);
		this.mContext = context;
	}

	/**
	 * 获取报名列表
	 * 
	 * @param url
	 * @param entity
	 * @param jsonHttpResponseHandler
	 */
	public void getSignedList(String url, HttpEntity entity,
			AsyncHttpResponseHandler jsonHttpResponseHandler) {
		// Both fields are null together when no network was found at construction, so offline the
		// request is skipped and the handler is never called.
		if (client != null && params != null) {
			client.addHeader("token",
					ObtainDeviceIdentificationUtil.getIMEI(mContext));
			client.addHeader("appcode", Constant.CHANEL_CODE);
			client.addHeader("version", "android1.1.2");
			client.addHeader("viewplace", "android");
			client.addHeader("width",
					"" + ScreenUtils.getScreenWidth(mContext));
			client.post(mContext, url, entity, "application/json",
					jsonHttpResponseHandler);
		}
	}

}
