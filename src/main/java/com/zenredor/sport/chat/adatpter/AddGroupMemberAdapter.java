/*
 * Shows each ExpandListChild's nickname, photo and selection in a list row. The selection is
 * stored on the item itself through isSelected, so it follows the item rather than its row.
 */
package com.zenredor.sport.chat.adatpter;

import android.content.Context;
import android.widget.CheckBox;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.ExpandListChild;

import java.util.List;

public class AddGroupMemberAdapter extends CommonAdapter<ExpandListChild> {


	public AddGroupMemberAdapter(Context context, List<ExpandListChild> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, ExpandListChild item, int postion) {
		holder.setText(R.id.tv_name, item.getFddhNickName());
		holder.setImageUrl(R.id.iv_head, item.getPhotoUrl());
		CheckBox cb = (CheckBox) holder.getView(R.id.iv_choose);

		// Both branches set the box because recycled rows keep whatever checked state they last
		// had.
		if (item.isSelected) {
				cb.setChecked(true);
		}else{
			cb.setChecked(false);
		}

	}


	/**
	 * Writes the flag into the item at that position and redraws every row.
	 */
	public void setSelect(int position,boolean flag) {
		mDatas.get(position).setSelected(flag);
		notifyDataSetChanged();
	}

}
