/* Stand-in for the old Umeng social SDK (not on Maven Central): adds WeChat (chat or Moments) to the
 * platforms a share may go to; no WeChat is contacted. */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;

public class UMWXHandler {
	/** 已加入的微信平台 -> 其 handler */
	private static final Map<SHARE_MEDIA, UMWXHandler> added = new HashMap<SHARE_MEDIA, UMWXHandler>();

	private boolean toCircle;

	/**
	 * The arguments are ignored here; the real handler keeps the WeChat app id and secret.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	public void addToSocialSDK() {
		synchronized (added) {
			added.put(toCircle ? SHARE_MEDIA.WEIXIN_CIRCLE : SHARE_MEDIA.WEIXIN, this);
		}
	}

	/** 该微信平台加入过 handler 吗 */
	public static boolean isAdded(SHARE_MEDIA platform) {
		synchronized (added) {
			return added.containsKey(platform);
		}
	}
}
