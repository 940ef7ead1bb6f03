/*
 * A ListView that forwards its data calls to a ListViewAdapter and hands its stored bind listener
 * to that adapter.
 */
package com.zaltalia.frame.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.zaltalia.frame.adapter.DataAdapter;
import com.zaltalia.frame.adapter.ListViewAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

public class BindListView extends ListView implements DataAdapter {
	
	private ListViewAdapter adapter;
	private OnBindListener listener;
	public BindListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
	/**
	 * This overload takes the framework's ListViewAdapter rather than a plain ListAdapter, so it
	 * is the one the DataAdapter interface calls.
	 */
	@Override
	public void setAdapter(ListViewAdapter adapter)
	{
		super.setAdapter(adapter);
		this.adapter = adapter;
		// The listener is copied at this moment, so setBindListener must be called before
		// setAdapter to reach the adapter.
		adapter.setOnBindListener(listener);
	}
	
	@Override
	public void notifyDataSetChanged()
	{
		// These delegating calls throw NullPointerException if no adapter has been set yet.
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public ListViewAdapter getListViewAdapter()
	{
		return adapter;
	}
	
	@Override
	public void setData(JSONArray array)
	{
		adapter.setData(array);
	}
	
	@Override
	public void setBindListener(OnBindListener listener)
	{
		this.listener = listener;
	}
	
	public interface OnBindListener
	{
		void onBind(Widget widget, JSONObject json);
	}
}
