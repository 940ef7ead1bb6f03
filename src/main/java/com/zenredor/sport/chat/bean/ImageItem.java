/*
 * Serializable record of one album image: its media id, file path and selection flag, plus a
 * bitmap loaded lazily from the path.
 */
package com.zenredor.sport.chat.bean;

import android.graphics.Bitmap;

import com.zenredor.sport.personalcenter.CropImageActivity;

import java.io.IOException;
import java.io.Serializable;

/**
 * 相册中的一张图片：媒体库id、原图路径、是否选中
 */
public class ImageItem implements Serializable {

	private static final long serialVersionUID = 1L;
	public String imageId;
	public String imagePath;
	/**
	 * Transient, so it is dropped when the item is serialized, and getBitmap reloads it from
	 * imagePath afterwards.
	 */
	private transient Bitmap bitmap;
	public boolean isSelected = false;

	public String getImageId() {
		return imageId;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public boolean isSelected() {
		return isSelected;
	}

	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}

	/**
	 * 没有设置过图片时按原图路径缩小后读出
	 */
	public Bitmap getBitmap() {
		if (bitmap == null && imagePath != null) {
			try {
				bitmap = CropImageActivity.revitionImageSize(imagePath);
			} catch (IOException e) {
				// On a read failure bitmap stays null, so the next call tries again.
				e.printStackTrace();
			}
		}
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
}
