/*
 * Shrinks an image file to a JPEG in the app cache's "luban" folder. Callers chain get, load,
 * optional putGear and setCompressListener, then launch. launch runs compress on the calling
 * thread, calls onStart first, then calls onSuccess with the new file or onError with the
 * IOException.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 上传前压缩图片：缩小到长边不超过 1280 像素后存为 JPEG（在调用线程上完成，launch 返回时回调已执行）
 */
public class Luban {
	public static final int FIRST_GEAR = 1;
	public static final int THIRD_GEAR = 3;
	private static final int MAX_SIDE = 1280;

	private final File cacheDir;
	private File file;
	private int gear = THIRD_GEAR;
	private OnCompressListener listener;

	private Luban(File cacheDir) {
		this.cacheDir = cacheDir;
	}

	public static Luban get(Context context) {
		return new Luban(new File(context.getCacheDir(), "luban"));
	}

	public Luban load(File file) {
		this.file = file;
		return this;
	}

	public Luban putGear(int gear) {
		this.gear = gear;
		return this;
	}

	public Luban setCompressListener(OnCompressListener listener) {
		this.listener = listener;
		return this;
	}

	public Luban launch() {
		if (listener != null) {
			listener.onStart();
		}
		// Only IOException is routed to onError; any other exception or error propagates out of
		// launch after onStart has already fired.
		try {
			File out = compress();
			if (listener != null) {
				listener.onSuccess(out);
			}
		} catch (IOException e) {
			if (listener != null) {
				listener.onError(e);
			}
		}
		return this;
	}

	private File compress() throws IOException {
		if (file == null || !file.exists()) {
			throw new IOException("no file to compress: " + file);
		}
		BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the width and height, so the image is never decoded at full
		// size.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		int side = Math.max(options.outWidth, options.outHeight);
		int sample = 1;
		// Doubles the sample until the long side is at most 1280. A 4000×3000 photo goes
		// 4000→2000→1000 and ends with sample 4, so it decodes at 1000×750. If the bounds can't be
		// read, the sides are not positive, the sample stays 1, and the null decode below reports
		// the failure.
		while (side / sample > MAX_SIDE) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
		if (bitmap == null) {
			throw new IOException("cannot decode " + file);
		}
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			throw new IOException("cannot create " + cacheDir);
		}
		File out = new File(cacheDir, System.currentTimeMillis() + "_" + file.getName());
		FileOutputStream fos = new FileOutputStream(out);
		try {
			// Quality is 85 only for FIRST_GEAR; THIRD_GEAR and any other value use 60.
			bitmap.compress(Bitmap.CompressFormat.JPEG, gear == FIRST_GEAR ? 85 : 60, fos);
		} finally {
			fos.close();
		}
		return out;
	}
}
