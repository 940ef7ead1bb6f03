/*
 * Lists city names and marks one chosen row with a check image. The chosen index lives in
 * selectitem and is compared with each row's position while binding.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;

import java.util.List;

/**
 * 活动城市选择：每行一个城市名，选中的一行显示对勾
 */
public class CitySelectAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;
	/** 选中的位置，-1 表示没有 */
	private int selectitem = -1;

	public CitySelectAdapter(List<String> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	/**
	 * 只记下位置，调用方再 notifyDataSetChanged
	 */
	public void selectposition(int position) {
		// Any value that is not a valid position, such as -1, leaves every check hidden once the
		// list redraws.
		selectitem = position;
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
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.adapter_city_select, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.adapter_textview);
			holder.im = (ImageView) convertView.findViewById(R.id.adapter_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position));
		// Both branches set visibility because rows are recycled; without the GONE branch, a
		// reused view would keep the check from the row it showed before.
		if (position == selectitem) {
			holder.im.setVisibility(View.VISIBLE);
		} else {
			holder.im.setVisibility(View.GONE);
		}
		return convertView;
	}

	private static class ViewHolder {
		private TextView tv;
		private ImageView im;
	}
}
