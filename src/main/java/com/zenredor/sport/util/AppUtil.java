/*
 * Keeps at most one cancelable ProgressDialog in a static field. Starting a new one first
 * dismisses the previous one, and stopping dismisses it and clears the field, so a second stop
 * does nothing.
 */
package com.zenredor.sport.util;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中的进度框，同一时间只有一个
 */
public class AppUtil {

	private static ProgressDialog progressDialog;

	public static void startProgressDialog(Context context, String msg) {
		stopProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(msg);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	public static void stopProgressDialog() {
		if (progressDialog != null) {
			try {
				progressDialog.dismiss();
			} catch (IllegalArgumentException e) {
				// 所在的界面已经关闭
			}
			progressDialog = null;
		}
	}
}
