/*
 * Pager adapter whose pages are a fixed array of ready-made views, with each page's view serving
 * as its own key object.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 动态大图的 ViewPager 适配器，每页一个已建好的 View
 */
public class DynamicDetailViewPageAdapter extends PagerAdapter {
	private Context mContext;
	private View[] views;

	public DynamicDetailViewPageAdapter(Context mContext, View[] views) {
		this.mContext = mContext;
		this.views = views;
	}

	@Override
	public int getCount() {
		return views == null ? 0 : views.length;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views[position];
		// 图片还没有加载完时该页为空
		if (view == null) {
			view = new View(mContext);
			// Storing the blank view back means later calls for this page get the same placeholder
			// object.
			views[position] = view;
		}
		// A view can have only one parent, so one still attached elsewhere is detached first;
		// otherwise addView would throw.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
