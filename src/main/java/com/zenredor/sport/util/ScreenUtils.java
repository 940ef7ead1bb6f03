/*
 * Reads the display size and density from the context's resources and converts dp to whole pixels.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸与 dp 换算
 */
public class ScreenUtils {

	private ScreenUtils() {
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}

	/** 屏幕密度（1 dp 对应的像素数） */
	public static float getScreenDensity(Context context) {
		return context.getResources().getDisplayMetrics().density;
	}

	public static int dp2px(Context context, float dp) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Adding 0.5 before the int cast rounds to nearest: 1.5 dp at density 3 is 4.5 + 0.5,
		// which gives 5 px.
		return (int) (dp * dm.density + 0.5f);
	}
}
