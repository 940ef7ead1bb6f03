/*
 * Binds each TeamMembers item to a grid cell showing the member's name and head image. The border
 * drawable set as the image background shows whether is_choose is set, and Glide loads the photo,
 * using a default head for the placeholder and on error.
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

/**
 * TeamFeeOperationFragment的gridview适配器-队成员
 */
public class TeamFeeOperationMemberMyAdapter extends CommonAdapter<TeamMembers> {
	
	public TeamFeeOperationMemberMyAdapter(Context context,
			List<TeamMembers> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, TeamMembers item, int position) {
		holder.setText(R.id.tv_name, item.getUserName());
		ImageView iv_image = holder.getView(R.id.iv_head); 
		if(item.getIs_choose() == 0 ){
			// The selection state goes on the background while Glide fills the image content, so
			// border and photo show together.
			iv_image.setBackgroundResource(R.drawable.border_head_member_operation_teamfee);
		}else{
			iv_image.setBackgroundResource(R.drawable.border_head_member_operation_teamfee_pressed);
		}
        // Using the application context ties the load to the app instead of an activity's
        // lifecycle.
        Glide.with(mContext.getApplicationContext())  
                .load(item.getPhotoUrl())  
                .placeholder(R.drawable.icon_default_teammember_head)  
                .error(R.drawable.icon_default_teammember_head)  
                .into(iv_image);
	}
}
