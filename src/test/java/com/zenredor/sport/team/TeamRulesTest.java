/*
 * Opens team screens as different users through the Teams helpers, checking what each role is
 * offered and which form inputs are refused. Results are read from toasts, view visibility and the
 * Backend store. The first test points the static team-info path at an unreachable address and
 * restores it in a finally block, so the shared value is back for the later steps and tests even
 * if the wait fails. The exit button joins, leaves or disbands a team depending on the user, and
 * each use is confirmed through a dialog.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.AddReportActivity;
import com.zenredor.sport.coach.team.TeamCreateActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamMienFragment;
import com.zenredor.sport.coach.team.TeamReportFragment;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.UrlDataUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** What a team's page offers by role, and the checks of the team forms. */
@RunWith(RobolectricTestRunner.class)
public class TeamRulesTest {

	@Test
	public void aTeamWithoutApprovalIsJoinedAtOnceLackingTheCaptainsToolsAndLeft() throws Exception {
		// 网络不通时，球队页说明取不到
		String basicInfo = UrlDataUtil.teamBasicInfo_path;
		UrlDataUtil.teamBasicInfo_path = "http://127.0.0.1:1/team/teamBasicInfo";
		try {
			AppTest.signIn("13800000001");
			Teams.open(new Intent(RuntimeEnvironment.getApplication(), TeamDetailActivity.class).putExtra("teamId", "2"));
			// With the info request failing, the page must show the network-error toast; the test
			// waits because the request completes asynchronously.
			AppTest.waitFor(() -> ShadowToast.showedToast("网络异常，请稍后重试"));
		} finally {
			UrlDataUtil.teamBasicInfo_path = basicInfo;
		}
		// Reopened with the real path, the exit button lets this non-member join, and the
		// membership row is stored at once.
		TeamDetailActivity team = Teams.team("13800000001", "2");
		Teams.click(team, R.id.btn_exit);
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		assertEquals("加入成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(TeamMembersTest.member("2", "10001"));

		TeamDetailActivity member = Teams.team("13800000001", "2");
		// As a plain member, the user sees neither the add-score nor the add-mien entry, and the
		// notice screen offers no input area.
		assertFalse(Teams.fragment(member, TeamReportFragment.class).getView().findViewById(R.id.rl_addscore).isShown());
		assertFalse(Teams.fragment(member, TeamMienFragment.class).getView().findViewById(R.id.rl_addmien).isShown());
		Teams.click(member, R.id.btn_notice);
		assertFalse(Teams.next(member).findViewById(R.id.rl_input).isShown());
		// 队员退出
		Teams.click(member, R.id.btn_exit);
		// Confirming the same button a second time removes the membership row.
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		assertEquals("退出成功", ShadowToast.getTextOfLatestToast());
		assertNull(TeamMembersTest.member("2", "10001"));
	}

	@Test
	public void theCaptainDisbandsATeam() throws Exception {
		// Opened by this team's captain, the exit button disbands the team: the page finishes and
		// the team's state becomes 1.
		TeamDetailActivity team = Teams.team("13800000002", "3");
		Teams.click(team, R.id.btn_exit);
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		assertEquals("解散成功", ShadowToast.getTextOfLatestToast());
		assertTrue(team.isFinishing());
		assertEquals("1", Backend.get().store.find("teams", "teamId", "3").getString("state"));
	}

	@Test
	public void formsAskForWhatTheyLack() throws Exception {
		AppTest.signIn("13800000001");
		TeamCreateActivity create = Teams.open(new Intent(RuntimeEnvironment.getApplication(), TeamCreateActivity.class));
		// The name is checked before the sport type, so an empty form reports the name first. With
		// only a name filled in, the sport type is still missing, and no team row is created.
		Teams.click(create, R.id.btn_team_create);
		assertEquals("请输入球队名称", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.team_name)).setText("无名队");
		Teams.click(create, R.id.btn_team_create);
		assertEquals("请选择球队运动类型", ShadowToast.getTextOfLatestToast());
		assertNull(Backend.get().store.find("teams", "teamName", "无名队"));

		AddReportActivity report = Teams.open(new Intent(RuntimeEnvironment.getApplication(), AddReportActivity.class)
				.putExtra("teamId", "1").putExtra("teamName", "雄鹰篮球队"));
		((EditText) report.findViewById(R.id.et_hostscore)).setText("3");
		// Only the host score is filled in, so the missing away-team name is reported and no
		// report is stored.
		Teams.click(report, R.id.btn_ok);
		assertEquals("客队名称不能为空", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Backend.get().store.table("team_reports").size());
	}
}
