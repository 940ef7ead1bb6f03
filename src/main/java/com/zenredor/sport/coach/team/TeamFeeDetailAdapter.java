/*
 * Fills each member cell with the member's nickname and loads the photo URL into the head image
 * with Glide, which is bound to the application context rather than the activity.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.TeamMembers;

import java.util.List;

public class TeamFeeDetailAdapter extends CommonAdapter<TeamMembers> {
	
	public TeamFeeDetailAdapter(Context context, List<TeamMembers> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, TeamMembers item, int position) {
		holder.setText(R.id.tv_name, item.getNick_name());
		ImageView iv_image = (ImageView) holder.getView(R.id.iv_head);
		Glide.with(mContext.getApplicationContext()).load(item.getPhotoUrl()).into(iv_image);
	}
}
