/*
 * Pager adapter over a list of ready-made views; each page's view is added to the pager on demand
 * and removed when the page is destroyed.
 */
package com.zenredor.sport.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * ViewPager 适配器：每页一个现成的 View（引导页、图片页）
 */
public class FirstAdapter extends PagerAdapter {
	private List<View> list;

	public FirstAdapter(List<View> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// The view must not already have a parent, since addView throws in that case.
		View v = list.get(position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
