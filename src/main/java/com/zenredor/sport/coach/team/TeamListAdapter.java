/*
 * Binds TeamList entries to rows of the given layout for the club list pages, showing name, member
 * count and logo.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.TeamList;

import java.util.List;

public class TeamListAdapter extends CommonAdapter<TeamList> {

    public TeamListAdapter(Context context, List<TeamList> datas, int layoutId) {
        super(context, datas, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, TeamList item, int position) {
        holder.setText(R.id.tv_name, item.getTeamName());
        // The member count gets a "人" suffix, so 12 becomes "12人".
        holder.setText(R.id.tv_num, item.getMemberNum() + "人");
        ImageView iv_image = holder.getView(R.id.iv_image);
        // Glide is given the application context, so the load is not tied to an activity
        // lifecycle; the default team head shows while loading and when the logo fails to load.
        Glide.with(mContext.getApplicationContext())
                .load(item.getTeamLogo())
                .placeholder(R.drawable.icon_default_team_head)
                .error(R.drawable.icon_default_team_head)
                .into(iv_image);
    }
}
