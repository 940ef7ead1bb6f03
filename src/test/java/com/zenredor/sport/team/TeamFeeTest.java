/*
 * Checks a team's fee page both as the captain and as a member, using team 1 with an extra member
 * added before each test. The fee page hosts fragments for categories, for recording an operation,
 * and for the team's and the member's details. Each test finds these through Teams.fragment and
 * drives them through their views. Costs are stored in team_costs and split between their userIds,
 * then read back both from the store and from the rendered lists.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamFeeCategoryFragment;
import com.zenredor.sport.coach.team.TeamFeeDetailActivity;
import com.zenredor.sport.coach.team.TeamFeeDetailMyFragment;
import com.zenredor.sport.coach.team.TeamFeeDetailTeamFragment;
import com.zenredor.sport.coach.team.TeamFeeFragment;
import com.zenredor.sport.coach.team.TeamFeeOperationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import backend.Backend;

/** The fee page of a team: categories, recording a payment, the team's and my details. */
@RunWith(RobolectricTestRunner.class)
public class TeamFeeTest {

	@Before
	public void twoMembers() {
		// With this row team 1 has two members, so selecting everyone in the payment step stores
		// two userIds.
		Backend.get().store.insert("team_members", null, JSON.parseObject("{teamId: '1', userId: '10002', role: 1, createTime: '2026-02-01'}"));
	}

	@Test
	public void theCaptainRecordsAPaymentInANewCategory() throws Exception {
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.tv_fee);
		View fee = Teams.fragment(team, TeamFeeFragment.class).getView();
		Teams.click(fee.findViewById(R.id.tv_category));
		View categories = Teams.fragment(team, TeamFeeCategoryFragment.class).getView();
		// The categories fragment has its own tv_category, which opens the dialog asking for a new
		// category name.
		Teams.click(categories.findViewById(R.id.tv_category));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.et_category)).setText("球衣费");
		Teams.click(dialog.findViewById(R.id.tv_save));
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, Backend.get().store.findAll("team_cost_categories", "name", "球衣费").size());
		// 长按进入删除，删掉“场地费”
		GridView grid = (GridView) categories.findViewById(R.id.gv_category);
		int at = Teams.positions(grid, "场地费").get(0);
		// Called directly rather than through a long press on a view, with a null view and the
		// position standing in for the id. The row click that follows is what deletes the
		// category.
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, at, at);
		Teams.clickRow(grid, "场地费");
		assertEquals(0, Backend.get().store.findAll("team_cost_categories", "name", "场地费").size());
		assertEquals(0, Teams.rows(grid, "场地费"));

		Teams.click(fee.findViewById(R.id.tv_operate));
		View operation = Teams.fragment(team, TeamFeeOperationFragment.class).getView();
		Teams.clickRow((GridView) operation.findViewById(R.id.gv_category), "球衣费");
		Teams.click(operation.findViewById(R.id.tv_income));
		((EditText) operation.findViewById(R.id.et_money)).setText("200");
		// Selects every member of the team for the amount, which gives the two userIds checked
		// below.
		Teams.click(operation.findViewById(R.id.ib_selectall));
		Teams.click(operation.findViewById(R.id.ib_done));
		assertEquals("创建成功", ShadowToast.getTextOfLatestToast());

		JSONObject cost = Backend.get().store.find("team_costs", "teamId", "1");
		assertEquals("球衣费", cost.getString("itemName"));
		assertEquals(200.0, cost.getDoubleValue("fee"), 0);
		assertEquals(2, cost.getJSONArray("userIds").size());
		// 明细页重新读取
		Teams.waitForRow((ListView) Teams.fragment(team, TeamFeeDetailTeamFragment.class).getView().findViewById(R.id.lv_detail_teamfee), "+200.0元");
	}

	@Test
	public void membersSeeTheTeamsAndTheirOwnFees() throws Exception {
		// The member-fee cost is stamped with the current minute, in the format the other costs
		// use, so that it falls in the current month.
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		cost("{type: '1', itemName: '会费', fee: 300, userIds: ['10001', '10002'], createTime: '" + now + "'}");
		cost("{type: '2', itemName: '场地费', fee: 100, userIds: ['10002'], createTime: '2026-01-05 10:00'}");
		TeamDetailActivity team = Teams.team("13800000002", "1");
		Teams.click(team, R.id.tv_fee);
		View fee = Teams.fragment(team, TeamFeeFragment.class).getView();
		// 本月收入 300，结余 300-100；李四分到 150，付出 100
		assertEquals("300.00", Teams.text(fee, R.id.tv_pay_value_teamfee));
		assertEquals("200.00", Teams.text(fee, R.id.tv_balance_value_teamfee));
		assertEquals("150.00", Teams.text(fee, R.id.tv_pay_value_myfee));
		// Worked through: 李四's share of the 300 is 300 / 2 = 150, and his own 100 for 场地费 leaves
		// 150 - 100 = 50.
		assertEquals("50.00", Teams.text(fee, R.id.tv_balance_value_myfee));
		ListView mine = (ListView) Teams.fragment(team, TeamFeeDetailMyFragment.class).getView().findViewById(R.id.lv_detail_teamfee);
		assertEquals(1, Teams.rows(mine, "+150.0元"));
		assertEquals(1, Teams.rows(mine, "-100.0元"));

		ListView all = (ListView) Teams.fragment(team, TeamFeeDetailTeamFragment.class).getView().findViewById(R.id.lv_detail_teamfee);
		Teams.clickRow(all, "会费");
		TeamFeeDetailActivity detail = Teams.next(team);
		View screen = detail.getWindow().getDecorView();
		assertEquals("会费", Teams.text(screen, R.id.tv_category));
		// The detail screen shows one member's share, 150 of the 300, rather than the total.
		assertEquals("150.0元", Teams.text(screen, R.id.tv_money));
		assertEquals(1, Teams.withText(screen.findViewById(R.id.gv_member), "李四").size());
	}

	private static void cost(String json) {
		JSONObject c = JSON.parseObject(json);
		c.put("teamId", "1");
		// Every seeded cost is tied to team 1, the team the tests open.
		Backend.get().store.insert("team_costs", "costId", c);
	}
}
