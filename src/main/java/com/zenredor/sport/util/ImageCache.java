/*
 * Shows images in ImageViews from a byte-limited memory LruCache, then a DiskLruCache, then the
 * network, decoding off the main thread. displayImage tags the view with its url, serves memory
 * hits at once, and otherwise pushes an ImageRef on a stack. sendRequest passes one ref at a time
 * to a HandlerThread-backed ImageLoaderHandler and records it in mRequestQueue. The loader fills
 * both caches and posts MSG_REPLY to mImageManagerHandler on the main thread. That handler sets
 * the bitmap only if the view's tag still names that url, marks the loader idle and sends the next
 * ref.
 */
package com.zenredor.sport.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.util.Log;
import android.widget.ImageView;

import com.zaltalia.system.SystemParams;
import com.zenredor.sport.model.http.AsyncHttpClient;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;

import java.io.File;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Queue;
import java.util.Stack;

import org.apache.http.Header;

/**
 * The context is used only inside the constructor, for the memory class and the cache directory,
 * and is not kept.
 */
public class ImageCache {

	private static ImageCache mImageCache;
	/**
	 * Read by displayImage on the main thread and filled by the loader thread; keys follow the
	 * same url or url-plus-size scheme as the disk cache.
	 */
	public LruCache<String, Bitmap> mMemoryCache;
	/**
	 * Null when openCache finds the cache directory unusable.
	 */
	public DiskLruCache mDiskCache;

	static final String TAG = ImageCache.class.getSimpleName();

	// 发起异步请求
	private static final int MSG_REQUEST = 1;

	// 异步请求完成响应
	private static final int MSG_REPLY = 2;

	// 用于中止
	private static final int MSG_STOP = 3;

	// 磁盘缓存子目录名
	private static final String DISK_CACHE_SUBDIR = "thumbnails";

	// 设置缓存区最大20M
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 20; // 20MB

	/**
	 * Holds at most one pending ref per ImageView, since queueImage removes older ones for the
	 * same view.
	 */
	private Stack<ImageRef> mImageQueue = new Stack<ImageRef>(); // 待请求图像堆栈

	/**
	 * Refs already handed to the loader, in send order; the head is the one the next MSG_REPLY
	 * answers.
	 */
	private Queue<ImageRef> mRequestQueue = new LinkedList<ImageRef>(); // 已请求图像队列

	private Handler mImageLoaderHandler; // 相应ImageLoader线程的Handler

	/**
	 * False from the moment a ref is sent until the main-thread handler processes a message.
	 */
	private boolean mImageLoaderIdle = true; // 指示ImageLoader线程是否处于空闲状态

