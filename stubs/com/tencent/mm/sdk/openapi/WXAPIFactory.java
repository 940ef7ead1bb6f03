/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not on Maven Central). WeChat is a service and is
 * not rebuilt: sendReq keeps the request (lastReq, lastAppId, for tests) and reports it sent; nothing leaves
 * the process. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	/** 最后一次发出的请求及其 appId */
	public static volatile BaseReq lastReq;
	public static volatile String lastAppId;
	/** registerApp 登记过的 appId */
	public static volatile String registeredAppId;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return createWXAPI(context, appId, false);
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				registeredAppId = id;
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastAppId = appId;
				lastReq = req;
				return true;
			}

			/** 本机没有安装微信客户端 */
			@Override
			public boolean isWXAppInstalled() {
				// Always false here, unlike the real SDK, which checks the device for WeChat.
				return false;
			}
		};
	}
}
