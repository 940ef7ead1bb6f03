/*
 * Draws a bitmap over a map view so that the bitmap is centred horizontally and its top edge sits
 * on the map's vertical midline. The bitmap, map and offsets are static, so all instances share
 * them and the last one constructed wins.
 */
package com.easemob.easeui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.easemob.easeui.R;

public class CenterIcon extends View {
	public static Bitmap mBitmap;
	public static View mMapView;
	public static int iconLeft;
	public static int iconTop;

	public CenterIcon(Context context, View v) {
		super(context);
		mBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.aud);
		mMapView = v;
	}

	@Override
	protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);
			canvas.drawBitmap(mBitmap, iconLeft, iconTop, null);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		int layoutW = mMapView.getWidth();
		int layoutH = mMapView.getHeight();

		// 图标水平居中，顶部位于地图中线
		CenterIcon.iconLeft = layoutW/2 - mBitmap.getWidth() / 2;
		CenterIcon.iconTop = layoutH/2;
	}
}
