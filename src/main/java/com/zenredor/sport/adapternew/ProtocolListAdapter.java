/*
 * Shows a list of strings, one per row, each placed in the single TextView of the row layout.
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
 * 融宝快捷支付协议：每行一条条款
 */
public class ProtocolListAdapter extends BaseAdapter {
	private Context mContext;
	private List<String> list;

	public ProtocolListAdapter(Context context, List<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getItem and getView are never reached for it.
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
		// Only a missing convertView is inflated; with no holder cached, the TextView is looked up
		// again on every bind.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_protocol_rongbao, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tv_protocol);
		tv.setText(list.get(position));
		return convertView;
	}
}
