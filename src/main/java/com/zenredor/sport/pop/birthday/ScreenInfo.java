/*
 * Reads the default display's height in pixels once, at construction, through the activity's
 * window manager.
 */
package com.zenredor.sport.pop.birthday;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕高（像素）
 */
public class ScreenInfo {

	private final int height;

	public ScreenInfo(Activity activity) {
		DisplayMetrics metric = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metric);
		height = metric.heightPixels;
	}

	public int getHeight() {
		return height;
	}
}
