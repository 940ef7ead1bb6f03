/*
 * Keeps at most one Toast alive: show cancels the previous toast before showing the new one, built
 * on the application context.
 */
package com.zenredor.sport;

import android.content.Context;
import android.widget.Toast;

/**
 * 只保留一个 Toast，新消息替换旧消息
 */
public class ToastUtil {

	private static Toast toast;

	public static void show(Context context, CharSequence msg) {
		cancel();
		toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.show();
	}

	public static void cancel() {
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
	}
}
