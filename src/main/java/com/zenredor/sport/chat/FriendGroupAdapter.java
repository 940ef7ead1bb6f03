/*
 * Lists groups by name, each with a check box, and checks only the row at selectedPosition.
 */
package com.zenredor.sport.chat;

import android.content.Context;
import android.widget.CheckBox;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.ExpandListGroup;

import java.util.List;

/**
 * 群选择适配器
 */
public class FriendGroupAdapter extends CommonAdapter<ExpandListGroup>

{

	/**
	 * Static, so every adapter shares it. The default 0 checks the first row, and rows show a
	 * changed value only when they are bound again.
	 */
	public static int selectedPosition = 0;

	public FriendGroupAdapter(Context context, List<ExpandListGroup> datas, int layoutId)
	{
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, ExpandListGroup item, int position)
	{
		holder.setText(R.id.group_name, item.getGroupName());
		CheckBox mbox = holder.getView(R.id.group_check);
		if (position == selectedPosition)
		{
			mbox.setChecked(true);
		}else{
			mbox.setChecked(false);
		}
	}

}
