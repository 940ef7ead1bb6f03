/*
 * Immutable description of an image, given either as a Uri still to be decoded or as a Bitmap
 * already decoded. Each factory method sets exactly one of the two and leaves the other null.
 */
package com.king.photo.subscaleview;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * SubsamplingScaleImageView 要显示的图片：一个 Uri（文件、content）或一个已解码的 Bitmap
 */
public final class ImageSource {
	private final Uri uri;
	private final Bitmap bitmap;

	private ImageSource(Uri uri, Bitmap bitmap) {
		this.uri = uri;
		this.bitmap = bitmap;
	}

	public static ImageSource uri(Uri uri) {
		return new ImageSource(uri, null);
	}

	public static ImageSource bitmap(Bitmap bitmap) {
		return new ImageSource(null, bitmap);
	}

	public Uri getUri() {
		return uri;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}
}
