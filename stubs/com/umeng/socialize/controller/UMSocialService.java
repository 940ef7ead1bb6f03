/* Stand-in for the old Umeng social SDK (not on Maven Central). Sharing is a service and is not rebuilt:
 * postShare keeps what was shared (lastPlatform/lastShareContent/lastShareMedia, for tests); the app
 * passes no listener; nothing leaves the process. */
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
	/** 最后一次成功的分享 */
	public static volatile SHARE_MEDIA lastPlatform;
	public static volatile String lastShareContent;
	public static volatile BaseShareContent lastShareMedia;

	public interface SnsPostListener {
	}

	private String shareContent;
	private final Map<SHARE_MEDIA, BaseShareContent> shareMedia = new HashMap<SHARE_MEDIA, BaseShareContent>();

	/** 各平台共用的文字 */
	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** 某一平台专用的内容, 替换该平台先前的内容 */
	public void setShareMedia(BaseShareContent content) {
		shareMedia.put(content.getTargetPlatform(), content);
	}

	/**
	 * The listener is never called here, unlike the real service, which reports start and
	 * completion to it.
	 */
	public void postShare(Context context, SHARE_MEDIA platform, SnsPostListener listener) {
		// 微信平台未加入 (没有调用 UMWXHandler.addToSocialSDK) 时不分享
		if (platform == SHARE_MEDIA.SINA || UMWXHandler.isAdded(platform)) {
			BaseShareContent media = shareMedia.get(platform);
			lastPlatform = platform;
			lastShareMedia = media;
			lastShareContent = media != null && media.getShareContent() != null ? media.getShareContent() : shareContent;
		}
	}
}
