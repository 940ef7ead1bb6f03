/*
 * Serializable snapshot of a zoom level and the image point at the view centre. The point is
 * copied out of PointF into plain floats when the snapshot is built.
 */
package com.king.photo.subscaleview;

import android.graphics.PointF;

import java.io.Serializable;

/**
 * 图片的显示状态：缩放比例和显示在中心的图片坐标（不记旋转角度）
 */
public class ImageViewState implements Serializable {
	private final float scale;
	private final float centerX;
	private final float centerY;

	public ImageViewState(float scale, PointF center, int orientation) {
		this.scale = scale;
		this.centerX = center.x;
		this.centerY = center.y;
	}

	public float getScale() {
		return scale;
	}

	public PointF getCenter() {
		// Each call returns a new PointF, so a caller can change it without affecting this state.
		return new PointF(centerX, centerY);
	}
}
