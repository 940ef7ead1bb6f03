/*
 * Looks up view ids by resource name at runtime in the app's own package. init must run first, or
 * sContext is null.
 */
package com.zenredor.sport.util;

import android.content.Context;

/**
 * 按名字查资源 id（先调 init）
 */
public class Res {

	private static Context sContext;

	private Res() {
	}

	public static void init(Context context) {
		sContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** 控件 id，如 getWidgetID("preview") 即 R.id.preview */
	public static int getWidgetID(String name) {
		// getIdentifier returns 0 when no id with that name exists.
		return sContext.getResources().getIdentifier(name, "id", sContext.getPackageName());
	}
}
