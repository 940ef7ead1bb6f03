/*
 * Lists city areas and marks one chosen row with an image. The selection is a plain index set by
 * selectposition and compared in getMyView; the row text comes from the list passed to the
 * constructor.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapternew.MyBaseAdapter;
import com.zenredor.sport.entitynew.CityList;

import java.util.List;

public class PlaceCityAdapter extends MyBaseAdapter<CityList> {

	private List<CityList> list;
	private Context mContext;
	/**
	 * Starts at 100, so no row is marked until selectposition is called, unless the list has more
	 * than 100 entries.
	 */
	int selectitem = 100;

	public PlaceCityAdapter(List<CityList> list, Context context) {
		super(context);
		this.list = list;
		this.mContext = context;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only stores the index; the list changes only when the adapter is next redrawn, so the caller
	 * has to trigger that.
	 */
	public void selectposition(int position) {
		selectitem = position;
	}

	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// Rows are inflated without a parent, and their views are cached in the tag for reuse.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.adapter_city_select, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView.findViewById(R.id.adapter_textview);
			holder.im = (ImageView) convertView.findViewById(R.id.adapter_imageview);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv.setText(list.get(position).getArea());
		// Every row sets the mark's visibility explicitly, so recycled rows do not keep an old
		// mark.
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
