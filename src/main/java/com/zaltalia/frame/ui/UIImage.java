/*
 * Loads an image into an ImageView from a disk cache, a URL or a local file. The caller thread
 * sets the default picture and records the wanted file in LAST. A three-thread pool downloads if
 * needed and decodes, and show() posts the bitmap to the caller's handler, which applies it only
 * if that file is still the latest one requested for the view. A url is cached under its MD5 hex
 * name, so a later request for the same url reads the file without network access.
 */
package com.zaltalia.frame.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 图片加载: 网络图片下载到 path 目录缓存(文件名为url的MD5)，之后直接读缓存。
 * 下载和解码在后台线程，设置图片经 handler 回到界面线程；先显示默认图(为0时不设)。
 * 同一个ImageView只显示最后一次请求的图片。
 */
public class UIImage {

	/**
	 * Three daemon workers cap concurrent downloads and decodes, and they never keep the process
	 * alive.
	 */
	private static final ExecutorService POOL = Executors.newFixedThreadPool(3, new ThreadFactory() {
		@Override
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "UIImage");
			t.setDaemon(true);
			return t;
		}
	});
	/**
	 * Weak keys let a discarded view be collected, and the map is synchronized because the UI
	 * thread writes it while show() reads it.
	 */
	private static final Map<ImageView, File> LAST = Collections.synchronizedMap(new WeakHashMap<ImageView, File>());

	/** 图片加载结束(成功或失败)后在界面线程执行 */
	public interface Oper {
		void oper();
	}

	public static void setNetImage(Context context, ImageView im, String url, String path, Handler handler) {
		load(im, url, path, 0, handler, 0, true, null);
	}

	public static void setNetImage(Context context, ImageView im, String url, String path, int defaultRes, Handler handler) {
		load(im, url, path, defaultRes, handler, 0, true, null);
	}

	public static void setNetImage(Context context, ImageView im, String url, String path, int defaultRes, Handler handler, Oper oper) {
		load(im, url, path, defaultRes, handler, 0, true, oper);
	}

	public static void setNetImageNoAnim(Context context, ImageView im, String url, String path, int defaultRes, Handler handler) {
		load(im, url, path, defaultRes, handler, 0, false, null);
	}

	/**
	 * 按图片比例设置控件大小，长边不超过 max 像素。
	 */
	public static void setAutoNetImageByMax(Context context, int max, ImageView im, String url, String path, int defaultRes, Handler handler) {
		// The view is resized to the bitmap's aspect ratio once it loads.
		load(im, url, path, defaultRes, handler, max, true, null);
	}

	/**
	 * 显示本地图片文件，文件不存在时保留默认图。
	 */
	public static void setLocalImage(File file, ImageView im, int defaultRes, boolean anim, Handler handler) {
		// A null url means no download is tried, only a decode of the given file.
		start(im, null, file, defaultRes, handler, 0, anim, null);
	}

	private static void load(ImageView im, String url, String path, int defaultRes, Handler handler, int max, boolean anim, Oper oper) {
		String name = "";
		try {
			// BigInteger drops leading zeros, so a name can be shorter than 32 characters, but it
			// is the same for the same url, so the cache still hits. A null url hashes as "null".
			name = new BigInteger(1, MessageDigest.getInstance("MD5").digest(String.valueOf(url).getBytes("UTF-8"))).toString(16);
		} catch (Exception e) {
			e.printStackTrace();
		}
		start(im, url, new File(path, name), defaultRes, handler, max, anim, oper);
	}

	/**
	 * url 不为 null 且缓存文件不存在时先下载到 file，再解码 file。
	 */
	private static void start(final ImageView im, final String url, final File file, int defaultRes, final Handler handler, final int max, final boolean anim, final Oper oper) {
		// The default is set at once, before any background work starts.
		if (defaultRes != 0)
			im.setImageResource(defaultRes);
		// Recorded before queueing, so a later request for the same view replaces this entry and
		// makes this result stale.
		LAST.put(im, file);
		POOL.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bm = null;
				try {
					// An existing cache file skips the network entirely.
					if (url != null && !file.exists())
						download(url, file);
					// decodeFile returns null for a missing or unreadable file, and show() then
					// leaves the default in place.
					bm = BitmapFactory.decodeFile(file.getPath());
				} catch (Exception e) {
					e.printStackTrace();
				}
				// show is reached even after an exception, so oper always runs.
				show(im, file, bm, handler, max, anim, oper);
			}
		});
	}

	/**
	 * 先写临时文件，完成后改名，避免留下不完整的缓存。
	 */
	private static void download(String url, File file) throws Exception {
		// Creates the cache directory on first use.
		file.getParentFile().mkdirs();
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		InputStream in = conn.getInputStream();
		FileOutputStream out = new FileOutputStream(tmp);
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) != -1;)
			out.write(buffer, 0, n);
		out.close();
		in.close();
		conn.disconnect();
		// The final name appears only after all bytes are written, so file.exists() in start()
		// means the download completed.
		tmp.renameTo(file);
	}

	private static void show(final ImageView im, final File file, final Bitmap bm, Handler handler, final int max, final boolean anim, final Oper oper) {
		// The handler decides which thread touches the view, so it must belong to the UI thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				// Compares file paths: only the newest request for this view is shown, and two
				// requests for the same url both pass.
				if (bm != null && file.equals(LAST.get(im))) {
					if (max > 0) {
						// Only shrinks: with max 200 an 800x400 bitmap gives scale 0.25 and a
						// 200x100 view, while a 100x50 bitmap keeps scale 1.
						float scale = Math.min(1f, (float) max / Math.max(bm.getWidth(), bm.getHeight()));
						// Needs the view to already have layout params, meaning it has been added
						// to a parent.
						im.getLayoutParams().width = (int) (bm.getWidth() * scale);
						im.getLayoutParams().height = (int) (bm.getHeight() * scale);
						im.requestLayout();
					}
					im.setImageBitmap(bm);
					if (anim) {
						// A 300 ms fade-in from transparent to opaque.
						AlphaAnimation a = new AlphaAnimation(0f, 1f);
						a.setDuration(300);
						im.startAnimation(a);
					}
				}
				// Runs whether or not the bitmap was shown.
				if (oper != null)
					oper.oper();
			}
		});
	}
}
