/*
 * Exercises team 1's membership, both as its captain and as another user. The tests invite a
 * friend through the friends picker, change a member's role, remove him, and answer a join request
 * from the messages screen. Results are checked in the team_members store rows, found through
 * member, and in the rendered lists. befriend and member are shared with the team creation tests.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.FriendsActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamMembersFragment;
import com.zenredor.sport.coach.team.TeamMessageActivity;
import com.zenredor.sport.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Members of a team: invited friends, join requests the captain answers, roles, removal. */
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
		// An invited friend joins at once with role 1; there is no request to approve.
		assertEquals(1, joined.getIntValue("role"));
		ListView list = (ListView) members.findViewById(R.id.lv_teammembers);
		Teams.waitForRow(list, "李四");

		// 编辑：选中李四，设为教练
		Teams.click(members.findViewById(R.id.iv_edit));
		Teams.clickRow(list, "李四");
		Teams.click(members.findViewById(R.id.btn_coach));
		assertEquals(1, Teams.rows(list, "李四(教练)"));
		// Making 李四 coach stores role 4 and adds the suffix to his row.
		assertEquals(4, member("1", "10002").getIntValue("role"));
		// 再把他移出球队
		Teams.clickRow(list, "李四");
		Teams.click(members.findViewById(R.id.btn_remove));
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		assertNull(member("1", "10002"));
		assertEquals(0, Teams.rows(list, "李四"));
	}

	@Test
	public void theCaptainAgreesToAJoinRequest() throws Exception {
		// 李四申请加入雄鹰篮球队（入队需队长同意）
		TeamDetailActivity team = Teams.team("13800000002", "1");
		// For a user who is not yet in the team, this button sends a join request, which the
		// confirm dialog then submits.
		Teams.click(team, R.id.btn_exit);
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		assertEquals("申请成功，请等待队长确认", ShadowToast.getTextOfLatestToast());

		// 队长张三从首页的消息按钮进入消息页，同意申请
		MainActivity main = Teams.dashboard("13800000001");
		Teams.click(main, R.id.iv_message);
		TeamMessageActivity messages = Teams.next(main);
		ListView list = (ListView) messages.findViewById(R.id.lv_message);
		assertEquals(1, Teams.rows(list, "李四 申请加入 雄鹰篮球队"));
		// Builds the first row's view from the adapter and clicks its agree button; the same list
		// then shows the request as agreed.
		Teams.click(list.getAdapter().getView(0, null, list).findViewById(R.id.btn_agree));
		assertNotNull(member("1", "10002"));
		assertEquals(1, Teams.rows(list, "已同意"));
	}

	/** Two users who are friends (the chat area's user_friends rows). */
	static void befriend(String a, String b) {
		// Friendship is stored as one row per direction, so each user finds the other.
		for (String[] pair : new String[][] {{a, b}, {b, a}}) {
			JSONObject row = new JSONObject();
			row.put("ddhid", pair[0]);
			row.put("friendId", pair[1]);
			row.put("groupId", "1");
			Backend.get().store.insert("user_friends", null, row);
		}
	}

	static JSONObject member(String teamId, String userId) {
		// A linear scan of the team's rows that returns null when the user is not a member, which
		// the removal check relies on.
		for (JSONObject m : Backend.get().store.findAll("team_members", "teamId", teamId)) {
			if (m.getString("userId").equals(userId)) {
				return m;
			}
		}
		return null;
	}
}
