/*
 * Binds each sport interest to a list row through CommonAdapter, showing its name and a tick image
 * when it is selected.
 */
package com.zenredor.sport.coach.team.adapter;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.bean.SportInterest;

import java.util.List;

public class SportCategoryNewAdapter extends CommonAdapter<SportInterest>
{

	public SportCategoryNewAdapter(Context context, List datas, int layoutId)
	{
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, SportInterest item, int position)
	{
		holder.setText(R.id.tv_sport, item.getIname());
		// An is_select of 0 clears the tick background; any other value, not only 1, shows the
		// tick.
		if (item.getIs_select() == 0)
		{
			holder.getView(R.id.iv_select).setBackgroundDrawable(null);
		}
		else
		{
			holder.getView(R.id.iv_select).setBackgroundResource(R.drawable.icon_yes_selected);
		}
	}

}
