package com.zenredor.sport.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选图页面共用的设置
 */
public class PublicWay {
	/** 选图页面，完成后一起关闭 */
	public static List<Activity> activityList = new ArrayList<Activity>();
	/** 最多可选的图片张数 */
	public static int num = 9;
}
