package com.zenredor.sport.pop.sex;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedList;
import java.util.List;

/**
 * 性别滚轮：第 0 项“男”，第 1 项“女”
 */
public class SexWheelAdapter implements WheelViewAdapter {

	private static final String[] SEXES = { "男", "女" };

	private final Context mContext;
	private final List<DataSetObserver> observers = new LinkedList<DataSetObserver>();

	public SexWheelAdapter(Context context) {
		this.mContext = context;
	}

	@Override
	public int getItemsCount() {
		return SEXES.length;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view = convertView instanceof TextView ? (TextView) convertView : newTextView();
		view.setText(SEXES[index]);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return convertView instanceof TextView ? convertView : newTextView();
	}

	private TextView newTextView() {
		TextView view = new TextView(mContext);
		view.setGravity(Gravity.CENTER);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		view.setTextColor(Color.parseColor("#333333"));
		int pad = (int) (8 * mContext.getResources().getDisplayMetrics().density);
		view.setPadding(0, pad, 0, pad);
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}
}
