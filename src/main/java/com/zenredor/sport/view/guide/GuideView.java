/*
 * A full-window overlay that dims everything except cut-outs over chosen views, with a hint image
 * and a dismiss button placed near the first cut-out. Builder-style calls add the highlights, the
 * image and the button. show attaches the overlay to the activity's decor view and hide removes
 * it, and each tells the listener. Layout places the image from the first highlight's window
 * position and then places the button from the image. onDraw cuts every highlight out of a
 * full-size path, and the overlay consumes all touches while shown.
 */
package com.zenredor.sport.view.guide;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 新手引导的遮罩：盖在整个界面上，把要介绍的控件留出亮处，旁边放提示图和“我知道了”。
 * 点“我知道了”（或允许时点任意处）移除遮罩并回调 onRemoved。
 */
public class GuideView extends ViewGroup {

	/** 亮处形状：圆形 */
	public static final int SHAPE_CIRCLE = 1;

	private static final int MASK_COLOR = 0xB2000000;

	private final Activity mActivity;
	/**
	 * Parallel lists: the shape at index i belongs to the view at index i, since the two are
	 * always added together.
	 */
	private final List<View> mHighLightViews = new ArrayList<View>();
	private final List<Integer> mShapes = new ArrayList<Integer>();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path mPath = new Path();
	/**
	 * Scratch array reused for the highlighted view's window location on every layout and draw.
	 */
	private final int[] mLocation = new int[2];

	/**
	 * On by default, so a tap anywhere closes the guide unless this is turned off.
	 */
	private boolean mEveryWhereTouchable = true;
	private ImageView mIndicateView;
	private int mIndicateX, mIndicateY;
	private TextView mKnowView;
	private int mKnowX, mKnowY;
	private boolean mKnowHasX;
	private OnGuideChangedListener mOnGuideChangedListener;

	public GuideView(Activity activity) {
		super(activity);
		mActivity = activity;
		// ViewGroups skip onDraw by default; turning that off lets the mask be drawn.
		setWillNotDraw(false);
		mPaint.setColor(MASK_COLOR);
		setClickable(true);
	}

	public GuideView addHighLightView(View view, int shape) {
		if (view != null) {
			mHighLightViews.add(view);
			mShapes.add(shape);
		}
		return this;
	}

	/** 为 true 时点遮罩任意处都关闭引导 */
	public GuideView setEveryWhereTouchable(boolean everyWhereTouchable) {
		mEveryWhereTouchable = everyWhereTouchable;
		return this;
	}

	/**
	 * 提示图：放在第一个亮处的下方（亮处在下半屏时放上方），没有亮处时居中；再按偏移移动
	 */
	public GuideView addIndicateImg(int drawableId, int offsetX, int offsetY) {
		// The image view is created only once; later calls just change the drawable and the
		// offsets.
		if (mIndicateView == null) {
			mIndicateView = new ImageView(getContext());
			addView(mIndicateView);
		}
		mIndicateView.setImageResource(drawableId);
		mIndicateX = offsetX;
		mIndicateY = offsetY;
		return this;
	}

	/** “我知道了”按钮：在提示图下方 offsetY 处，水平居中 */
	public GuideView addMsgAndKnowImageVIew(int offsetY) {
		createKnowView();
		// With no x offset the button is centred horizontally, and mKnowY still decides whether it
		// goes above or below the hint image.
		mKnowHasX = false;
		mKnowY = offsetY;
		return this;
	}

	/** “我知道了”按钮：相对提示图左上角偏移 (offsetX, offsetY) */
	public GuideView addMsgAndKnowImageVIew(int offsetX, int offsetY) {
		createKnowView();
		mKnowHasX = true;
		mKnowX = offsetX;
		mKnowY = offsetY;
		return this;
	}

