package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.FriendsActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamMembersFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.Backend;

/** The members page of a team: inviting friends, who join, and giving them roles. */
@RunWith(RobolectricTestRunner.class)
public class TeamMembersTest {

	@Test
	public void anInvitedFriendJoinsAndIsMadeCoach() throws Exception {
		befriend("10001", "10002");
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.tv_members);
		View members = Teams.fragment(team, TeamMembersFragment.class).getView();
		Teams.click(members.findViewById(R.id.btn_invite));
		Intent started = shadowOf(team).peekNextStartedActivity();
		FriendsActivity friends = Teams.next(team);
		Teams.clickRow((ListView) friends.findViewById(R.id.list_friends), "李四");
		Teams.click(friends, R.id.iv_more);
		Teams.giveResult(team, started, friends);

		JSONObject joined = member("1", "10002");
		assertEquals(1, joined.getIntValue("role"));
		ListView list = (ListView) members.findViewById(R.id.lv_teammembers);
		Teams.waitForRow(list, "李四");

		// 编辑：选中李四，设为教练
		Teams.click(members.findViewById(R.id.iv_edit));
		Teams.clickRow(list, "李四");
		Teams.click(members.findViewById(R.id.btn_coach));
		assertEquals(1, Teams.rows(list, "李四(教练)"));
		assertEquals(4, member("1", "10002").getIntValue("role"));
	}

	/** Two users who are friends (the chat area's user_friends rows). */
	static void befriend(String a, String b) {
		for (String[] pair : new String[][] {{a, b}, {b, a}}) {
			JSONObject row = new JSONObject();
			row.put("ddhid", pair[0]);
			row.put("friendId", pair[1]);
			row.put("groupId", "1");
			Backend.get().store.insert("user_friends", null, row);
		}
	}

	static JSONObject member(String teamId, String userId) {
		for (JSONObject m : Backend.get().store.findAll("team_members", "teamId", teamId)) {
			if (m.getString("userId").equals(userId)) {
				return m;
			}
		}
		return null;
	}
}
