/*
 * Drives an ImageView in matrix mode from touch gestures. The drawn matrix is a base matrix that
 * fits the drawable centred in the padded view, followed by a supplementary matrix that holds the
 * user's zoom and pan. An inner detector reports pinches and single-finger drags; each handler
 * changes the supplementary matrix, runs checkBounds and pushes the combined matrix to the view.
 * update resets the zoom and refits whenever the drawable or the size changes.
 */
package com.king.photo.zoom;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

import com.zenredor.sport.photoview.gestures.GestureDetector;
import com.zenredor.sport.photoview.gestures.OnGestureListener;

/**
 * 给 ImageView 加上双指缩放（1 到 3 倍）和放大后的拖动；图片先按 fitCenter 显示
 */
public class PhotoViewAttacher implements View.OnTouchListener, OnGestureListener {
	public static final float DEFAULT_MIN_SCALE = 1f;
	public static final float DEFAULT_MAX_SCALE = 3f;

	private ImageView mImageView;
	private final Matrix mBaseMatrix = new Matrix();
	/**
	 * Its x scale is what getScale reports, so 1 means unzoomed relative to the fit.
	 */
	private final Matrix mSuppMatrix = new Matrix();
	private final Matrix mDrawMatrix = new Matrix();
	private final float[] mValues = new float[9];
	private GestureDetector mScaleDragDetector;

	public PhotoViewAttacher(ImageView imageView) {
		mImageView = imageView;
		// The matrix scale type is required, or setImageMatrix has no effect.
		imageView.setScaleType(ImageView.ScaleType.MATRIX);
		imageView.setOnTouchListener(this);
		mScaleDragDetector = new ScaleDragDetector(imageView);
		mScaleDragDetector.setOnGestureListener(this);
		// Before layout the size is zero, so the base matrix stays identity until onSizeChanged
		// calls update again.
		update();
	}

