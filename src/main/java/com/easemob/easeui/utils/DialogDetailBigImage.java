/*
 * Shows a centred dialog with a single save entry through the shared DialogUtil dialog, and
 * reports a tap on that entry to the registered listener with the label "保存" after closing the
 * dialog. One instance is reused, but getInstance replaces the stored context on every call, so
 * showDialog inflates and sizes the dialog with whichever context was passed last. getInstance
 * must therefore run before showDialog.
 */
package com.easemob.easeui.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.easemob.easeui.R;

public class DialogDetailBigImage implements View.OnClickListener {
	private static DialogDetailBigImage mInstance;
	private static Context mContext;
	private OnBigImageClickListener mOnBigImageClickListener;

	public static DialogDetailBigImage getInstance(Context context) {
		if (mInstance == null) {
			mInstance = new DialogDetailBigImage();
		}
		mContext = context;
		return mInstance;
	}

	public void showDialog() {
		// 将xml layout转换为view对象
		LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.dialog_detailbigimage_save, null);
		// 显示对话框，设置自定义视图
		DialogUtil.getInstance().displayDialog(mContext, view, Gravity.CENTER);
		Dialog mDialog = DialogUtil.getInstance().getDialog();
		mDialog.getWindow();
		android.view.WindowManager.LayoutParams mParams = mDialog.getWindow().getAttributes();
		// 获取屏幕窗口显示对象
		WindowManager windowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// 获取窗口显示的默认对象
		Display display = windowManager.getDefaultDisplay();
		// Only the width is changed: the display width minus 100 pixels, for example 1080 becomes
		// 980.
		mParams.width = display.getWidth() - 100;
		mDialog.getWindow().setAttributes(mParams);
		
		// Only the save view is wired, and only after the dialog is already displayed.
		view.findViewById(R.id.tv_save).setOnClickListener(this);
	}

	public void dismiss() {
		DialogUtil.getInstance().dismissDialog();
	}

	@Override
	public void onClick(View v) {
		// The dialog closes first, so it also closes when no listener has been set.
		DialogUtil.getInstance().dismissDialog();
		if (mOnBigImageClickListener != null) {
			mOnBigImageClickListener.onBigImageClickListener("保存");
		}
	}

	/**
	 * 条目点击监听器接口
	 */
	public interface OnBigImageClickListener {
		public void onBigImageClickListener(String label);
	}

	public void setOnBigImageClickListener(OnBigImageClickListener onBigImageClickListener) {
		this.mOnBigImageClickListener = onBigImageClickListener;
	}

}
