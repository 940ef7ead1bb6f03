/*
 * A view that shows one bitmap through a matrix built from a scale and a view-space translation,
 * with pinch zoom, drag and double tap. setImage stores the bitmap and marks the setup stale; the
 * next draw or touch then runs initialiseState. Every zoom and drag passes through limitedScale
 * and fitToBounds, which keeps the scale between the minimum and the larger of 2 and the minimum,
 * and closes any gap at an edge the image overhangs.
 */
package com.king.photo.subscaleview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.io.InputStream;

/**
 * 可缩放、拖动的大图控件：双指缩放，单指拖动，双击在最小比例和 2 倍之间切换。
 * 大图按控件可显示的最大边长缩小后解码（不做分块解码）。
 */
public class SubsamplingScaleImageView extends View {
	/** 最小比例为整图显示在控件内 */
	public static final int SCALE_TYPE_CENTER_INSIDE = 1;
	/** 最小比例为图片铺满控件 */
	public static final int SCALE_TYPE_CENTER_CROP = 2;
	private static final int MAX_DECODE_SIDE = 4096;

	private Bitmap bitmap;
	private int minimumScaleType = SCALE_TYPE_CENTER_INSIDE;
	/**
	 * A bitmap point (x, y) is drawn at (x * scale + vTranslate.x, y * scale + vTranslate.y), and
	 * getCenter and zoomAround invert this same mapping.
	 */
	private float scale;
	private final PointF vTranslate = new PointF();
	private ImageViewState pendingState;
	/**
	 * Stays false until initialiseState has run for the current bitmap. setImage and
	 * setMinimumScaleType reset it.
	 */
	private boolean readySet;
	private final Matrix matrix = new Matrix();
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private ImageDecoder decoder = new ImageDecoder() {
		@Override
		public Bitmap decode(Context context, Uri uri) throws Exception {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions, so no pixel memory is allocated yet.
			options.inJustDecodeBounds = true;
			InputStream in = context.getContentResolver().openInputStream(uri);
			try {
				BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
			int sample = 1;
			// Example: a 10000 x 6000 image gives 10000, then 5000, then 2500 for the longest
			// side, so sample becomes 4 and the result is about 2500 x 1500.
			while (Math.max(options.outWidth, options.outHeight) / sample > MAX_DECODE_SIDE) {
				sample *= 2;
			}
			// The first stream has been read and closed, so the real decode opens a new one.
			options.inJustDecodeBounds = false;
			options.inSampleSize = sample;
			in = context.getContentResolver().openInputStream(uri);
			try {
				return BitmapFactory.decodeStream(in, null, options);
			} finally {
				in.close();
			}
		}
	};
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;

	public SubsamplingScaleImageView(Context context) {
		this(context, null);
	}

	public SubsamplingScaleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				// The detector's factor is relative to the previous event, so multiplying it by
				// the current scale gives the new absolute scale.
				zoomAround(scale * detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Returning true on down is needed before the detector will report the scroll, tap
				// and double tap that follow.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (bitmap == null) {
					return false;
				}
				// distanceX is the previous x minus the current x, so subtracting it moves the
				// image with the finger.
				vTranslate.x -= distanceX;
				vTranslate.y -= distanceY;
				fitToBounds();
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				return performClick();
			}

