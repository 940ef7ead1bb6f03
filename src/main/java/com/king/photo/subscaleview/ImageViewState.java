package com.king.photo.subscaleview;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * 图片的显示状态：缩放比例、显示在中心的图片坐标和旋转角度
 */
public class ImageViewState implements Serializable {
	private final float scale;
	private final float centerX;
	private final float centerY;
	private final int orientation;

	public ImageViewState(float scale, PointF center, int orientation) {
		this.scale = scale;
		this.centerX = center.x;
		this.centerY = center.y;
		this.orientation = orientation;
	}

	public float getScale() {
		return scale;
	}

	public PointF getCenter() {
		return new PointF(centerX, centerY);
	}

	public int getOrientation() {
		return orientation;
	}
}
