package com.zenredor.sport.util;

import android.support.v4.util.ArrayMap;

import com.zenredor.sport.chat.bean.ImageItem;

import java.util.ArrayList;

/**
 * 选图时各页面共用的已选图片
 */
public class Bimp {
	/** 已显示的图片张数 */
	public static int max = 0;
	/** 已选中的图片（发布、上传时读取） */
	public static ArrayList<ImageItem> tempSelectBitmap = new ArrayList<ImageItem>();
	/** 本次打开相册时新选的图片，取消时从 tempSelectBitmap 中移除 */
	public static ArrayList<ImageItem> oneSelectBitmap = new ArrayList<ImageItem>();
	/** 按图片id保存的已选图片（单选头像等） */
	public static ArrayMap<String, ImageItem> teamOneSelectBitmap = new ArrayMap<String, ImageItem>();
	/** 创建球队时选中的球队风采图片，按图片id保存 */
	public static ArrayMap<String, ImageItem> teamCharacterSelectBitmap = new ArrayMap<String, ImageItem>();
}
