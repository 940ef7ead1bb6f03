/*
 * Supplies friend groups to a spinner, using the platform's simple spinner layouts for both the
 * closed view and the drop-down rows. Each group's name is written into the layout's text1 view.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zenredor.sport.bean.ExpandListGroup;

import java.util.List;

/**
 * Spinner of friend groups, showing each group's name.
 */
public class GroupSpinnerAdapter extends BaseAdapter {
	private Context mContext;
	private List<ExpandListGroup> mGroups;

	public GroupSpinnerAdapter(Context context, List<ExpandListGroup> groups) {
		this.mContext = context;
		// The list is kept by reference and must not be null, because getCount reads its size
		// directly.
		this.mGroups = groups;
	}

	@Override
	public int getCount() {
		return mGroups.size();
	}

	@Override
	public ExpandListGroup getItem(int position) {
		return mGroups.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_item);
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return bind(position, convertView, parent, android.R.layout.simple_spinner_dropdown_item);
	}

	/**
	 * Inflates the given layout only when there is no view to reuse, then always rewrites the
	 * text, so a recycled row never keeps an older group name.
	 */
	private View bind(int position, View convertView, ViewGroup parent, int layout) {
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(layout, parent, false);
		}
		((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getGroupName());
		return convertView;
	}
}
