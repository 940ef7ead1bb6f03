/*
 * Turns the caller's list of teams into list rows, with two layouts chosen by each team's role:
 * role "1" gets the leader row and role "2" the plain team row. getItemViewType supplies the
 * layout type. getView then inflates or reuses a row of that type with its view holder and fills
 * in the name, member count and logo. The list is read directly, so the rows reflect its contents
 * whenever the caller calls notifyDataSetChanged.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.bean.TeamList;
import com.zenredor.sport.util.Logger;

import java.util.List;

/**
 * 自己的球队列表
 */
public class MyTeamAdapter extends BaseAdapter {

    /**
     * The constructor keeps the caller's list itself, so getCount reads its size as it is at that
     * moment.
     */
    private List<TeamList> teamListList;// 球队列表集合
    private Context mContext;
    private LayoutInflater inflater;

    public MyTeamAdapter(Context context, List<TeamList> args) {
        mContext = context;
        teamListList = args;
    }

    @Override
    public int getCount() {
        return teamListList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts exist, and getItemViewType must stay within 0 and 1 for the ListView to
        // recycle rows correctly.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Role is a 1-based numeric string: "1" gives type 0 (leader layout) and "2" gives type 1.
        // A role that is not a number throws NumberFormatException here.
        return Integer.parseInt(teamListList.get(position).getRole()) - 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder1 mViewHolder1 = null;
        ViewHolder2 mViewHolder2 = null;
        int type = getItemViewType(position);
        Logger.e("type", "：" + type);
        // A null convertView means a new row is needed: the layout for this type is inflated and a
        // fresh holder is attached as its tag.
        if (convertView == null) {
            inflater = LayoutInflater.from(mContext);
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.item_teamleader_myteam, parent, false);
                    mViewHolder1 = new ViewHolder1();
                    mViewHolder1.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    mViewHolder1.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    mViewHolder1.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                    convertView.setTag(mViewHolder1);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.item_teamlist, parent, false);
                    mViewHolder2 = new ViewHolder2();
                    mViewHolder2.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    mViewHolder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    mViewHolder2.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                    convertView.setTag(mViewHolder2);
                    break;
                default:
                    convertView = inflater.inflate(R.layout.item_teamlist, parent, false);
                    mViewHolder2 = new ViewHolder2();
                    mViewHolder2.iv_image = (ImageView) convertView.findViewById(R.id.iv_image);
                    mViewHolder2.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                    mViewHolder2.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
                    convertView.setTag(mViewHolder2);
                    break;
            }
        } else {
            // The ListView only hands back a recycled row of the same view type, so the tag's
            // holder class matches the cast used for this type.
            switch (type) {
                case 0:
                    mViewHolder1 = (ViewHolder1) convertView.getTag();
                    break;
                case 1:
                    mViewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
                default:
                    mViewHolder2 = (ViewHolder2) convertView.getTag();
                    break;
            }
        }
        // Both holders are filled the same way; only the layout behind them differs.
        switch (type) {
            case 0:
                mViewHolder1.tv_name.setText(teamListList.get(position).getTeamName());
                // The member count gets the 人 suffix, e.g. 12 becomes "12人".
                mViewHolder1.tv_num.setText(teamListList.get(position).getMemberNum() + "人");
                // Loading through the application context ties the image request to the app rather
                // than to one screen. The default team head shows while the logo loads and also
                // when it fails to load.
                Glide.with(mContext.getApplicationContext())
                        .load(teamListList.get(position).getTeamLogo())
                        .placeholder(R.drawable.icon_default_team_head)
                        .error(R.drawable.icon_default_team_head)
                        .into(mViewHolder1.iv_image);
                break;
            case 1:
                mViewHolder2.tv_name.setText(teamListList.get(position).getTeamName());
                mViewHolder2.tv_num.setText(teamListList.get(position).getMemberNum() + "人");
                Glide.with(mContext.getApplicationContext())
                        .load(teamListList.get(position).getTeamLogo())
                        .placeholder(R.drawable.icon_default_team_head)
                        .error(R.drawable.icon_default_team_head)
                        .into(mViewHolder2.iv_image);
                break;
            default:
                mViewHolder2.tv_name.setText(teamListList.get(position).getTeamName());
                mViewHolder2.tv_num.setText(teamListList.get(position).getMemberNum() + "人");
                Glide.with(mContext.getApplicationContext())
                        .load(teamListList.get(position).getTeamLogo())
                        .placeholder(R.drawable.icon_default_team_head)
                        .error(R.drawable.icon_default_team_head)
                        .into(mViewHolder2.iv_image);
                break;
        }
        return convertView;
    }

    /**
     * Caches the three child views of a leader row so they are not looked up again when the row is
     * reused.
     */
    public class ViewHolder1 {
        ImageView iv_image;
        TextView tv_name, tv_num;
    }

    /**
     * Has the same fields as ViewHolder1 but belongs to the plain team row, so the tag cast tells
     * the two row kinds apart.
     */
    public class ViewHolder2 {
        ImageView iv_image;
        TextView tv_name, tv_num;
    }
}
