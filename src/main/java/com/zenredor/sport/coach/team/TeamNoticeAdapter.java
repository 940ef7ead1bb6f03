/*
 * Binds each TeamNotice to one list row by writing its creation time and content into the row's
 * two text views.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.TeamNotice;

import java.util.List;

public class TeamNoticeAdapter extends CommonAdapter<TeamNotice>{

	public TeamNoticeAdapter(Context context, List<TeamNotice> datas,
			int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, TeamNotice item, int position) {
		
		holder.setText(R.id.tv_date, item.getCreateTime());
		holder.setText(R.id.tv_content, item.getContent());
		
	}

}