	private void createKnowView() {
		// The button is created only once, so calling either button method again changes only its
		// offsets.
		if (mKnowView != null) {
			return;
		}
		mKnowView = new TextView(getContext());
		mKnowView.setText("我知道了");
		mKnowView.setTextColor(Color.WHITE);
		mKnowView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		mKnowView.setGravity(Gravity.CENTER);
		int pad = dp(10);
		mKnowView.setPadding(pad * 2, pad, pad * 2, pad);
		GradientDrawable border = new GradientDrawable();
		border.setStroke(dp(1), Color.WHITE);
		border.setCornerRadius(dp(20));
		mKnowView.setBackground(border);
		mKnowView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				hide();
			}
		});
		addView(mKnowView);
	}

	private int dp(int value) {
		// Converts dp to px by density, so 10 dp is 30 px at density 3.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
	}

	public void setOnGuideChangedListener(OnGuideChangedListener listener) {
		mOnGuideChangedListener = listener;
	}

	/** 盖到当前界面上 */
	public void show() {
		// If the overlay is already attached, calling show again does nothing and does not repeat
		// onShowed.
		if (getParent() != null) {
			return;
		}
		ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
		// Added straight to the decor view, so the overlay covers the whole window.
		decor.addView(this, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		if (mOnGuideChangedListener != null) {
			mOnGuideChangedListener.onShowed();
		}
	}

	/** 移除遮罩 */
	public void hide() {
		// Acts only while attached, so a second hide sends no second onRemoved.
		if (getParent() instanceof ViewGroup) {
			((ViewGroup) getParent()).removeView(this);
			if (mOnGuideChangedListener != null) {
				mOnGuideChangedListener.onRemoved();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the lift ends the guide, whether it follows a tap or a drag anywhere on the mask.
		if (event.getAction() == MotionEvent.ACTION_UP && mEveryWhereTouchable) {
			hide();
		}
		// 遮罩吃掉所有触摸，下面的界面不响应
		return true;
	}

	/**
	 * Highlight bounds in this view's coordinates, found by subtracting the two window locations:
	 * a view at window (100, 300) under an overlay at (0, 0) gives left 100 and top 300.
	 */
	private RectF highLightRect(int index) {
		View view = mHighLightViews.get(index);
		int[] self = new int[2];
		getLocationInWindow(self);
		view.getLocationInWindow(mLocation);
		float left = mLocation[0] - self[0];
		float top = mLocation[1] - self[1];
		return new RectF(left, top, left + view.getWidth(), top + view.getHeight());
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		for (int i = 0; i < getChildCount(); i++) {
			// Children get at most the overlay's size and otherwise size to their content; the
			// overlay itself takes the full size it is given.
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.AT_MOST),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		// Defaults used when there is no hint image, so the button is then placed from the middle
		// of the overlay.
		int indLeft = width / 2;
		int indTop = height / 2;
		int indBottom = height / 2;
		if (mIndicateView != null) {
			int w = mIndicateView.getMeasuredWidth();
			int h = mIndicateView.getMeasuredHeight();
			if (!mHighLightViews.isEmpty()) {
				RectF rect = highLightRect(0);
				indLeft = (int) rect.centerX() - w / 2 + mIndicateX;
				// A highlight in the upper half puts the image below it, otherwise above it:
				// height 1000, highlight centre y 300, bottom 350 and offset 20 put the image's
				// top at 370.
				indTop = rect.centerY() < height / 2f ? (int) rect.bottom + mIndicateY : (int) rect.top - h + mIndicateY;
			} else {
				indLeft = (width - w) / 2 + mIndicateX;
				indTop = (height - h) / 2 + mIndicateY;
			}
			// Keeps the image fully on screen whenever it fits.
			indLeft = clamp(indLeft, 0, width - w);
			indTop = clamp(indTop, 0, height - h);
			mIndicateView.layout(indLeft, indTop, indLeft + w, indTop + h);
			indBottom = indTop + h;
		}
		if (mKnowView != null) {
			int w = mKnowView.getMeasuredWidth();
			int h = mKnowView.getMeasuredHeight();
			// With an x offset the button lines up with the image's left edge plus that offset;
			// otherwise it is centred.
			int left = mKnowHasX ? indLeft + mKnowX : (width - w) / 2;
			// A y offset of zero or more counts down from the image's bottom, and a negative one
			// counts up from a point one button height above the image's top: image top 370,
			// button height 80 and offset -20 give a top of 270.
			int top = (mKnowY >= 0 ? indBottom : indTop - h) + mKnowY;
			left = clamp(left, 0, width - w);
			top = clamp(top, 0, height - h);
			mKnowView.layout(left, top, left + w, top + h);
		}
	}

	private static int clamp(int value, int min, int max) {
		// If max is below min, as when a child is larger than the overlay, the result is min:
		// clamp(50, 0, -20) is 0.
		return Math.max(min, Math.min(value, Math.max(min, max)));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		mPath.reset();
		// The even-odd fill leaves doubly covered areas unpainted, so each highlight inside the
		// full rectangle becomes a hole; where two highlights overlap, the overlap is painted
		// again.
		mPath.setFillType(Path.FillType.EVEN_ODD);
		mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
		for (int i = 0; i < mHighLightViews.size(); i++) {
			RectF rect = highLightRect(i);
			if (mShapes.get(i) == SHAPE_CIRCLE) {
				// A circle around the view's centre with a radius of half its longer side, so a
				// 100 by 60 view gets radius 50.
				float radius = Math.max(rect.width(), rect.height()) / 2;
				mPath.addCircle(rect.centerX(), rect.centerY(), radius, Path.Direction.CW);
			} else {
				mPath.addRect(rect, Path.Direction.CW);
			}
		}
		canvas.drawPath(mPath, mPaint);
	}

	/**
	 * 引导显示与移除的回调
	 */
	public interface OnGuideChangedListener {
		void onShowed();

		void onRemoved();
	}
}
