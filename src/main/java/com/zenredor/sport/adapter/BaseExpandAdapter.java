/*
 * Adapts a list of groups for an expandable list, using one layout for every group row and another
 * for every child row. Group data comes from the list passed in. Child counts and child items come
 * from getChildSize and getChildItem, which a subclass supplies for each group. Each row view is
 * fetched or inflated through ViewHolder.get and then filled by convertGroupView or
 * convertChildView.
 */
package com.zenredor.sport.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用分组适配器：组一个布局，子项一个布局，子类实现 convertGroupView/convertChildView
 */
public abstract class BaseExpandAdapter<T> extends BaseExpandableListAdapter {

	protected Context mContext;
	protected List<T> mGroupDatas;
	protected final int mGroupLayoutId;
	protected final int mChildLayoutId;

	public BaseExpandAdapter(Context context, List<T> datas, int groupLayoutId, int childLayoutId) {
		this.mContext = context;
		// A null list becomes an empty one, so getGroupCount can call size without a check. A
		// non-null list is kept by reference, so changes made outside show up after a notify.
		this.mGroupDatas = datas != null ? datas : new ArrayList<T>();
		this.mGroupLayoutId = groupLayoutId;
		this.mChildLayoutId = childLayoutId;
	}

	/**
	 * Must return the child count for the given group, because getChildrenCount forwards to it
	 * unchanged.
	 */
	public abstract int getChildSize(int groupPosition);

	public abstract Object getChildItem(int groupPosition, int childPosition);

	public abstract void convertGroupView(ViewHolder holder, T group, int groupPosition, boolean isExpanded);

	public abstract void convertChildView(ViewHolder holder, Object child, int childPosition, boolean isLastChild);

	@Override
	public int getGroupCount() {
		return mGroupDatas.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return getChildSize(groupPosition);
	}

	@Override
	public T getGroup(int groupPosition) {
		return mGroupDatas.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return getChildItem(groupPosition, childPosition);
	}

	/**
	 * Ids are plain positions, and hasStableIds returning false tells the list not to rely on them
	 * across data changes.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mGroupLayoutId, groupPosition);
		convertGroupView(holder, getGroup(groupPosition), groupPosition, isExpanded);
		return holder.getConvertView();
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = ViewHolder.get(mContext, convertView, parent, mChildLayoutId, childPosition);
		convertChildView(holder, getChildItem(groupPosition, childPosition), childPosition, isLastChild);
		return holder.getConvertView();
	}
}
