/*
 * Starts a new thread per call that downloads the whole file into memory. It then posts to a
 * main-looper Handler, which wraps the bytes in a GifDrawable and sets it on the view. Any
 * IOException, from the download or from decoding, is only printed, so the view keeps its previous
 * drawable.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 网络 GIF 图：后台下载，下载完在主线程放进 GifImageView 播放
 */
public class GIFLoadUtil {

	public static void loadGIF(Context context, final String url, final GifImageView imageView) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final byte[] bytes = download(url);
					handler.post(new Runnable() {
						@Override
						public void run() {
							try {
								imageView.setImageDrawable(new GifDrawable(bytes));
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Both connect and read give up after 30 seconds, each raising an IOException that ends in
		// the outer catch.
		conn.setConnectTimeout(30000);
		conn.setReadTimeout(30000);
		InputStream in = conn.getInputStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
			conn.disconnect();
		}
	}
}
