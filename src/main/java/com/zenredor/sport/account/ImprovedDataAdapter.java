/*
 * Binds each SportInterest to a grid cell, showing its name and choosing the selected or
 * unselected icon from its is_select value.
 */
package com.zenredor.sport.account;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.SportInterest;

import java.util.List;

/**
 * 完善资料页的运动兴趣宫格：名称和选中标记
 */
public class ImprovedDataAdapter extends CommonAdapter<SportInterest> {

	public ImprovedDataAdapter(Context context, List<SportInterest> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, SportInterest item, int position) {
		holder.setText(R.id.tv_sport, item.getIname());
		// is_select 为 0 表示未选
		if (item.getIs_select() == 0) {
			holder.getView(R.id.iv_select).setBackgroundResource(R.drawable.icon_unselect);
		} else {
			holder.getView(R.id.iv_select).setBackgroundResource(R.drawable.icon_select);
		}
	}
}
