/*
 * An ImageView that hands zoom and pan to an attacher, which owns the image matrix. Changes to the
 * drawable and to the size are passed on so the attacher can refit.
 */
package com.king.photo.zoom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动的 ImageView（手势由 PhotoViewAttacher 处理）
 */
public class PhotoView extends ImageView {
	private PhotoViewAttacher mAttacher;

	public PhotoView(Context context) {
		this(context, null);
	}

	public PhotoView(Context context, AttributeSet attr) {
		super(context, attr);
		mAttacher = new PhotoViewAttacher(this);
	}

	public float getScale() {
		return mAttacher.getScale();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		// The ImageView constructor can set a drawable before mAttacher is assigned, so null is
		// checked here.
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mAttacher.update();
	}

	@Override
	public boolean canScrollHorizontally(int direction) {
		// A parent pager gets the swipe only when the zoomed image cannot move further.
		return mAttacher != null && mAttacher.canScrollHorizontally(direction);
	}
}
