/*
 * Pages a fixed array of ImageViews in a ViewPager. Each view is added to the container when the
 * pager asks for its page and removed when that page is dropped, and a null array gives no pages.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 场馆/商品详情顶部的封面图轮播，每页一张 ImageView
 */
public class VenueViewPageAdapter extends PagerAdapter {
	private ImageView[] imgview;

	public VenueViewPageAdapter(Context context, ImageView[] imgview) {
		this.imgview = imgview;
	}

	@Override
	public int getCount() {
		return imgview == null ? 0 : imgview.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the view itself as the page key, so an identity comparison is
		// enough.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		container.addView(imgview[position]);
		return imgview[position];
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
