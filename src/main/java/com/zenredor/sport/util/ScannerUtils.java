/*
 * Writes a bitmap as a quality-100 JPEG into the public Pictures/sport folder, named by the
 * current millisecond. It then asks the media scanner to index the file, either by broadcast or
 * through MediaScannerConnection, and shows a toast with the outcome. The toasts need a thread
 * with a Looper.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 把图片存到相册目录并通知系统图库
 */
public class ScannerUtils {

	/** 通知图库的方式：广播或 MediaScanner */
	public enum ScannerType {
		RECEIVER, MEDIA
	}

	private ScannerUtils() {
	}

	public static void saveImageToGallery(Context context, Bitmap bitmap, ScannerType type) {
		File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "sport");
		// The mkdirs result is ignored; if the folder can't be made, opening the stream throws and
		// the failure path below runs.
		dir.mkdirs();
		File file = new File(dir, System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(context, "保存失败", Toast.LENGTH_SHORT).show();
			// Returns before scanning, so a failed write is never indexed; finally still closes
			// the stream.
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
		if (type == ScannerType.RECEIVER) {
			context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		} else {
			MediaScannerConnection.scanFile(context, new String[] { file.getAbsolutePath() }, new String[] { "image/jpeg" }, null);
		}
		Toast.makeText(context, "已保存到相册", Toast.LENGTH_SHORT).show();
	}
}
