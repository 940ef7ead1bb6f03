/*
 * Shows a list of strings, putting the string at each position into the name, number and date
 * fields of a pay_new_item row alike.
 */
package com.zenredor.sport.adapternew;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenredor.sport.R;

import java.util.List;

public class OpenOrderAdapter extends MyBaseAdapter<String> 
{
	private Context mContext;
	/**
	 * Rows are read from this list given to the constructor, held apart from anything passed to
	 * the base constructor.
	 */
	private List<String> list;
	public OpenOrderAdapter(Context context,List<String> list) 
	{
		super(context);
		mContext = context;
		this.list = list;
	}

	@Override
	public View getMyView(int position, View convertView, ViewGroup parent) 
	{
		ViewHodler viewHodler;
		// Holder lookups run once per inflated row; recycled rows take them from the tag.
		if (convertView == null) 
		{
			convertView = View.inflate(mContext, R.layout.pay_new_item, null);
			viewHodler = new ViewHodler();
			viewHodler.name = (TextView) convertView.findViewById(R.id.name);
			viewHodler.number = (TextView) convertView.findViewById(R.id.number);
			viewHodler.date = (TextView) convertView.findViewById(R.id.date);
			convertView.setTag(viewHodler);
		}
		else 
		{
			viewHodler = (ViewHodler) convertView.getTag();
		}
		viewHodler.date.setText(list.get(position));
		viewHodler.name.setText(list.get(position));
		viewHodler.number.setText(list.get(position));
		return convertView;
	}
	
	static class ViewHodler 
	{
		TextView number,name,date;
	}

}
