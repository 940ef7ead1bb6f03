/*
 * Stores bitmaps as PNG files named by a prefix plus MD5Util.MD5 of the key, tracking them in an
 * access-ordered map and a running byte total. The constructor adopts prefixed files already in
 * the directory. put writes the file and then trims the oldest entries until the total fits, and
 * get touches the entry so it counts as recently used.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 图片的磁盘缓存：每个 key 一个文件，总大小超过上限时删最久没用的
 */
public class DiskLruCache {

	private static final String CACHE_FILENAME_PREFIX = "cache_";

	private final File mCacheDir;
	private final long maxCacheByteSize;
	private long cacheByteSize = 0;
	/**
	 * Access order is true: every get or put moves the entry to the end, so iteration starts at
	 * the least recently used file.
	 */
	private final Map<String, File> mLinkedHashMap = new LinkedHashMap<String, File>(32, 0.75f, true);

	private DiskLruCache(File cacheDir, long maxByteSize) {
		mCacheDir = cacheDir;
		maxCacheByteSize = maxByteSize;
		// 载入目录里已有的缓存文件
		File[] files = cacheDir.listFiles();
		// Existing files enter in listFiles order, so their relative age is not preserved after a
		// restart.
		if (files != null) {
			for (File file : files) {
				if (file.getName().startsWith(CACHE_FILENAME_PREFIX)) {
					mLinkedHashMap.put(file.getName(), file);
					cacheByteSize += file.length();
				}
			}
		}
	}

	/**
	 * 打开缓存目录，目录不能写时返回 null
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, long maxByteSize) {
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Callers must handle null when the directory cannot be created or written.
		if (cacheDir.isDirectory() && cacheDir.canWrite()) {
			return new DiskLruCache(cacheDir, maxByteSize);
		}
		return null;
	}

	/**
	 * 缓存目录：外部存储可用时用外部缓存目录，否则用内部缓存目录
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		File base = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			base = context.getExternalCacheDir();
		}
		if (base == null) {
			base = context.getCacheDir();
		}
		return new File(base, uniqueName);
	}

	private String fileName(String key) {
		return CACHE_FILENAME_PREFIX + MD5Util.MD5(key);
	}

	public synchronized void put(String key, Bitmap data) {
		if (key == null || data == null) {
			return;
		}
		String name = fileName(key);
		File file = new File(mCacheDir, name);
		// The old size is subtracted before the file is overwritten, while file.length still
		// reports it.
		if (mLinkedHashMap.remove(name) != null) {
			cacheByteSize -= file.length();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			data.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			return;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		mLinkedHashMap.put(name, file);
		cacheByteSize += file.length();
		flushCache();
	}

	public synchronized Bitmap get(String key) {
		if (key == null) {
			return null;
		}
		File file = mLinkedHashMap.get(fileName(key));
		if (file == null || !file.exists()) {
			return null;
		}
		return BitmapFactory.decodeFile(file.getAbsolutePath());
	}

	/** 超过上限时从最久没用的开始删 */
	private void flushCache() {
		Iterator<Map.Entry<String, File>> it = mLinkedHashMap.entrySet().iterator();
		// With a 20 MB limit and 21 MB held, removing a 3 MB oldest file leaves 18 MB and stops
		// the loop.
		while (cacheByteSize > maxCacheByteSize && it.hasNext()) {
			File file = it.next().getValue();
			cacheByteSize -= file.length();
			file.delete();
			it.remove();
		}
	}
}
