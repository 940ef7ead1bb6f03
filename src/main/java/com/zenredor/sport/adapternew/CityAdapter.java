/*
 * Lists city areas, showing a check image only on the row whose position equals the selected
 * index, which is kept apart from the list passed to the constructor.
 */
package com.zenredor.sport.adapternew;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.entitynew.CityList;

import java.util.List;

public class CityAdapter extends MyBaseAdapter<CityList>
{
	private List<CityList> list;
	private Context mContext;
	/**
	 * Index of the checked row; the starting value of 100 only matches a row when the list has
	 * more than 100 entries.
	 */
	int selectitem=100;

	public CityAdapter(List<CityList> list, Context context)
	{
		super(context);
		this.list = list;
		this.mContext = context;
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}
	/**
	 * Only stores the index; the check image moves only after the caller refreshes the list, for
	 * example with notifyDataSetChanged.
	 */
	public void selectposition(int position){
		selectitem=position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getMyView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null)
		{
			convertView = View.inflate(context, R.layout.adapter_city_select, null);
			holder = new ViewHolder();
			holder.tv = (TextView) convertView
					.findViewById(R.id.adapter_textview);
			holder.im=(ImageView) convertView
					.findViewById(R.id.adapter_imageview);
			convertView.setTag(holder);
		} else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tv.setText(list.get(position).getArea());
		
		// Both branches set visibility, so a recycled row never keeps the check image from an
		// earlier position.
		if(position==selectitem){
			holder.im.setVisibility(View.VISIBLE);
		}else{
			holder.im.setVisibility(View.GONE);
		}
		return convertView;
	}
	private static class ViewHolder
	{
		private TextView tv;
		private ImageView im;
	}
}
