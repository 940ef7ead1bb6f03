/*
 * PopupMenu that turns on item icons just before showing, only on API 29 and above; older versions
 * skip the call.
 */
package com.zenredor.sport.widget;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.widget.PopupMenu;

/**
 * 带图标的弹出菜单：菜单项的 icon 也显示出来（普通 PopupMenu 只显示文字）
 */
public class IconMenu extends PopupMenu {

	public IconMenu(Context context, View anchor) {
		super(context, anchor);
	}

	@Override
	public void show() {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			setForceShowIcon(true);
		}
		super.show();
	}
}
