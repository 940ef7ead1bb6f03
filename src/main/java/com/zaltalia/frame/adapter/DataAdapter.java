/*
 * Contract for a list view that owns a ListViewAdapter, so Data can bind, read back and refresh
 * its rows.
 */
package com.zaltalia.frame.adapter;

import com.zaltalia.frame.widget.BindListView;

import org.json.JSONArray;

public interface DataAdapter {
	
	public void setAdapter(ListViewAdapter adapter);
	
	public ListViewAdapter getListViewAdapter();
	
	public void notifyDataSetChanged();
	
	public void setData(JSONArray array);
	
	public void setBindListener(BindListView.OnBindListener listener);
}
