/*
 * Lets the user pan and pinch-zoom an image under a fixed centred frame and then export the framed
 * pixels as a bitmap. setDrawable stores the image and frame size and marks the layout stale. The
 * next onDraw or getCropImage then runs layoutCrop, which places the frame and fits the image
 * around it. Touches move or scale mDrawableRect, and onDraw paints the image there with a shade
 * outside the frame.
 */
package com.zenredor.sport.personalcenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 头像剪裁：图片可单指拖动、双指缩放，居中的方框就是剪裁区域
 */
public class CropImageView2 extends View {
	private Drawable mDrawable;
	/** 图片当前的显示位置 */
	private final Rect mDrawableRect = new Rect();
	/** 剪裁框 */
	private final Rect mFloatRect = new Rect();
	/**
	 * The requested frame size in pixels; the frame actually used is clipped to the view size.
	 */
	private int mCropWidth, mCropHeight;
	private final Paint mFramePaint = new Paint();
	private final Paint mShadePaint = new Paint();

	private float mLastX, mLastY;
	private float mLastDistance;
	/**
	 * Set to false after a new image or a size change, so the next draw lays out again and resets
	 * any pan or zoom.
	 */
	private boolean mLaidOut;

	public CropImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
		mFramePaint.setColor(Color.WHITE);
		mFramePaint.setStyle(Paint.Style.STROKE);
		mFramePaint.setStrokeWidth(3);
		mShadePaint.setColor(0x88000000);
	}

	/**
	 * 设置要剪裁的图片和剪裁框大小（像素，超出控件时按控件缩小）
	 */
	public void setDrawable(Drawable drawable, int cropWidth, int cropHeight) {
		this.mDrawable = drawable;
		this.mCropWidth = cropWidth;
		this.mCropHeight = cropHeight;
		mLaidOut = false;
		invalidate();
	}

	/** 还没量出大小时按剪裁框大小算 */
	private void layoutCrop() {
		int w = getWidth() > 0 ? getWidth() : mCropWidth;
		int h = getHeight() > 0 ? getHeight() : mCropHeight;
		int cw = Math.min(mCropWidth, w), ch = Math.min(mCropHeight, h);
		mFloatRect.set((w - cw) / 2, (h - ch) / 2, (w + cw) / 2, (h + ch) / 2);
		// 图片按比例放大到至少盖住剪裁框，再居中
		int dw = mDrawable.getIntrinsicWidth(), dh = mDrawable.getIntrinsicHeight();
		// Scaling by the larger ratio makes both sides cover the frame. For example, a 1080x1200
		// view, a 600x600 frame and an 800x400 image give the frame (240,300,840,900) and scale
		// max(0.75, 1.5) = 1.5, so the image is 1200x600 at (-60,300,1140,900).
		float scale = Math.max((float) cw / dw, (float) ch / dh);
		int sw = Math.round(dw * scale), sh = Math.round(dh * scale);
		mDrawableRect.set((w - sw) / 2, (h - sh) / 2, (w + sw) / 2, (h + sh) / 2);
		mLaidOut = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mLaidOut = false;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Nothing is drawn until there is an image and a measured size, so layoutCrop here always
		// works from the real view size.
		if (mDrawable == null || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (!mLaidOut) {
			layoutCrop();
		}
		mDrawable.setBounds(mDrawableRect);
		mDrawable.draw(canvas);
		// 剪裁框外加暗色
		canvas.drawRect(0, 0, getWidth(), mFloatRect.top, mShadePaint);
		canvas.drawRect(0, mFloatRect.bottom, getWidth(), getHeight(), mShadePaint);
		canvas.drawRect(0, mFloatRect.top, mFloatRect.left, mFloatRect.bottom, mShadePaint);
		canvas.drawRect(mFloatRect.right, mFloatRect.top, getWidth(), mFloatRect.bottom, mShadePaint);
		// The white outline is drawn last, on top of the image and the shade.
		canvas.drawRect(mFloatRect, mFramePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mDrawable == null) {
			return false;
		}
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastX = event.getX();
			mLastY = event.getY();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			// The pinch baseline is set only when the second finger lands.
			if (event.getPointerCount() == 2) {
				mLastDistance = distance(event);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				float d = distance(event);
				// A zero baseline means none is set yet, so this move only records the distance.
				// For example, fingers moving from 200 to 250 px apart scale the image by 1.25.
				if (mLastDistance > 0) {
					zoom(d / mLastDistance);
				}
				mLastDistance = d;
			} else {
				mDrawableRect.offset(Math.round(event.getX() - mLastX), Math.round(event.getY() - mLastY));
				mLastX = event.getX();
				mLastY = event.getY();
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// Clearing the baseline makes the next pinch start fresh instead of jumping.
			mLastDistance = 0;
			// 抬起一指后以剩下的手指为拖动起点
			int index = event.getActionIndex() == 0 ? 1 : 0;
			// In a two-finger gesture, the finger that stays has the other index. Taking its
			// position here lets a one-finger drag continue without a jump.
			mLastX = event.getX(index);
			mLastY = event.getY(index);
			break;
		default:
			break;
		}
		// Consuming every event, including ACTION_DOWN, keeps the rest of the gesture coming to
		// this view.
		return true;
	}

	private float distance(MotionEvent event) {
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	/** 以图片中心缩放，不小于剪裁框 */
	private void zoom(float factor) {
		// A zoom that would make either side smaller than the frame is rejected whole, so the
		// image is never shrunk below the frame size.
		int w = Math.round(mDrawableRect.width() * factor);
		int h = Math.round(mDrawableRect.height() * factor);
		if (w < mFloatRect.width() || h < mFloatRect.height()) {
			return;
		}
		int cx = mDrawableRect.centerX(), cy = mDrawableRect.centerY();
		// Halving with integer division can drop one pixel from an odd size.
		mDrawableRect.set(cx - w / 2, cy - h / 2, cx + w / 2, cy + h / 2);
	}

	/**
	 * 取剪裁框里的图像
	 */
	public Bitmap getCropImage() {
		// If this is called before any draw, the layout is done first, using the frame size when
		// the view is not yet measured.
		if (mDrawable != null && !mLaidOut) {
			layoutCrop();
		}
		Bitmap result = Bitmap.createBitmap(mFloatRect.width(), mFloatRect.height(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(result);
		// Shifting by the frame's corner makes the frame's top-left pixel the bitmap's origin, so
		// only the framed part lands in the bitmap.
		canvas.translate(-mFloatRect.left, -mFloatRect.top);
		if (mDrawable != null) {
			mDrawable.setBounds(mDrawableRect);
			mDrawable.draw(canvas);
		}
		return result;
	}
}
