/*
 * Shows a list of strings, one per row, in the single TextView of the row layout; the constructor
 * takes the list before the context.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.sport.R;

import java.util.List;

/**
 * 会员卡支付结果：每行一句说明
 */
public class VipPayModeAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public VipPayModeAdapter(List<String> list, Context context) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows.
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
		// Only a missing convertView is inflated; with no holder cached, the TextView is found
		// again on each bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_vippaymode, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_vippaymode);
		tv.setText(list.get(position));
		return convertView;
	}
}
