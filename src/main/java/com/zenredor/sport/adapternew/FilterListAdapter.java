/*
 * Lists areas by name in a filter pop-up and colors the row whose position equals
 * Constant.LAST_POSITION_DISTANCE. That value is shared through that class rather than held here.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.CityList;
import com.zenredor.sport.util.Constant;

import java.util.List;

/**
 * 场馆列表的区域筛选弹窗：每行一个区域，上次选中的一行高亮
 */
public class FilterListAdapter extends BaseAdapter {
	private Context mContext;
	private List<CityList> list;

	public FilterListAdapter(Context context, List<CityList> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_filter;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_filter_bookvenue, null);
		}
		// No holder is used, so the text view is looked up again on every bind.
		tv_filter = (TextView) convertView.findViewById(R.id.tv_filter_bookvenue);
		tv_filter.setText(list.get(position).getArea());
		// Both colors are set each time, so a recycled row never keeps the highlight of the row it
		// last showed.
		if (position == Constant.LAST_POSITION_DISTANCE) {
			tv_filter.setTextColor(mContext.getResources().getColor(R.color.titlebar_bg_main));
		} else {
			tv_filter.setTextColor(mContext.getResources().getColor(R.color.tv_price_venuelist));
		}
		return convertView;
	}
}
