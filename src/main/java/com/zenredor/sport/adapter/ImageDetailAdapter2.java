/*
 * Pages through a list of image URLs, each page being a SubsamplingScaleImageView. Binding asks
 * Glide for a bitmap, and MySimpleTarget then checks its proportions. Ordinary images are shown
 * straight from that bitmap. Images whose integer height-to-width ratio exceeds 3 are fetched
 * again as a downloaded file and shown from disk, with a starting zoom derived from screen width.
 * The context is held weakly, and only its application context is passed to Glide.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.king.photo.subscaleview.ImageSource;
import com.king.photo.subscaleview.ImageViewState;
import com.king.photo.subscaleview.SubsamplingScaleImageView;
import com.zenredor.sport.util.Logger;
import com.zenredor.sport.util.ScreenUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.List;

public class ImageDetailAdapter2 extends RecyclePagerAdapter<ImageDetailAdapter2.ImagePagerViewHolder> {
	private List<String> mlistPhoto;
	private WeakReference<Context> mContext;
	/**
	 * Screen size is read once in the constructor; only the width is used, to compute the zoom for
	 * tall images.
	 */
	private int screenWidth, screenHeight;

	public ImageDetailAdapter2(Context mContext, List<String> mlistPhoto) {
		this.mlistPhoto = mlistPhoto;
		this.mContext = new WeakReference<>(mContext);
		screenWidth = ScreenUtils.getScreenWidth(mContext);
		screenHeight = ScreenUtils.getScreenHeight(mContext);
	}

	@Override
	public int getItemCount() {
		// A null list is treated as empty, giving zero pages.
		return mlistPhoto != null ? mlistPhoto.size() : 0;
	}

	@Override
	public ImagePagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ImagePagerViewHolder(parent);
	}

	@Override
	public void onBindViewHolder(ImagePagerViewHolder holder, int position) {
		// The cast relies on the root of item_recyclepager_page being a SubsamplingScaleImageView.
		holder.setData(mlistPhoto.get(position), (SubsamplingScaleImageView) holder.itemView);
	}

	/**
	 * Receives the decoded bitmap and picks how the page view displays it; keeps the URL so tall
	 * images can be re-fetched as a file.
	 */
	class MySimpleTarget extends SimpleTarget<Bitmap> {
		private String url;
		private SubsamplingScaleImageView imageView;

		public MySimpleTarget(
				String url, SubsamplingScaleImageView imageView
		) {
			super();
			this.url = url;
			this.imageView = imageView;
		}

		public MySimpleTarget(
				int width, int height, String url, SubsamplingScaleImageView imageView
		) {
			super(width, height);
			this.url = url;
			this.imageView = imageView;
		}

		@Override
		public void onResourceReady(Bitmap arg0, GlideAnimation<? super Bitmap> arg1) {
			// Both the logged ratio and the test below use integer division: 1000x3500 gives 3
			// (bitmap shown directly), while 1000x4000 gives 4 (file path).
			final int height = arg0.getHeight(), width = arg0.getWidth();
			imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CENTER_CROP);
			Logger.e("onResourceReady", "height/width---------------------" + height / width);
			// very tall images are loaded from the downloaded file and scaled to the screen width
			if (height / width > 3) {
				// Tall images are downloaded to a file so the view can load them from disk by URI
				// instead of from the in-memory bitmap.
				Glide.with(mContext.get().getApplicationContext()).load(url).downloadOnly(new SimpleTarget<File>
						() {
					@Override
					public void onResourceReady(
							File resource, GlideAnimation<? super File> glideAnimation
					) {
						// Integer division again: screenWidth 1080 and width 400 give d = 2 and a
						// scale of 2.5; a bitmap wider than the screen gives d = 0 and a scale of
						// 0.5.
						int d = screenWidth / width;
						Logger.e(
								"onResourceReady", "height/width-----------------if----" + d
						);
						imageView.setImage(
								ImageSource.uri(Uri.fromFile(resource)),
								new ImageViewState(d + 0.5f, new PointF(0, 0), 0)
						);
					}
				});
			} else {
				Logger.e("onResourceReady", "height/width---------------------else");
				// The bitmap is shown as-is, with the state centred at (0,0).
				imageView.setImage(ImageSource.bitmap(arg0), new ImageViewState(0, new PointF(0, 0), 0));
			}

		}
	}

	class ImagePagerViewHolder extends RecyclePagerAdapter.PagerViewHolder {
		public ImagePagerViewHolder(ViewGroup parent) {
			super(LayoutInflater.from(parent.getContext()).inflate(com.zenredor.sport.R.layout.item_recyclepager_page, parent, false));
		}

		public void setData(String url, SubsamplingScaleImageView view) {
			// Each bind starts a fresh bitmap load aimed at a new MySimpleTarget for this page's
			// view.
			Glide.with(mContext.get().getApplicationContext())
					.load(url)
					.asBitmap()
					.fitCenter()
					.into(new MySimpleTarget(url, view));
		}
	}

}
