/*
 * Base adapter for a flat list in which every row uses the same layout. getView obtains a
 * ViewHolder for the row and hands it, with the item, to the subclass's convert. The data list is
 * kept by reference and can be swapped or shortened through the refresh and remove methods, which
 * both notify.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用适配器：子类只需实现 convert，一行一个 layoutId 布局
 */
public abstract class CommonAdapter<T> extends BaseAdapter {

	protected Context mContext;
	protected List<T> mDatas;
	protected LayoutInflater mInflater;
	protected final int mItemLayoutId;

	public CommonAdapter(Context context, List<T> datas, int itemLayoutId) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mDatas = datas != null ? datas : new ArrayList<T>();
		this.mItemLayoutId = itemLayoutId;
	}

	@Override
	public int getCount() {
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public T getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mItemLayoutId, position);
		convert(holder, getItem(position), position);
		return holder.getConvertView();
	}

	public abstract void convert(ViewHolder holder, T item, int position);

	/**
	 * 换成新数据并刷新
	 */
	public void refreshDatas(List<T> datas) {
		// The new list replaces the old reference rather than being copied in, and null becomes an
		// empty list.
		this.mDatas = datas != null ? datas : new ArrayList<T>();
		notifyDataSetChanged();
	}

	/**
	 * 删除一行并刷新
	 */
	public void removeItems(int position) {
		// Out-of-range positions such as -1 or size are ignored without notifying. A removal also
		// changes the caller's list, since it is the same object.
		if (position >= 0 && position < mDatas.size()) {
			mDatas.remove(position);
			notifyDataSetChanged();
		}
	}
}
