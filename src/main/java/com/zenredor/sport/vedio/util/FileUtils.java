/*
 * Saves a bitmap at quality 90 under SDPATH and replaces an earlier file of the same name. Errors
 * are only printed, so the caller gets no signal of failure.
 */
package com.zenredor.sport.vedio.util;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把拍到的图片存到存储卡上
 */
public class FileUtils {

	/** 图片保存的目录，以 / 结尾 */
	public static String SDPATH = Environment.getExternalStorageDirectory() + "/formats/";

	/**
	 * 保存为 SDPATH + picName + ".JPEG"
	 */
	public static void saveBitmap(Bitmap bm, String picName) {
		try {
			File dir = new File(SDPATH);
			// SDPATH is a public mutable field, so the folder is read at call time.
			if (!dir.exists()) {
				dir.mkdirs();
			}
			File f = new File(SDPATH, picName + ".JPEG");
			if (f.exists()) {
				f.delete();
			}
			FileOutputStream out = new FileOutputStream(f);
			bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
