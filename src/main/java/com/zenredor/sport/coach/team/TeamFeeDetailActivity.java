/*
 * Shows one fee item: its name, each member's share of the fee, and a grid of the members it
 * covers, all read from the intent extras "itemName", "fee" and "users".
 */
package com.zenredor.sport.coach.team;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zenredor.sport.BaseActivity;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.bean.TeamMembers;

import java.util.List;

public class TeamFeeDetailActivity extends BaseActivity implements View.OnClickListener{
	
	private String itemName;
	private List<TeamMembers> users;
	private double fee;
	
	private TextView tv_category,tv_money;
	
	private GridView gv_member;
	private TeamFeeDetailAdapter mTeamFeeDetailAdapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teamfee_teamfeedetail_teamdetail);
		
		itemName = intent.getStringExtra("itemName");
		fee = intent.getDoubleExtra("fee", 0);
		users = (List<TeamMembers>) intent.getSerializableExtra("users");
		
		findViewById();
	}
	
	private void findViewById() {
		findViewById(R.id.action_back).setOnClickListener(this);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_category.setText(itemName);
		
		tv_money= (TextView) findViewById(R.id.tv_money);
		
		if(users != null && users.size() != 0) {
			// The share is fee divided by the member count and printed as a double, so a fee of
			// 100 over 4 users shows "25.0元". With a null or empty list no division happens and
			// the text keeps its layout value.
			tv_money.setText(fee / users.size() + "元");
		}
		
		gv_member = (GridView) findViewById(R.id.gv_member);
		mTeamFeeDetailAdapter = new TeamFeeDetailAdapter(mContext, users, R.layout.item_member_operation_teamfee);
		gv_member.setAdapter(mTeamFeeDetailAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_back:
			finish();
			break;
		}
	}
}
