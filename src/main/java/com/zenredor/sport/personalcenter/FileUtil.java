/*
 * Saves a bitmap as a JPEG file, creating any missing parent folders, and reports success as a
 * boolean.
 */
package com.zenredor.sport.personalcenter;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片文件读写
 */
public class FileUtil {

	/**
	 * 把图片按 quality(0-100) 压成 JPEG 写到 filePath，目录不存在时先建目录
	 */
	public static boolean writeImage(Bitmap bitmap, String filePath, int quality) {
		// Null input or an IOException gives false, and the stream is closed in finally either
		// way.
		if (bitmap == null || filePath == null) {
			return false;
		}
		File file = new File(filePath);
		File dir = file.getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.flush();
			return true;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
