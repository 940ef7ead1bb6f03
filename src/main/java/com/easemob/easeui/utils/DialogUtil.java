/*
 * Holds at most one shared dialog through a lazily created singleton. Each display call dismisses
 * the previous dialog and then builds a new one around the given view.
 */
package com.easemob.easeui.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

/**
 * 显示自定义视图的对话框，同一时间只有一个
 */
public class DialogUtil {
	private static DialogUtil mInstance;
	private Dialog mDialog;

	public static DialogUtil getInstance() {
		if (mInstance == null) {
			mInstance = new DialogUtil();
		}
		return mInstance;
	}

	/**
	 * 关掉上一个对话框，再以view为内容、按gravity摆放显示新的
	 */
	public void displayDialog(Context context, View view, int gravity) {
		// Closing the old dialog first keeps only one on screen, and its reference is dropped even
		// if it was already hidden.
		dismissDialog();
		mDialog = new Dialog(context);
		// This must come before setContentView, because window features cannot be requested once
		// content is set.
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(view);
		Window window = mDialog.getWindow();
		window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		window.setGravity(gravity);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	public Dialog getDialog() {
		return mDialog;
	}

	public void dismissDialog() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// The field is cleared in every case, so getDialog returns null after this call.
		mDialog = null;
	}
}
