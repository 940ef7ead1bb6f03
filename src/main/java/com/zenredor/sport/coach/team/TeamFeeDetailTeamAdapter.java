/*
 * Binds one team fee entry to a list row, showing its date, a type label, the item name, a signed
 * amount and the number of users.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.PersonalDetailCost;

import java.util.List;

public class TeamFeeDetailTeamAdapter extends CommonAdapter<PersonalDetailCost> {

    public TeamFeeDetailTeamAdapter(Context context,
            List<PersonalDetailCost> mDatas, int itemLayoutId) {
        super(context, mDatas, itemLayoutId);
    }

    @Override
    public void convert(ViewHolder holder, PersonalDetailCost personalDetailCost,
            int position) {
        String type,add;
        // Type "1" gets the label 缴费 and a plus sign; any other value gets 支出 and a minus, so a
        // type "2" entry with fee 50 shows -50元.
        if(personalDetailCost.getType().equals("1")){
        	type="缴费";
        	add="+";
        }else{
        	 type="支出"; 
        	 add="-"; 
        }
       
       
        holder.setText(R.id.tv_date, personalDetailCost.getCreateTime());
        holder.setText(R.id.tv_type, type);
        holder.setText(R.id.tv_content, personalDetailCost.getItemName());
        holder.setText(R.id.tv_money, add+personalDetailCost.getFee()+"元");
        // Shows the size of getUsers with the 人 suffix, so three users give 3人.
        holder.setText(R.id.tv_name,personalDetailCost.getUsers().size()+"人");
    }

}
