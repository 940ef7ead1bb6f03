/*
 * ImageView that clips its drawing to the largest centered circle that fits the view.
 */
package com.zenredor.sport.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形显示图片的 ImageView
 */
public class RoundImageView extends ImageView {

	private final Path mClipPath = new Path();

	public RoundImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		mClipPath.reset();
		// The radius is half the shorter side: a 200×100 view clips to a circle at (100, 50) with
		// radius 50.
		mClipPath.addCircle(w / 2, h / 2, Math.min(w, h) / 2, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(mClipPath);
		super.onDraw(canvas);
		// Restoring the canvas removes the clip, so drawing after this view's content is not
		// clipped.
		canvas.restore();
	}
}