			@Override
			public boolean onDoubleTap(MotionEvent e) {
				// Below the target (2, or twice the minimum if that is smaller) this zooms in to
				// the target; otherwise it zooms back to the minimum. Example: with a minimum of
				// 0.5 the target is 1, so taps alternate between 0.5 and 1.
				float target = scale < Math.min(2f, 2 * minScale()) ? Math.min(2f, 2 * minScale()) : minScale();
				zoomAround(target, e.getX(), e.getY());
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	public final void setImage(ImageSource imageSource) {
		setImage(imageSource, null);
	}

	/**
	 * @param state 初始的缩放比例和中心点，null 时整图按最小比例居中
	 */
	public final void setImage(ImageSource imageSource, ImageViewState state) {
		Bitmap decoded = imageSource.getBitmap();
		if (decoded == null && imageSource.getUri() != null) {
			try {
				decoded = decoder.decode(getContext(), imageSource.getUri());
			} catch (Exception e) {
				// A failed decode leaves bitmap null, so the view draws nothing and passes touches
				// on to the superclass.
				e.printStackTrace();
			}
		}
		bitmap = decoded;
		pendingState = state;
		readySet = false;
		requestLayout();
		invalidate();
	}

	public final void setMinimumScaleType(int scaleType) {
		minimumScaleType = scaleType;
		// Resetting makes initialiseState run again, and with no pending state it returns to the
		// new minimum scale, so the user's zoom is lost.
		if (readySet) {
			readySet = false;
			invalidate();
		}
	}

	public final float getScale() {
		return scale;
	}

	/** 当前控件中心对应的图片坐标 */
	public final PointF getCenter() {
		// Example: width 1000, vTranslate.x -500 and scale 2 give (500 + 500) / 2 = 500.
		return new PointF((getWidth() / 2f - vTranslate.x) / scale, (getHeight() / 2f - vTranslate.y) / scale);
	}

	/**
	 * Example: an 800 x 600 area and a 1600 x 900 bitmap give sx 0.5 and sy about 0.667, so center
	 * inside returns 0.5 and center crop returns about 0.667.
	 */
	private float minScale() {
		int vw = getWidth() - getPaddingLeft() - getPaddingRight();
		int vh = getHeight() - getPaddingTop() - getPaddingBottom();
		if (bitmap == null || vw <= 0 || vh <= 0) {
			return 1f;
		}
		float sx = vw / (float) bitmap.getWidth();
		float sy = vh / (float) bitmap.getHeight();
		switch (minimumScaleType) {
		case SCALE_TYPE_CENTER_CROP:
			return Math.max(sx, sy);
		default:
			return Math.min(sx, sy);
		}
	}

	private float limitedScale(float targetScale) {
		// The upper bound never falls below the minimum, so an image that needs more than 2x just
		// to fit stays fixed at that scale.
		return Math.max(minScale(), Math.min(Math.max(2f, minScale()), targetScale));
	}

	private void zoomAround(float newScale, float focusX, float focusY) {
		if (bitmap == null) {
			return;
		}
		newScale = limitedScale(newScale);
		// The image point under the focus must be computed with the old scale, before scale is
		// replaced.
		float sx = (focusX - vTranslate.x) / scale;
		float sy = (focusY - vTranslate.y) / scale;
		scale = newScale;
		// The same image point is put back under the focus at the new scale, so the zoom pivots on
		// the fingers until fitToBounds corrects it.
		vTranslate.x = focusX - sx * scale;
		vTranslate.y = focusY - sy * scale;
		fitToBounds();
		invalidate();
	}

	/** 图片比控件大时不让边缘进入控件，比控件小时居中 */
	private void fitToBounds() {
		// The bitmap must not be null here, and every caller checks this first.
		float w = bitmap.getWidth() * scale;
		float h = bitmap.getHeight() * scale;
		if (w <= getWidth()) {
			vTranslate.x = (getWidth() - w) / 2;
		} else {
			// This keeps x within [width - w, 0], so neither the left nor the right edge of the
			// image moves inside the view.
			vTranslate.x = Math.min(0, Math.max(getWidth() - w, vTranslate.x));
		}
		if (h <= getHeight()) {
			vTranslate.y = (getHeight() - h) / 2;
		} else {
			vTranslate.y = Math.min(0, Math.max(getHeight() - h, vTranslate.y));
		}
	}

	private void initialiseState() {
		if (pendingState != null) {
			// The saved scale is clamped against the current size, and the translation then puts
			// the saved image point at the view centre.
			scale = limitedScale(pendingState.getScale());
			PointF center = pendingState.getCenter();
			vTranslate.x = getWidth() / 2f - center.x * scale;
			vTranslate.y = getHeight() / 2f - center.y * scale;
			// Clearing the saved state means any later re-initialisation starts from the minimum
			// scale.
			pendingState = null;
		} else {
			scale = minScale();
		}
		fitToBounds();
		readySet = true;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Before setup the new size is picked up by initialiseState instead of here.
		if (readySet && bitmap != null) {
			scale = limitedScale(scale);
			fitToBounds();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A zero-size view is skipped, so initialiseState never runs while minScale would still
		// return 1.
		if (bitmap == null || bitmap.isRecycled() || getWidth() == 0 || getHeight() == 0) {
			return;
		}
		if (!readySet) {
			initialiseState();
		}
		matrix.reset();
		matrix.postScale(scale, scale);
		matrix.postTranslate(vTranslate.x, vTranslate.y);
		canvas.drawBitmap(bitmap, matrix, paint);
	}

	/** ViewPager 据此判断图片是否还能横向拖动，不能时才翻页 */
	@Override
	public boolean canScrollHorizontally(int direction) {
		if (bitmap == null || !readySet) {
			return false;
		}
		float w = bitmap.getWidth() * scale;
		if (w <= getWidth()) {
			return false;
		}
		// Example: with a 1000-wide view and a 1500-wide image, x 0 allows only a positive
		// direction and x -500 allows only a negative one.
		return direction < 0 ? vTranslate.x < 0 : vTranslate.x > getWidth() - w;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (bitmap == null) {
			return super.onTouchEvent(event);
		}
		// A touch can arrive before the first draw, so the state is set up here as well.
		if (!readySet) {
			initialiseState();
		}
		// With a second finger down the parent may not intercept, so a pager cannot take over a
		// pinch.
		if ((event.getPointerCount() > 1 || scaleDetector.isInProgress()) && getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
		boolean handled = scaleDetector.onTouchEvent(event);
		// During a pinch the gesture detector is skipped, so the pinch is not also read as a drag
		// or a tap.
		if (!scaleDetector.isInProgress()) {
			handled = gestureDetector.onTouchEvent(event) || handled;
		}
		return handled;
	}
}
