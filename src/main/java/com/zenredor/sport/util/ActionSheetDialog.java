package com.zenredor.sport.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 仿 iOS 的底部选项菜单：builder() 后 addSheetItem 加选项，show() 弹出，底部有“取消”
 */
public class ActionSheetDialog {

	private final Context context;
	private Dialog dialog;
	private LinearLayout lLayout_content;
	private final List<SheetItem> sheetItemList = new ArrayList<SheetItem>();
	private final float density;

	public ActionSheetDialog(Context context) {
		this.context = context;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	public ActionSheetDialog builder() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (8 * density);
		root.setPadding(pad, pad, pad, pad);

		ScrollView scroll = new ScrollView(context);
		lLayout_content = new LinearLayout(context);
		lLayout_content.setOrientation(LinearLayout.VERTICAL);
		lLayout_content.setBackgroundColor(Color.WHITE);
		scroll.addView(lLayout_content);
		root.addView(scroll, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		TextView txt_cancel = newItemView("取消", Color.parseColor("#037BFF"), 18);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density));
		lp.topMargin = pad;
		txt_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		root.addView(txt_cancel, lp);

		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(root);
		Window dialogWindow = dialog.getWindow();
		if (dialogWindow != null) {
			dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			WindowManager.LayoutParams wlp = dialogWindow.getAttributes();
			wlp.x = 0;
			wlp.y = 0;
			wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			dialogWindow.setAttributes(wlp);
		}
		return this;
	}

	private TextView newItemView(String text, int color, int textSizeSp) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
		view.setGravity(Gravity.CENTER);
		view.setBackgroundColor(Color.WHITE);
		return view;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	/**
	 * @param color    选项文字颜色，null 为蓝色
	 * @param listener 点击回调，which 从 1 开始
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		return addSheetItem(strItem, color, 18, listener);
	}

	/**
	 * @param textSize 字号（sp）；listener 为 null 时该项只显示不响应
	 */
	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, int textSize, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, textSize, listener));
		return this;
	}

	private void setSheetItems() {
		lLayout_content.removeAllViews();
		for (int i = 1; i <= sheetItemList.size(); i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);
			SheetItemColor color = sheetItem.color == null ? SheetItemColor.Blue : sheetItem.color;
			TextView textView = newItemView(sheetItem.name, Color.parseColor(color.getName()), sheetItem.textSize);
			if (i > 1) {
				View line = new View(context);
				line.setBackgroundColor(Color.parseColor("#DDDDDD"));
				lLayout_content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
			}
			if (sheetItem.itemClickListener != null) {
				textView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						sheetItem.itemClickListener.onClick(index);
						dialog.dismiss();
					}
				});
			}
			lLayout_content.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density)));
		}
	}

	public void show() {
		setSheetItems();
		dialog.show();
	}

	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	private static class SheetItem {
		final String name;
		final OnSheetItemClickListener itemClickListener;
		final SheetItemColor color;
		final int textSize;

		SheetItem(String name, SheetItemColor color, int textSize, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.textSize = textSize;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue("#037BFF"), Grey("#8F8F8F");

		private final String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
