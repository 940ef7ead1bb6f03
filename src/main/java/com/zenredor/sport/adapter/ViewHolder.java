/*
 * Row helper for the generic adapters. It inflates a layout once, stores itself in the root view's
 * tag, and caches child views by id so later lookups skip findViewById. Adapters call get for each
 * row, then use the chainable setters to fill text and images. Glide does the image loading, and
 * the nested CircleTransform crops bitmaps for circular avatars.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.zenredor.sport.R;
import com.zenredor.sport.widget.GlideRoundTransform;

import android.util.SparseArray;

/**
 * CommonAdapter 的通用 ViewHolder：按 id 缓存一行里的控件
 */
public class ViewHolder {

	private final SparseArray<View> mViews;
	private final View mConvertView;
	private final Context mContext;
	private int mPosition;

	private ViewHolder(Context context, ViewGroup parent, int layoutId, int position) {
		this.mContext = context;
		this.mPosition = position;
		this.mViews = new SparseArray<View>();
		mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
		// The tag is how get recognizes this view as already having a holder when it comes back
		// for reuse.
		mConvertView.setTag(this);
	}

	/**
	 * 复用 convertView 上的 ViewHolder，没有就新建
	 */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
		// layoutId is used only when inflating. A reused holder keeps the layout it was first
		// built with, so callers must pass convert views that came from the same layout.
		if (convertView == null || !(convertView.getTag() instanceof ViewHolder)) {
			return new ViewHolder(context, parent, layoutId, position);
		}
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// Only the position is updated on reuse; the cached child views stay valid because they
		// belong to the same root view.
		holder.mPosition = position;
		return holder;
	}

	@SuppressWarnings("unchecked")
	public <T extends View> T getView(int viewId) {
		// The first call for an id does the findViewById and stores the result. The cast is
		// unchecked, so asking for the wrong type fails with ClassCastException where the result
		// is assigned.
		View view = mViews.get(viewId);
		if (view == null) {
			view = mConvertView.findViewById(viewId);
			mViews.put(viewId, view);
		}
		return (T) view;
	}

	public View getConvertView() {
		return mConvertView;
	}

	public int getPosition() {
		return mPosition;
	}

	public ViewHolder setText(int viewId, CharSequence text) {
		TextView view = getView(viewId);
		view.setText(text);
		return this;
	}

	public ViewHolder setImageResource(int viewId, int drawableId) {
		ImageView view = getView(viewId);
		view.setImageResource(drawableId);
		return this;
	}

	public ViewHolder setImageUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		Glide.with(mContext.getApplicationContext()).load(url).into(view);
		return this;
	}

	/**
	 * 头像：加载中和失败时显示默认头像
	 */
	public ViewHolder setImageHeaderUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		Glide.with(mContext.getApplicationContext()).load(url)
				.placeholder(R.drawable.head_default).error(R.drawable.head_default).into(view);
		return this;
	}

	/**
	 * 圆形图片
	 */
	public ViewHolder setCircleImageUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		Glide.with(mContext.getApplicationContext()).load(url)
				.placeholder(R.drawable.head_default).error(R.drawable.head_default)
				.transform(new CircleTransform(mContext.getApplicationContext())).into(view);
		return this;
	}

	/**
	 * 圆角图片
	 */
	public ViewHolder setRoundImageUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		Glide.with(mContext.getApplicationContext()).load(url)
				.transform(new GlideRoundTransform(mContext.getApplicationContext(), 5)).into(view);
		return this;
	}

	/**
	 * 大图：按原比例显示
	 */
	public ViewHolder setImageBigUrl(int viewId, String url) {
		ImageView view = getView(viewId);
		Glide.with(mContext.getApplicationContext()).load(url).fitCenter()
				.placeholder(R.drawable.default_picture2).into(view);
		return this;
	}

	/** 裁成圆形 */
	private static class CircleTransform extends BitmapTransformation {

		CircleTransform(Context context) {
			super(context);
		}

		@Override
		protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
			// Center-crops to a square on the shorter side. For example, a 200 by 100 source gives
			// size 100, x 50 and y 0, keeping the middle 100 by 100.
			int size = Math.min(source.getWidth(), source.getHeight());
			int x = (source.getWidth() - size) / 2;
			int y = (source.getHeight() - size) / 2;
			Bitmap squared = Bitmap.createBitmap(source, x, y, size, size);
			Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
			// The pool may have no bitmap of this size, so a fresh one is created in that case.
			if (result == null) {
				result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
			}
			Canvas canvas = new Canvas(result);
			Paint paint = new Paint();
			// Drawing a circle of radius size/2 centered at (r, r) with the square as the shader
			// paints the image only inside that circle.
			paint.setShader(new BitmapShader(squared, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
			paint.setAntiAlias(true);
			float r = size / 2f;
			canvas.drawCircle(r, r, r, paint);
			return result;
		}

		@Override
		public String getId() {
			// The id names this transformation for Glide's caching. Because it is the class name,
			// it is the same for every instance.
			return getClass().getName();
		}
	}
}
