/*
 * Formats one row of a personal fee history: the date, the item name, a type label and a signed
 * amount.
 */
package com.zenredor.sport.coach.team;

import android.content.Context;

import com.zenredor.sport.R;
import com.zenredor.sport.adapter.CommonAdapter;
import com.zenredor.sport.adapter.ViewHolder;
import com.zenredor.sport.coach.team.bean.PersonalDetailCost;

import java.util.List;

public class TeamFeeDetailMyAdapter extends CommonAdapter<PersonalDetailCost> {
	
	public TeamFeeDetailMyAdapter(Context context, List<PersonalDetailCost> datas, int layoutId) {
		super(context, datas, layoutId);
	}

	@Override
	public void convert(ViewHolder holder, PersonalDetailCost item, int position) {
		String type;
		String addOrCut;
		// Only type "1" counts as a payment and gets "+"; any other value becomes an expense with
		// "-". The amount is the sign, getFee() and 元 joined as text.
		if(item.getType().equals("1")) {
			type = "缴费";
			addOrCut = "+";
		} else {
			type = "支出";
			addOrCut = "-";
		}
		holder.setText(R.id.tv_date, item.getCreateTime());
		holder.setText(R.id.tv_type, type);
		holder.setText(R.id.tv_content, item.getItemName());
		holder.setText(R.id.tv_money, addOrCut + item.getFee() + "元");
	}
}
