/*
 * Binds each TeamMembers item into a list row showing the name with a role suffix, the create
 * time, an optional money amount and a selection marker. The adapter-wide role string, fixed at
 * construction, decides whether the money column shows. The static
 * TeamMembersFragment.choose_visibility flag and each item's is_choose value drive the marker.
 * Taps on a row's name area go to a JumpPersonalData listener set through setJumpPersonalData.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.TeamMembers;

import java.util.List;

public class TeamMembersAdapter extends CommonAdapter<TeamMembers> {

    /**
     * Compared with "1" on every bind, so it must not be null.
     */
    private String role;
    /**
     * Must be set before a name is tapped, because the click handler calls it without a null
     * check.
     */
    private JumpPersonalData mJumpPersonalData;

    public TeamMembersAdapter(Context context, List<TeamMembers> datas, int layoutId, String role) {
        super(context, datas, layoutId);
        this.role = role;

    }

    @Override
    public void convert(ViewHolder holder, final TeamMembers item, int position) {
        String roles = "";
        // Role codes map to suffixes: 1 adds nothing, while 2, 3 and 4 add a bracketed title. Any
        // other code also leaves the name bare. For example, role 2 for a member named A shows
        // A(队长).
        switch (item.getRole()) {
            case 1:
                roles = "";
                break;
            case 2:
                roles = "(队长)";
                break;
            case 3:
                roles = "(领队)";
                break;
            case 4:
                roles = "(教练)";
                break;
        }
        String name = item.getMemberName();
        final TextView tv_name = holder.getView(R.id.tv_name);
        tv_name.setText(name + roles);

        RelativeLayout rl_name = holder.getView(R.id.rl_name);
        rl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the tapped member's role code and id, not the row position.
                mJumpPersonalData.jumpPersonalData(item.getRole(), item.getMemberId());
            }
        });

        TextView tv_date = holder.getView(R.id.tv_date);
        TextView tv_money = holder.getView(R.id.tv_money);
        // Only adapter role "1" shows the money column. Otherwise the money view is hidden and the
        // date gets a 20-pixel right margin. Because role is fixed per adapter, every row takes
        // the same branch.
        if (!role.equals("1")) {
            tv_money.setVisibility(View.GONE);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_date.getLayoutParams();
            lp.setMargins(0, 0, 20, 0);
            tv_date.setLayoutParams(lp);
        } else {
            // The amount is shown with 元 appended, e.g. 50 becomes 50元.
            tv_money.setText(item.getMoney() + "元");
        }

        tv_date.setText(item.getCreateTime());
        ImageView iv_select = holder.getView(R.id.iv_icon_select);

        //多选
        if (TeamMembersFragment.choose_visibility == 0) {
            iv_select.setVisibility(View.GONE);
        } else {
            iv_select.setVisibility(View.VISIBLE);
            // is_choose 0 shows the normal background and 1 the selected one. Any other value
            // leaves whatever background the reused view already had.
            if (item.getIs_choose() == 0) {
                iv_select.setBackgroundResource(R.drawable.bg_teammembers_teamdetail_normal);
            } else if (item.getIs_choose() == 1) {
                iv_select.setBackgroundResource(R.drawable.bg_teammembers_teamdetail_selected);
            }
        }
    }


    public void setJumpPersonalData(JumpPersonalData mJumpPersonalData) {
        this.mJumpPersonalData = mJumpPersonalData;
    }

    public interface JumpPersonalData {
        void jumpPersonalData(int role, String memberId);
    }
}