	/**
	 * Set by the loader after a sized local decode or a network result, and cleared after the next
	 * matching reply is shown.
	 */
	private boolean isFromNet = true;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            用于获得CacheDir
	 */
	private ImageCache(Context context) {

		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The memory class is capped at 32 MB and an eighth is cached: on a 64 MB device the cache
		// holds 32 MB / 8 = 4 MB of bitmap bytes.
		int memoryClass = am.getMemoryClass() > 32 ? 32 : am.getMemoryClass(); // 获得最大内存，最大32M
		final int cacheSize = 1024 * 1024 * memoryClass / 8;

		mMemoryCache = new LruCache<String, Bitmap>(cacheSize) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) { // 测量缓存区的大小
				// Weight is the bitmap's byte size, so the LRU limit counts bytes, not entries.
				return bitmap.getRowBytes() * bitmap.getHeight();
			}

		};

		// The thumbnails subdirectory sits under the external cache directory when storage is
		// mounted, otherwise under the internal one.
		File cacheDir = DiskLruCache.getDiskCacheDir(context,
				DISK_CACHE_SUBDIR);
		mDiskCache = DiskLruCache.openCache(context, cacheDir,
				DISK_CACHE_SIZE);
		System.out.println(cacheDir+"--->"+101);
	}

	/**
	 * 图像缓存的单例
	 * 
	 * @param context
	 *            用于获得CacheDir
	 * @return
	 */
	public static ImageCache getInstance(Context context) {
		// Handlers and the request stack are touched without locks, so the instance must be
		// created and driven from the main thread.
		if (Looper.myLooper() != Looper.getMainLooper()) {
			throw new RuntimeException(
					"Cannot instantiate outside UI thread.");
		}

		// Only the first call's context takes effect; later contexts are ignored.
		if (mImageCache == null) {
			mImageCache = new ImageCache(context);
		}

		return mImageCache;
	}

	/**
	 * Unsized variant: the memory lookup and loading use the bare url, and the loaded bitmap keeps
	 * its sampled size.
	 */
	public void displayImage(ImageView imageView, String url, int resId) {
		if (imageView != null) {
			// A view whose tag already equals the url is skipped entirely, even if its earlier
			// load failed; only this overload does the check.
			if (imageView.getTag() != null
					&& imageView.getTag().toString().equals(url)) {
				return;
			}
			// A non-negative resId acts as a placeholder: it becomes the background only when the
			// view has none, and the image is cleared so that background shows while loading.
			if (resId >= 0) {
				if (imageView.getBackground() == null)
					imageView.setBackgroundResource(resId);
				imageView.setImageDrawable(null);
			}
			// A null or empty url changes nothing further, so the view keeps its previous tag.
			if (url != null && !url.equals("")) {
				// The tag is set before any lookup because the reply handler compares against it;
				// a later call with another url makes the earlier pending reply be ignored.
				imageView.setTag(url);
				Bitmap bitmap = mMemoryCache.get(url);
				if (bitmap != null) { // 内存中找到了
					setImageBitmap(imageView, bitmap, false);
				} else {
					// Only a url containing a dot passes this gate; others are never loaded and
					// keep the placeholder.
					String filePath = urlToFilePath(url);
					if (filePath != null) { // 内存中未找到
						queueImage(new ImageRef(imageView, url, filePath,
								resId));
					}
				}
			}
		}

	}

	/**
	 * 图像加载显示方法
	 * 
	 * @param imageView
	 *            需要显示图像的ImageView
	 * @param url
	 *            指定图像的url
	 * @param resId
	 *            预设图像
	 */
	public void displayImage(ImageView imageView, String url, int resId,
			int width, int height) {
		// Without the tag shortcut, repeating a call for the same view and url checks memory again
		// and may queue the load again.
		if (imageView != null) {

			if (resId >= 0) {
				if (imageView.getBackground() == null)
					imageView.setBackgroundResource(resId);
				imageView.setImageDrawable(null);
			}
			if (url != null && !url.equals("")) {
				imageView.setTag(url);
				// Sized entries are keyed by url plus width plus height, so the same url at
				// another size is cached separately. The digits run together, so 12x34 and 123x4
				// share a key.
				Bitmap bitmap = mMemoryCache.get(url + width + height);
				if (bitmap != null) { // 内存中找到了
					setImageBitmap(imageView, bitmap, false);
				} else {
					String filePath = urlToFilePath(url);
					if (filePath != null) { // 内存中未找到
						queueImage(new ImageRef(imageView, url, filePath,
								resId, width, height));
					}
				}

			}
		}

	}

	/**
	 * 将指定图像设置到指定的ImageView中
	 * 
	 * @param imageView
	 * @param bitmap
	 * @param animation
	 *            是否做动画
	 */
	private void setImageBitmap(ImageView imageView, Bitmap bitmap,
			boolean animation) {

		// The density is set on the cached Bitmap object itself, so every view sharing that entry
		// sees the same density.
		bitmap.setDensity((int) SystemParams.DENSITY);
		imageView.setImageBitmap(bitmap);
	}

	/*
	 * 将指定图像的url加入待请求堆栈
	 */
	public void queueImage(ImageRef imageRef) {
		// 去除堆栈中已有的相同请求
		Iterator<ImageRef> iter = mImageQueue.iterator();
		// Views are compared by identity. A ref already sent to the loader is not touched here and
		// is filtered later by the tag check.
		while (iter.hasNext()) {
			ImageRef ref = iter.next();
			if (ref.imageView == imageRef.imageView) {
				iter.remove();
			}
		}

		// A stack serves the latest request first, favouring views that were scrolled into view
		// most recently.
		mImageQueue.push(imageRef);
		sendRequest();
	}

	/*
	 * 向已建立的handler发送请求
	 */
	private void sendRequest() {
		// The loader thread is created on first request and reused afterwards.
		if (mImageLoaderHandler == null) { // 延迟加载
			// The thread runs its own looper, so ImageLoaderHandler processes one message at a
			// time off the main thread.
			HandlerThread imageLoaderThread = new HandlerThread("image_loader");
			imageLoaderThread.start();

			mImageLoaderHandler = new ImageLoaderHandler(
					imageLoaderThread.getLooper());
		}

		// Nothing is sent while a request is in flight; the reply handler calls back here to
		// release the next ref.
		if (mImageLoaderIdle && mImageQueue.size() > 0) { // 可以发起异步请求
			ImageRef imageRef = mImageQueue.pop();
			Message request = mImageLoaderHandler.obtainMessage(MSG_REQUEST,
					imageRef);

			mImageLoaderHandler.sendMessage(request);
			mImageLoaderIdle = false;

			/*
			 * 请求图像url进入等待队列，当异步请求返回时，将依次和等待队列中的请求进行 匹配，然后从等待队列中删除；
			 * 当匹配成功时，设置相应的ImageView为获得的图像。
			 */
			mRequestQueue.add(imageRef);
		}
	}

	/*
	 * 请求异步加载响应的消息处理
	 */
	@SuppressLint("HandlerLeak")
	private Handler mImageManagerHandler = new Handler() {

		// The no-argument Handler binds to the looper of the constructing thread, which
		// getInstance forces to be the main thread, so replies are handled there.
		@Override
		public void handleMessage(Message msg) {
			if (msg != null) {
				switch (msg.what) {
				case MSG_REPLY:
					// Replies are matched to requests in FIFO order; this holds only because at
					// most one request is in flight, since mImageLoaderIdle gates sendRequest.
					// Every request path must send exactly one MSG_REPLY or the queue falls out of
					// step and loading stops.
					ImageRef imageRef = mRequestQueue.remove(); // 将队首响应
					// A ref whose view has no tag, or a reply without a Bitmap, is dequeued
					// without changing the view.
					if (imageRef != null && imageRef.imageView != null
							&& imageRef.imageView.getTag() != null) {
						if (imageRef.url != null && msg.obj instanceof Bitmap
								&& msg.obj != null) {
							Bitmap bitmap = (Bitmap) msg.obj;

							// 仅当ImageView仍对应该url时才设置图像
							if (imageRef.url
									.equals((String) imageRef.imageView
											.getTag())) {

								setImageBitmap(imageRef.imageView, bitmap,
										isFromNet);
								isFromNet = false;
							}

						}
					}
					break;

				default:
					break;
				}
			}

			// Set for every message, including unknown ones, so the next queued request is always
			// released.
			mImageLoaderIdle = true; // 设置发起异步请求状态

			if (mImageLoaderHandler != null) { // 重入请求
				sendRequest();
			}
		}
	};

	/**
	 * 将url根据MD5转化为本地路径
	 * 
	 * @param url
	 *            指定图像的url
	 * @return 可以保存url对应图像的路径，url无扩展名时返回null
	 */
	public String urlToFilePath(String url) {
		// A url without a '.' yields null and is never queued. The suffix from the last dot is
		// kept as the file extension.
		int dotIndex = url.lastIndexOf('.');

		// The file name is MD5Util.MD5 of the url plus the text from the last dot onward, under
		// the external storage root; a url ending in a.jpg gives a name ending in .jpg.
		if (dotIndex == -1) {
			return null;
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(Environment.getExternalStorageDirectory()
					.getAbsolutePath().toString());
			sb.append('/');
			sb.append(MD5Util.MD5(url));
			sb.append(url.substring(dotIndex));

			return sb.toString();
		}
	}

	/*
	 * 用于存储图像请求，包括所请求的ImageView和url
	 */
	class ImageRef {
		/**
		 * Zero width or height marks the ref unsized; the loader then uses the bare url as key and
		 * skips thumbnail cropping.
		 */
		int width = 0;
		int height = 0;
		ImageView imageView;
		String url;
		String filePath;
		int resId;

		ImageRef(ImageView imageView, String url, String filePath, int resId) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
		}

		ImageRef(ImageView imageView, String url, String filePath, int resId,
				int width, int height) {
			this.imageView = imageView;
			this.url = url;
			this.filePath = filePath;
			this.resId = resId;
			this.width = width;
			this.height = height;

		}
	}

	/*
	 * 异步线程通过handler实现网络图像的批量异步加载
	 */
	class ImageLoaderHandler extends Handler {

		public ImageLoaderHandler(Looper looper) {
			super(looper);
		}

		/**
		 * These fields are reused across messages and read later by the network callback for the
		 * same request.
		 */
		ImageRef imageRef;
		String url;
		Bitmap bitmap = null;
		Bitmap tBitmap = null;

		@Override
		public void handleMessage(Message msg) {
			Log.v(TAG, "收到请求--------" + msg.what);
			if (msg != null) {
				switch (msg.what) {
				case MSG_REQUEST:

					if (msg.obj != null && msg.obj instanceof ImageRef) {
						imageRef = (ImageRef) msg.obj;
						url = imageRef.url;
						if (url != null) {

							// Urls containing "dcim" are treated as local file paths and decoded
							// straight from disk, bypassing both caches.
							if (url.toLowerCase(Locale.getDefault()).contains(
									"dcim")) {
								tBitmap = null;
								// 获取图片宽高和类型
								BitmapFactory.Options opt = new BitmapFactory.Options();
								opt.inSampleSize = 1;
								opt.inJustDecodeBounds = true;
								// With inJustDecodeBounds set, only outWidth and outHeight are
								// filled and no pixels are allocated.
								BitmapFactory.decodeFile(url, opt);
								// Sample size grows with pixel count times 4 bytes per pixel
								// against a 2,000,000 budget. A 3000x4000 photo gives
								// 48,000,000/2,000,000 = 24; anything under 500,000 pixels gives
								// 0, which the decoder treats as 1.
								opt.inSampleSize = opt.outHeight * opt.outWidth
										* 4 / 2000000;
								opt.inJustDecodeBounds = false;
								tBitmap = BitmapFactory.decodeFile(url, opt);
								// Unsized refs keep the sampled decode. Sized ones go through
								// extractThumbnail, which scales and centre-crops to exactly width
								// by height and recycles the intermediate bitmap.
								if (imageRef.width == 0 || imageRef.height == 0) {
									bitmap = tBitmap;
									tBitmap = null;
								} else {
									bitmap = ThumbnailUtils.extractThumbnail(
											tBitmap, imageRef.width,
											imageRef.height,
											ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
									// This flag is shared with the main thread without
									// synchronisation; it only selects the animation argument,
									// which setImageBitmap ignores.
									isFromNet = true;
								}

							} else {
								// Disk lookups use the same key scheme as the memory cache, so a
								// sized miss never falls back to the full-size entry.
								if (imageRef.width == 0 || imageRef.height == 0)
									bitmap = mDiskCache.get(url);
								else
									bitmap = mDiskCache.get(url + imageRef.width
											+ imageRef.height);
							}

							// Any non-null result from the local-file or disk path is stored in
							// memory under the key displayImage looks up.
							if (bitmap != null) { // 缓存找到了
								Log.v(TAG, "从disk缓存读取");
								if (imageRef.width != 0 && imageRef.height != 0) {
									// The put is skipped when an entry already exists, leaving a
									// bitmap already shown elsewhere in place.
									if (mMemoryCache.get(url + imageRef.width
											+ imageRef.height) == null)
										mMemoryCache.put(url + imageRef.width
												+ imageRef.height, bitmap);
								} else {
									if (mMemoryCache.get(url) == null)
										mMemoryCache.put(url, bitmap);
								}
								// Disk and memory hits still reply through the main-thread
								// handler, keeping the one-reply-per-request rule.
								if (mImageManagerHandler != null) {
									Message reply = mImageManagerHandler
											.obtainMessage(MSG_REPLY, bitmap);
									mImageManagerHandler.sendMessage(reply);
								}
							} else {
								// This branch only starts the request. mImageLoaderIdle stays
								// false until the callback's reply is handled, so no other ref is
								// sent meanwhile.
								try {
									loadByteArrayFromNetwork(url,
											new AsyncHttpResponseHandler() {

												@Override
												public void onSuccess(
														int statusCode,
														Header[] headers,
														byte[] byteArray) {
													if (byteArray != null) { // 取到了下载数据，生成图像并加入缓存
														// 获取图片宽高和类型
														BitmapFactory.Options opt = new BitmapFactory.Options();
														opt.inSampleSize = 1;
														opt.inJustDecodeBounds = true;
														BitmapFactory
																.decodeByteArray(
																		byteArray,
																		0,
																		byteArray.length,
																		opt);
														// Network images use at most a factor of 2: above
														// 1,200,000 bytes, i.e. 300,000 pixels such as
														// 600x500, they are decoded at half width and
														// height.
														if (opt.outHeight
																* opt.outWidth
																* 4 > 1200000)
															opt.inSampleSize = 2;
														opt.inJustDecodeBounds = false;
														tBitmap = BitmapFactory
																.decodeByteArray(
																		byteArray,
																		0,
																		byteArray.length,
																		opt);
														if (imageRef.width == 0
																|| imageRef.height == 0) {
															bitmap = tBitmap;
															tBitmap = null;
														} else {
															bitmap = ThumbnailUtils.extractThumbnail(
																	tBitmap,
																	imageRef.width,
																	imageRef.height,
																	ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
															System.out
																	.println("获得了缩小图");
														}
														System.out
																.println(bitmap
																		+ "   "
																		+ url
																		+ "000是否为空不为空则写入缓存");
														// Network results go to disk and memory under the
														// same key scheme the lookups use.
														if (bitmap != null
																&& url != null) {
															if (imageRef.width == 0
																	|| imageRef.height == 0) {
																mDiskCache
																		.put(url,
																				bitmap);
																mMemoryCache
																		.put(url,
																				bitmap);
															} else {
																mDiskCache
																		.put(url
																				+ imageRef.width
																				+ imageRef.height,
																				bitmap);
																mMemoryCache
																		.put(url
																				+ imageRef.width
																				+ imageRef.height,
																				bitmap);
																System.out
																		.println("加载完毕网络图片写入缓存");
															}
															isFromNet = true;
														}
													}
													// A reply is sent even when decoding produced null,
													// so the request queue still advances.
													if (mImageManagerHandler != null) {
														Message reply = mImageManagerHandler
																.obtainMessage(
																		MSG_REPLY,
																		bitmap);

														mImageManagerHandler
																.sendMessage(reply);
													}
												}

												@Override
												public void onFailure(
														int statusCode,
														Header[] headers,
														byte[] responseBody,
														Throwable error) {
													// 释放等待队列中的请求，使后续请求得以继续
													if (mImageManagerHandler != null) {
														// A reply with no bitmap only dequeues the request
														// and frees the loader.
														mImageManagerHandler
																.sendMessage(mImageManagerHandler
																		.obtainMessage(MSG_REPLY));
													}
												}

											});
								} catch (OutOfMemoryError e2) {
									// An OutOfMemoryError while starting the request is only
									// logged.
									LogUtil.d("LogUtil", "--->371 imagecatch "
											+ "内存不足");
								}

							}
						}
					}

					break;

				// Quitting the looper ends the loader thread; messages sent to it afterwards are
				// not processed.
				case MSG_STOP:

					// 停止异步加载
					Looper.myLooper().quit();

					break;
				}
			}
		}

	}

	/**
	 * 异步加载网络图片
	 * 
	 * @param url
	 * @param asynHandler
	 */
	private void loadByteArrayFromNetwork(String url,
			AsyncHttpResponseHandler asynHandler) {
		// A new client is made per request. An exception while starting it sends an empty
		// MSG_REPLY, so the request queue still advances.
		try {
			AsyncHttpClient httpClient = new AsyncHttpClient();
			httpClient.get(url, asynHandler);
		} catch (Exception e) { // 网络异常等
			if (mImageManagerHandler != null) {
				mImageManagerHandler.sendMessage(mImageManagerHandler
						.obtainMessage(MSG_REPLY));
			}

		}
	}

	/**
	 * Only pending requests are dropped; one already sent to the loader still completes.
	 */
	public void stop() {
		// mRequestQueue and the idle flag are left alone, so the in-flight reply is still
		// processed and then finds an empty stack.
		mImageQueue.clear();
	}
}
