/*
 * Callbacks FileDownload makes from its worker thread: cumulative and total bytes after each
 * chunk, then the full file path when done.
 */
package com.zaltalia.progess.download;

public interface OnDownloadListener {
	public void onDownload(long downsize,long maxsize);
	public void onComplete(String filepath);
}
