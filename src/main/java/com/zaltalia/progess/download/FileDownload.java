/*
 * Copies one URL into a new file under path on whatever thread calls run. After each chunk it
 * reports the bytes so far and the total, and once the stream ends it reports the full file path.
 * The file name is fixed at construction from the current time in milliseconds, so each instance
 * writes a different file. stop only clears a flag that the copy loop checks between chunks.
 */
package com.zaltalia.progess.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;

public class FileDownload implements Runnable{
	
	private String url;
	private String path;
	private long downsize;
	private long maxsize;
	private String filename;
	private boolean downloading;
	private OnDownloadListener onDownloadListener;
	
	public FileDownload(String url,String path){
		this.url = url;
		this.path = path;
		// path and filename are joined by plain concatenation in run and onComplete, so path must
		// end with a separator.
		filename = "Sport"+new Date().getTime()+".apk";
	}
	
	public void stop(){
		downloading = false;
	}
	
	public String getFileName() {
		
		return filename;
	}
	
	public long getFileSize() {
		return maxsize;
	}
	
	public void setOnDownloadListener(OnDownloadListener onDownloadListener) {
		this.onDownloadListener = onDownloadListener;
	}
	
	private final void onDownload(long downsize,long maxsize) {
		if(this.onDownloadListener != null) {
			this.onDownloadListener.onDownload(downsize,maxsize);
		}
	}
	
	private final void onComplete() {
		if(this.onDownloadListener != null) {
			this.onDownloadListener.onComplete(path+filename);
		}
	}

	@Override
	public void run() {
		downloading = true;
		try {
			File dir = new File(path);
			if(!dir.exists()){
				dir.mkdirs();
			}
			URL u = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) u.openConnection();
			conn.setDoInput(true);
			conn.connect();
			
			// getContentLength gives -1 when the server sends no length, and that value is passed
			// to listeners as is.
			maxsize = conn.getContentLength();
			
			File file = new File(path+filename);
			file.createNewFile();
			       
			InputStream stream = conn.getInputStream();
			    
			FileOutputStream os = new FileOutputStream(file);
			boolean finished = false;
			
			// Reads in 1024-byte chunks with a 10 ms pause after each, so a stop is seen within
			// one chunk. finished is set only when read returns -1, so a stopped download closes
			// its streams without calling onComplete.
			while (downloading) {
				byte[] buffer = new byte[1024];
				int read = stream.read(buffer);
				if (read == -1) {
					downloading = false;
					finished = true;
				} else {
					os.write(buffer, 0, read);
					downsize += read;
					onDownload(downsize,maxsize);
				}
				Thread.sleep(10);
			}
			stream.close();
			os.close();
			if (finished) {
				onComplete();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
