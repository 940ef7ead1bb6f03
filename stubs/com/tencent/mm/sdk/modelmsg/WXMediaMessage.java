/* Stand-in for the old WeChat SDK (com.tencent.mm.sdk, not on Maven Central): the message shown in WeChat. */
package com.tencent.mm.sdk.modelmsg;

public class WXMediaMessage {
	public String title;
	public String description;
	/**
	 * This stub types mediaObject as WXWebpageObject, so it holds only web pages; in the SDK it is
	 * the IMediaObject interface, which other media kinds also fill.
	 */
	public WXWebpageObject mediaObject;

	public WXMediaMessage(WXWebpageObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
