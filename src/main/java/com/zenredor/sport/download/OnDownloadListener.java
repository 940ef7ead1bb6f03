/*
 * Callbacks from FileDownload's thread that report cumulative and total bytes, then the saved
 * file's path.
 */
package com.zenredor.sport.download;

public interface OnDownloadListener {
	public void onDownload(long downsize,long maxsize);
	public void onComplete(String file);
}
