/*
 * Pager adapter that reuses page holders. destroyItem puts a holder back into a pool, and
 * instantiateItem takes from that pool before asking the subclass to create a new one. The holder,
 * not its view, is the page key, so isViewFromObject compares the view against the holder's
 * itemView.
 */
package com.zenredor.sport.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.LinkedList;

/**
 * 复用页面的 PagerAdapter：移出的页面放回池中，下次 instantiateItem 再用
 */
public abstract class RecyclePagerAdapter<VH extends RecyclePagerAdapter.PagerViewHolder> extends PagerAdapter {

	private final LinkedList<VH> mRecycled = new LinkedList<VH>();

	public abstract int getItemCount();

	public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

	public abstract void onBindViewHolder(VH holder, int position);

	@Override
	public final int getCount() {
		return getItemCount();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// poll returns null on an empty pool, and that is what triggers creation. The view type is
		// always 0, so all pages share one kind of holder.
		VH holder = mRecycled.poll();
		if (holder == null) {
			holder = onCreateViewHolder(container, 0);
		}
		holder.position = position;
		container.addView(holder.itemView);
		onBindViewHolder(holder, position);
		return holder;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		VH holder = (VH) object;
		container.removeView(holder.itemView);
		mRecycled.add(holder);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((PagerViewHolder) object).itemView == view;
	}

	public static class PagerViewHolder {
		public final View itemView;
		int position;

		public PagerViewHolder(View itemView) {
			this.itemView = itemView;
		}
	}
}
