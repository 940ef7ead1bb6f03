/*
 * Shows an ongoing notification with a progress bar while a FileDownload runs on its own thread.
 * When the download finishes, it opens the file with an Android package install intent and removes
 * the notification. The caller must call setDownload before showNotification, because
 * showNotification builds the notification and then starts the download with those fields.
 * Progress callbacks arrive on the worker thread and are posted to a Handler, so RemoteViews
 * updates and notify calls happen on the handler's thread. The downloading flag stops a second
 * showNotification from starting another download while one is running.
 */
package com.zaltalia.progess.download;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.RemoteViews;

import com.zaltalia.progess.Pidget;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.MainActivity;

import java.io.File;

@SuppressLint("HandlerLeak")
public class DownloadPidget extends Pidget{

	private String url;
	private String path;

	private FileDownload download;
	private Notification notification;
	private NotificationManager manage;
	private RemoteViews rv;
	private int iconID;
	private boolean downloading;
	/**
	 * Turns the byte counts in each message into a whole percent and re-posts notification id 100
	 * only when that percent changes. For example, 512000 of 2048000 bytes gives 25, and later
	 * chunks that still round down to 25 cause no notify; lastP starts at 0 to match the initial
	 * bar.
	 */
	private Handler handler = new Handler(){
		private int lastP;
		@Override
		public void handleMessage(Message msg) {
			Bundle data = msg.getData();
			long downsize = data.getLong("downsize");
			long maxsize = data.getLong("maxsize");
			// The multiply by 100 is done in long before the divide, so large byte counts do not
			// overflow int before the percent is taken.
			int p = (int)(downsize*100l/maxsize);			
			if(p!=lastP){
				rv.setProgressBar(R.id.wait_pr, 100, p, false);
				lastP = p;
				notification.contentView = rv;
				manage.notify(100,notification);
			}
		}
	};
	
	public DownloadPidget(Context context,int iconID,String appname) {
		super(context);
		this.iconID = iconID; 
		rv = new RemoteViews(context.getPackageName(), R.layout.notice_download);
		rv.setCharSequence(R.id.name_xt, "setText", appname);
		rv.setProgressBar(R.id.wait_pr, 100, 0, false);
		rv.setImageViewResource(R.id.icon_im, R.drawable.ic_launcher);
	}
	
	public void setDownload(String url,String path){
		this.url = url;
		this.path = path;
	}
		
	public void showNotification(String hint){
		// Repeat calls while a download is active change nothing, including the hint text.
		if(!downloading){
			manage = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);		
			notification = new Notification(iconID, hint, System.currentTimeMillis());		
			notification.contentView = rv;
			notification.flags = Notification.FLAG_ONGOING_EVENT;//标记为正在进行事件
			
			Intent notificationIntent = new Intent(context, MainActivity.class);
			PendingIntent contentItent = PendingIntent.getActivity(context, 0, notificationIntent,0);
			notification.setLatestEventInfo(context,"","", contentItent);
	         	 
			// Uses the same id 100 that the handler updates and onComplete cancels, so all three
			// act on one notification.
			manage.notify(100, notification);
			
			startDownload(url,path);
		}
	  
	}
	
	public void stopDownload(){
		downloading = false;
		// Only clears the flags; the worker leaves its loop after the current chunk and does not
		// report completion.
		download.stop();
	}
	
	protected void startDownload(String url,String path) {		
		downloading = true;
		download = new FileDownload(url, path);
		download.setOnDownloadListener(new OnDownloadListener() {
			
			@Override
			public void onDownload(long downsize,long maxsize) {
				// The download thread calls this, so the values travel in a Bundle to be read on
				// the handler's thread.
				Message msg = new Message();
				Bundle data = new Bundle();
				data.putLong("downsize", downsize);
				data.putLong("maxsize", maxsize);
				msg.setData(data);
				handler.sendMessage(msg);
			}
			
			@Override
			public void onComplete(String filepath) {
				// Runs on the download thread once the stream has ended. It clears the flag so a
				// new download can start, then offers the file for install and removes the
				// progress notification.
				downloading = false;
				Intent intent = new Intent(Intent.ACTION_VIEW);
	        	intent.setDataAndType(Uri.fromFile(new File(filepath)), "application/vnd.android.package-archive");
	        	context.startActivity(intent);
	        	manage.cancel(100);
			}
		});
		new Thread(download).start(); //启动下载线程
	}
	
}
