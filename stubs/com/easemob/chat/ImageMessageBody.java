/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import java.io.File;

/** 图片消息：发送方有本地文件，接收方用同一个文件作远程路径 */
public class ImageMessageBody extends MessageBody {
	private String localUrl;
	private String remoteUrl;
	private String secret;

	public ImageMessageBody(File localFile) {
		localUrl = localFile.getAbsolutePath();
		// No upload happens, so the remote URL is just the local path, unlike the SDK, which takes
		// it from the server after sending.
		remoteUrl = localUrl;
		secret = "";
	}

	public String getLocalUrl() {
		return localUrl;
	}

	public String getRemoteUrl() {
		return remoteUrl;
	}

	public String getSecret() {
		return secret;
	}
}
