/*
 * A Glide transformation that draws the source scaled down by sampling into a smaller bitmap, then
 * blurs its pixels horizontally and vertically with a box blur. The result keeps the reduced size
 * and is not scaled to outWidth by outHeight. getId includes both settings, so blurs with
 * different settings are cached separately.
 */
package com.king.photo.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 模糊效果：先按 sampling 缩小，再以 radius 做盒式模糊
 */
public class BlurTransformation extends BitmapTransformation {
	private final int radius;
	private final int sampling;

	public BlurTransformation(Context context, int radius, int sampling) {
		super(context);
		this.radius = radius;
		// Sampling below 1 is raised to 1, because it is used as a divisor.
		this.sampling = Math.max(1, sampling);
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		// Example: 1080 x 720 with sampling 4 gives 270 x 180, and each side is kept at least 1.
		int width = Math.max(1, toTransform.getWidth() / sampling);
		int height = Math.max(1, toTransform.getHeight() / sampling);
		Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
		if (bitmap == null) {
			bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(bitmap);
		canvas.scale(1f / sampling, 1f / sampling);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		canvas.drawBitmap(toTransform, 0, 0, paint);
		int[] pixels = new int[width * height];
		bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
		blur(pixels, width, height, radius);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

	/** 横向、纵向各做一次盒式模糊 */
	private static void blur(int[] pixels, int w, int h, int r) {
		if (r < 1) {
			return;
		}
		int[] tmp = new int[pixels.length];
		// The horizontal pass writes into tmp and the vertical pass writes back into pixels, so
		// neither pass reads its own output.
		boxPass(pixels, tmp, w, h, r, true);
		boxPass(tmp, pixels, w, h, r, false);
	}

	/** 滑动窗口求和，每个像素取前后 r 个像素的平均值 */
	private static void boxPass(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
		int lines = horizontal ? h : w;
		int len = horizontal ? w : h;
		int step = horizontal ? 1 : w;
		for (int line = 0; line < lines; line++) {
			int base = horizontal ? line * w : line;
			long a = 0, red = 0, g = 0, b = 0;
			int n = 0;
			// Seeds the window with pixels 0 through r of the line, or fewer when the line is
			// shorter.
			for (int k = 0; k <= Math.min(len - 1, r); k++) {
				int c = in[base + k * step];
				a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				n++;
			}
			for (int i = 0; i < len; i++) {
				// n counts the pixels actually in the window, so pixels near an edge average fewer
				// neighbours instead of padding. Example: r 2 at i 0 averages pixels 0 to 2.
				out[base + i * step] = (int) (((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n));
				// Each step moves the window for i + 1 by adding pixel i + r + 1 and dropping
				// pixel i - r.
				int add = i + r + 1;
				if (add < len) {
					int c = in[base + add * step];
					a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					n++;
				}
				int drop = i - r;
				if (drop >= 0) {
					int c = in[base + drop * step];
					a -= c >>> 24; red -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
					n--;
				}
			}
		}
	}

	@Override
	public String getId() {
		return "BlurTransformation(radius=" + radius + ", sampling=" + sampling + ")";
	}
}
