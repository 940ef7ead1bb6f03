/*
 * Runnable that streams a URL into a timestamped .apk file inside a directory, calling the
 * listener with cumulative bytes after each chunk. onComplete fires only when the end of the
 * stream is reached. Another thread may call stop() to end the loop early.
 */
package com.zenredor.sport.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class FileDownload implements Runnable {
	
	private long downsize;
	private boolean downloading;
	private String url;
	private String path;
	private long maxsize;
	private String filename;
	private OnDownloadListener onDownloadListener;
	
	public FileDownload(String url,String path) {
		this.url=url;
		this.path=path;
		// The name is Sport followed by the creation time in milliseconds.
		filename = "Sport"+new Date().getTime()+".apk";
	}
	
	public void stop(){
		downloading=false;
	}
	
	public String getFileName(){
		return filename;
	}
	
	public long getFileSize(){
		return maxsize;
	}
	
	public void setOnDownloadListener(OnDownloadListener onDownloadListener){
		this.onDownloadListener=onDownloadListener;
	}
	
	private final void onDownload(long downsize,long maxsize){
		if(onDownloadListener!=null){
			onDownloadListener.onDownload(downsize, maxsize);
		}
	}
	
	private final void onComplete(){
		if(onDownloadListener!=null){
			onDownloadListener.onComplete(path+filename);
		}
	}
	
	@Override
	public void run() {
		downloading=true;
		try {
			File dir=new File(path);
			if(!dir.exists()){
				dir.mkdirs();
			}
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setDoInput(true);
			conn.connect();
			// This is -1 when the server sends no length, and it is passed on unchanged.
			maxsize = conn.getContentLength();
			// The path and the file name are joined directly, so the path must end with a
			// separator.
			File file = new File(path + filename);
			file.createNewFile();
			InputStream inputStream = conn.getInputStream();
			FileOutputStream outputStream = new FileOutputStream(file);
			boolean complete = false;
			// The loop ends either at end of stream or after stop(), and only end of stream sets
			// complete.
			while (downloading) {
				byte[] buffer = new byte[1024];
				int bytesRead = inputStream.read(buffer);
				if (bytesRead == -1) {
					downloading=false;
					complete = true;
				}else{
					outputStream.write(buffer, 0, bytesRead);
					downsize = downsize + bytesRead;
					onDownload(downsize, maxsize);
				}
				// A 10 ms pause after each 1 KB read limits both throughput and callback rate.
				Thread.sleep(10);
			}
			inputStream.close();
			outputStream.close();
			if (complete) {
				onComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
