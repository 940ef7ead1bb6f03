/*
 * A lazily created singleton keeps the one Dialog it last showed. displayDialog dismisses that
 * dialog before building a new untitled one around the given view, and dismissDialog drops the
 * reference even when the dialog was no longer showing. The toast helpers are static and
 * independent of that state.
 */
package com.zenredor.sport.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

/**
 * 提示与自定义对话框：同一时间只显示一个对话框，新的替换旧的
 */
public class DialogUtil {

	private static DialogUtil instance;
	private Dialog dialog;

	public static DialogUtil getInstance() {
		if (instance == null) {
			instance = new DialogUtil();
		}
		return instance;
	}

	public static void showToast(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public Dialog displayDialog(Context context, View view, int gravity) {
		// Both flags are passed as 1, so this overload closes on an outside touch and on back.
		return displayDialog(context, view, gravity, 1, 1);
	}

	/**
	 * @param canceledOnTouchOutside 1 为点击外部关闭
	 * @param cancelable 1 为可按返回键关闭
	 */
	public Dialog displayDialog(Context context, View view, int gravity, int canceledOnTouchOutside, int cancelable) {
		dismissDialog();
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		Window window = dialog.getWindow();
		window.setGravity(gravity);
		// Colour 0 is fully transparent, leaving only the content view's own background visible.
		window.setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCanceledOnTouchOutside(canceledOnTouchOutside == 1);
		dialog.setCancelable(cancelable == 1);
		dialog.show();
		return dialog;
	}

	/**
	 * Null before the first displayDialog and after dismissDialog.
	 */
	public Dialog getDialog() {
		return dialog;
	}

	public void dismissDialog() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (IllegalArgumentException e) {
					// 所在的界面已经关闭
				}
			}
			dialog = null;
		}
	}
}
