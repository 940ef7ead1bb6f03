/*
 * Shows an undismissable notification with a progress bar while an APK downloads in the
 * background, then opens the package installer on it. The constructor prepares the RemoteViews,
 * and setDownload must store the url and path before showNotification is called. showNotification
 * posts notification 100 and starts a FileDownload thread. Its listener sends progress through the
 * Handler, which redraws the notification, and on completion it launches the install intent and
 * cancels notification 100.
 */
package com.zenredor.sport.download;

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

import com.zenredor.sport.R;
import com.zenredor.sport.home.LauncherActivity;

import java.io.File;

@SuppressLint("HandlerLeak")
public class DownloadPidget extends Pidget {
	
	/**
	 * Status-bar icon given to the Notification; the layout's own image is always the fixed logo.
	 */
	private int iconID;
	private String url;
	private String path;
	private RemoteViews remoteViews;
	private NotificationManager manage;
	private Notification notification;
	private FileDownload download;
	private boolean downloading;
	
	public DownloadPidget(Context context,int drawable,String appname) {
		super(context);
		this.iconID=drawable;
		// This one RemoteViews is reused for every progress update, starting at 0 of 100.
		remoteViews = new RemoteViews(context.getPackageName(),R.layout.notice_download);
		remoteViews.setCharSequence(R.id.name_xt, "setText", appname);
		remoteViews.setProgressBar(R.id.wait_pr, 100, 0, false);
		remoteViews.setImageViewResource(R.id.icon_im, R.drawable.icon_logo);
	}
	
	public void setDownload(String url,String path){
		this.url=url;
		this.path=path;
	}
	
	public void showNotification(String hint){
		// Calls made while a download is running do nothing, so a second thread is never started.
		if(!downloading){
			manage = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE); 
			notification = new Notification(iconID, hint, System.currentTimeMillis());
			notification.contentView = remoteViews;
			// FLAG_NO_CLEAR keeps the user from swiping the notification away while it runs.
			notification.flags = Notification.FLAG_NO_CLEAR;
			
			Intent notificationIntent = new Intent(context, LauncherActivity.class);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
			notification.contentIntent = pendingIntent;
			
	        // Id 100 is shared with the Handler's updates and with the cancel in onComplete.
	        manage.notify(100, notification); 
	        startDownload(url, path);
		}
	}
	
	/**
	 * Needs startDownload to have run first; the FileDownload loop then exits after its current
	 * read, and onComplete is never called.
	 */
	public void stopDownload(){
		downloading=false;
		download.stop();
	}
	
	protected void startDownload(String url,String path){
		downloading=true;
		download = new FileDownload(url, path);
		download.setOnDownloadListener(new OnDownloadListener() {
			@Override
			public void onDownload(long downsize, long maxsize) {
				// This runs on the download thread, so the counts travel in a Bundle to the
				// Handler, which runs on the thread that created this object.
				Message message = new Message();
				Bundle data = new Bundle();
				data.putLong("downsize", downsize);
				data.putLong("maxsize", maxsize);
				message.setData(data);
				handler.sendMessage(message);
			}
			@Override
			public void onComplete(String filepath) {
				downloading=false;
				// Hands the saved file to whatever activity views the APK MIME type, normally the
				// installer.
				Intent intent = new Intent("android.intent.action.VIEW");
				intent.setDataAndType(Uri.fromFile(new File(filepath)),"application/vnd.android.package-archive");
				context.startActivity(intent);
				manage.cancel(100);
			}
		});
        new Thread(download).start();
    }
	
	private Handler handler=new Handler(){
		private int lastP;
		@Override
		public void handleMessage(Message message){
			Bundle b = message.getData();
			long downsize = b.getLong("downsize");
			long maxsize = b.getLong("maxsize");
			// The percentage is bytes done times 100 over the total, e.g. 512 of 2048 bytes gives
			// 25.
			int p = (int) (downsize * 100 / maxsize);
			// The notification is reposted only when the percentage changes, not for every 1 KB
			// chunk.
			if ( p != lastP) {
				remoteViews.setProgressBar(R.id.wait_pr, 100, p, false);
				lastP = p;
				notification.contentView = remoteViews;
				manage.notify(100, notification);
			}
		}
	};
}
