/*
 * Binds cells the same way as the album picker grid, with team icons. Selection comes from either
 * a list of items or a map keyed by image id, depending on the constructor used. The grid only
 * reads the selection. A toggle tap goes to the OnItemClickListener with the position and the
 * state after the tap, and the caller makes any change.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.support.v4.util.SimpleArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.bean.ImageItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 球队相册选图的网格：每格一张图片和一个勾选按钮，选中状态按已选列表或按图片id保存的已选图片显示
 */
public class AlbumTeamGridViewAdapter extends BaseAdapter {
	private Context mContext;
	private List<ImageItem> dataList;
	private List<ImageItem> selectedDataList;
	/**
	 * Set only by the second constructor; when present it decides selection by imageId and the
	 * list is not consulted.
	 */
	private SimpleArrayMap<String, ImageItem> selectedDataMap;
	private OnItemClickListener mOnItemClickListener;

	/**
	 * List mode: selectedDataMap stays null, so selection is checked by list membership.
	 */
	public AlbumTeamGridViewAdapter(Context c, ArrayList<ImageItem> dataList, ArrayList<ImageItem> selectedDataList) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataList = selectedDataList;
	}

	/**
	 * Map mode: selectedDataList stays null, so the map passed here must not be null.
	 */
	public AlbumTeamGridViewAdapter(Context c, ArrayList<ImageItem> dataList, SimpleArrayMap<String, ImageItem> selectedDataMap) {
		mContext = c;
		this.dataList = dataList;
		this.selectedDataMap = selectedDataMap;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.plugin_camera_select_imageview, parent, false);
			viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
			viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
			viewHolder.choosetoggle = (Button) convertView.findViewById(R.id.choosedbt);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		ImageItem item = dataList.get(position);
		Glide.with(mContext.getApplicationContext()).load(new File(item.getImagePath()))
				.placeholder(R.drawable.plugin_camera_no_pictures).into(viewHolder.imageView);
		// The map lookup matches by id, so a different ImageItem object with the same imageId
		// still shows as selected. The list lookup needs the very same instance because ImageItem
		// has no equals.
		boolean selected = selectedDataMap != null ? selectedDataMap.containsKey(item.getImageId())
				: selectedDataList.contains(item);
		viewHolder.toggleButton.setChecked(selected);
		viewHolder.choosetoggle.setBackgroundResource(selected ? R.drawable.icon_team_select_album : R.drawable.icon_team_unselect_album);
		// Rebound on each getView so the captured position and holder match the item now shown in
		// a recycled cell.
		viewHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mOnItemClickListener != null) {
					mOnItemClickListener.onItemClick(viewHolder.toggleButton, position,
							viewHolder.toggleButton.isChecked(), viewHolder.choosetoggle);
				}
			}
		});
		return convertView;
	}

	private class ViewHolder {
		ImageView imageView;
		ToggleButton toggleButton;
		Button choosetoggle;
	}

	public void setOnItemClickListener(OnItemClickListener l) {
		mOnItemClickListener = l;
	}

	public interface OnItemClickListener {
		/**
		 * @param isChecked 点击后勾选按钮的状态
		 * @param chooseBt  显示勾选图标的按钮
		 */
		void onItemClick(ToggleButton view, int position, boolean isChecked, Button chooseBt);
	}
}
