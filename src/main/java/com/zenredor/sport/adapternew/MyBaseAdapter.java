/*
 * Keeps its rows in one internal list that the append and clear methods change in place. None of
 * them notify, so callers must call update to redraw.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类：数据放在一个固定的 List 里（getAdapterData 总是返回同一个对象），
 * 子类只需实现 getMyView。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {
	protected Context context;
	private final List<T> adapterData = new ArrayList<T>();

	public MyBaseAdapter(Context context) {
		this.context = context;
	}

	/**
	 * 追加一条数据；isClearOld 为 true 时先清空原有数据
	 */
	public void appendData(T t, boolean isClearOld) {
		// A null item is ignored entirely, so the old data is not cleared even when isClearOld is
		// true.
		if (t == null) {
			return;
		}
		if (isClearOld) {
			adapterData.clear();
		}
		adapterData.add(t);
	}

	/**
	 * 追加一组数据；isClearOld 为 true 时先清空原有数据
	 */
	public void appendData(List<T> data, boolean isClearOld) {
		if (data == null) {
			return;
		}
		// 传入的可能就是 adapterData 本身，先复制一份
		List<T> copy = new ArrayList<T>(data);
		// Without the copy, passing getAdapterData() holding three rows with isClearOld true would
		// clear the source first and leave zero rows. With the copy, the three rows come back.
		if (isClearOld) {
			adapterData.clear();
		}
		adapterData.addAll(copy);
	}

	public List<T> getAdapterData() {
		return adapterData;
	}

	public void clear() {
		adapterData.clear();
	}

	/** 刷新界面 */
	public void update() {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return adapterData.size();
	}

	@Override
	public T getItem(int position) {
		return adapterData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getMyView(position, convertView, parent);
	}

	public abstract View getMyView(int position, View convertView, ViewGroup parent);
}