	/** 图片或控件大小改变后重新计算 */
	public void update() {
		if (mImageView == null) {
			return;
		}
		Drawable d = mImageView.getDrawable();
		mBaseMatrix.reset();
		// Resetting here sends any change of drawable or size back to the unzoomed view.
		mSuppMatrix.reset();
		int vw = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
		int vh = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
		if (d != null && vw > 0 && vh > 0 && d.getIntrinsicWidth() > 0 && d.getIntrinsicHeight() > 0) {
			RectF src = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
			RectF dst = new RectF(0, 0, vw, vh);
			// Example: a 2000 x 1000 drawable in a 1000 x 1000 area is scaled by 0.5 and moved
			// down by 250.
			mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	public float getScale() {
		mSuppMatrix.getValues(mValues);
		// Only the x scale is read, and every scale here is applied equally on both axes.
		return mValues[Matrix.MSCALE_X];
	}

	/** 放大后的图片在 direction 方向上是否还能拖动 */
	public boolean canScrollHorizontally(int direction) {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return false;
		}
		int vw = mImageView.getWidth();
		return direction < 0 ? rect.left < 0 : rect.right > vw;
	}

	private RectF getDisplayRect() {
		if (mImageView == null || mImageView.getDrawable() == null) {
			return null;
		}
		Drawable d = mImageView.getDrawable();
		RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
		getDrawMatrix().mapRect(rect);
		return rect;
	}

	private Matrix getDrawMatrix() {
		mDrawMatrix.set(mBaseMatrix);
		mDrawMatrix.postConcat(mSuppMatrix);
		return mDrawMatrix;
	}

	/** 图片比控件大时不让边缘进入控件，比控件小时居中 */
	private void checkBounds() {
		RectF rect = getDisplayRect();
		if (rect == null) {
			return;
		}
		int vw = mImageView.getWidth();
		int vh = mImageView.getHeight();
		float dx = 0, dy = 0;
		if (rect.width() <= vw) {
			// Example: with a width of 1000 and an image 600 wide whose left is at 100, dx is 200
			// - 100 = 100.
			dx = (vw - rect.width()) / 2 - rect.left;
		} else if (rect.left > 0) {
			dx = -rect.left;
		} else if (rect.right < vw) {
			dx = vw - rect.right;
		}
		if (rect.height() <= vh) {
			dy = (vh - rect.height()) / 2 - rect.top;
		} else if (rect.top > 0) {
			dy = -rect.top;
		} else if (rect.bottom < vh) {
			dy = vh - rect.bottom;
		}
		// The correction goes into the supplementary matrix, so it stays with the user's pan.
		mSuppMatrix.postTranslate(dx, dy);
	}

	private void applyMatrix() {
		if (mImageView != null) {
			mImageView.setImageMatrix(getDrawMatrix());
		}
	}

	@Override
	public void onDrag(float dx, float dy) {
		mSuppMatrix.postTranslate(dx, dy);
		checkBounds();
		applyMatrix();
	}

	@Override
	public void onFling(float startX, float startY, float velocityX, float velocityY) {
		// 不做惯性滑动
	}

	@Override
	public void onScale(float scaleFactor, float focusX, float focusY) {
		// The relative factor is clamped so the scale stays in [1, 3]. Example: scale 2.5 with
		// factor 1.5 would give 3.75, so the factor becomes 3 / 2.5 = 1.2.
		float target = getScale() * scaleFactor;
		if (target < DEFAULT_MIN_SCALE) {
			scaleFactor = DEFAULT_MIN_SCALE / getScale();
		} else if (target > DEFAULT_MAX_SCALE) {
			scaleFactor = DEFAULT_MAX_SCALE / getScale();
		}
		mSuppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
		checkBounds();
		applyMatrix();
	}

	@Override
	public boolean onTouch(View v, MotionEvent ev) {
		if (mImageView == null || mImageView.getDrawable() == null) {
			return false;
		}
		// This is decided once at finger down: at scale 1 a pager can still take the swipe.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && v.getParent() != null) {
			// 放大时由图片处理拖动
			v.getParent().requestDisallowInterceptTouchEvent(getScale() > DEFAULT_MIN_SCALE);
		}
		mScaleDragDetector.onTouchEvent(ev);
		// A release is treated as a click only while the image is unzoomed.
		if (ev.getActionMasked() == MotionEvent.ACTION_UP && getScale() <= DEFAULT_MIN_SCALE) {
			v.performClick();
		}
		// The event is always consumed when a drawable is present, so the rest of the gesture
		// keeps arriving here.
		return true;
	}

	/**
	 * 双指缩放交给 ScaleGestureDetector，单指移动按两次触点的差值报告为拖动
	 */
	private static class ScaleDragDetector implements GestureDetector {
		private final ScaleGestureDetector mDetector;
		private OnGestureListener mListener;
		private float mLastX, mLastY;
		private boolean mDragging;

		ScaleDragDetector(View view) {
			mDetector = new ScaleGestureDetector(view.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
				@Override
				public boolean onScale(ScaleGestureDetector detector) {
					if (mListener != null) {
						mListener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
					}
					return true;
				}
			});
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			// The scale detector sees every event first, so its in-progress state is current when
			// MOVE is checked.
			mDetector.onTouchEvent(ev);
			switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastX = ev.getX();
				mLastY = ev.getY();
				mDragging = true;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag is reported only for one finger outside a pinch, but the last position is
				// always updated so no jump follows.
				if (mDragging && !mDetector.isInProgress() && ev.getPointerCount() == 1) {
					if (mListener != null) {
						mListener.onDrag(ev.getX() - mLastX, ev.getY() - mLastY);
					}
				}
				mLastX = ev.getX();
				mLastY = ev.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// 抬起一根手指后从剩下的手指重新开始拖动
				int newIndex = ev.getActionIndex() == 0 ? 1 : 0;
				// Takes the other of the first two pointers: if pointer 0 lifted, pointer 1 is
				// used, otherwise pointer 0.
				mLastX = ev.getX(newIndex);
				mLastY = ev.getY(newIndex);
				mDragging = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				mDragging = false;
				break;
			}
			return true;
		}

		@Override
		public boolean isScaling() {
			return mDetector.isInProgress();
		}

		@Override
		public void setOnGestureListener(OnGestureListener listener) {
			mListener = listener;
		}
	}
}
