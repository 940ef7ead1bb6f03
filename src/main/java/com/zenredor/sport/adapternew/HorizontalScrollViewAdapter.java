/*
 * Adapts a list of dates for a horizontal date strip. Each cell shows week and date text, plus a
 * border when the date's if_choose flag is 1. Besides the usual holder, the adapter records which
 * view currently shows which position, so notifyDataSetChanged(list, position) can rewrite those
 * cells directly before the normal notify.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.Date;

import java.util.ArrayList;

/**
 * 选场页顶部的日期条（MyHorizontalScrollView 用）：每项显示星期和日期，选中的一项带边框
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private ArrayList<Date> dateList;
	/** 已生成的每一项，选中变化时直接刷新它们的边框 */
	private SparseArray<View> itemViews = new SparseArray<View>();

	public HorizontalScrollViewAdapter(Context context, ArrayList<Date> dateList) {
		this.mInflater = LayoutInflater.from(context);
		this.dateList = dateList;
	}

	@Override
	public int getCount() {
		return dateList == null ? 0 : dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return dateList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.item_horizontalscrollview_date, parent, false);
			holder = new ViewHolder();
			holder.tv_week = (TextView) convertView.findViewById(R.id.tv_week_dateselect);
			holder.tv_date = (TextView) convertView.findViewById(R.id.tv_date_dateselect);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_week.setText(dateList.get(position).getWeek());
		holder.tv_date.setText(dateList.get(position).getDate());
		// 复用的 View 先去掉旧位置的记录
		int old = itemViews.indexOfValue(convertView);
		if (old >= 0) {
			itemViews.removeAt(old);
		}
		itemViews.put(position, convertView);
		showChoose(convertView, position);
		return convertView;
	}

	private void showChoose(View view, int position) {
		if (dateList.get(position).getIf_choose() == 1) {
			view.setBackgroundResource(R.drawable.teacherdetail_border_seletor);
		} else {
			// Resource 0 clears the background, so a recycled cell loses any border from its
			// earlier date.
			view.setBackgroundResource(0);
		}
	}

	/**
	 * 换成新的日期数据（position 为刚选中的一项），并刷新已显示的各项
	 */
	public void notifyDataSetChanged(ArrayList<Date> dateList, int position) {
		this.dateList = dateList;
		for (int i = 0; i < itemViews.size(); i++) {
			int pos = itemViews.keyAt(i);
			// Recorded positions past the end of the new list are skipped, since get would go out
			// of range; those views are left as they were.
			if (pos < getCount()) {
				View v = itemViews.valueAt(i);
				ViewHolder holder = (ViewHolder) v.getTag();
				holder.tv_week.setText(dateList.get(pos).getWeek());
				holder.tv_date.setText(dateList.get(pos).getDate());
				showChoose(v, pos);
			}
		}
		// The normal notify still follows, so the strip rebinds any cells it asks for again.
		notifyDataSetChanged();
	}

	static class ViewHolder {
		TextView tv_week, tv_date;
	}
}
