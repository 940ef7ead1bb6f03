/*
 * Opens team 1 as its captain to post a notice and to add and then delete a match report, checking
 * the toasts, the backend's stored rows and the refreshed lists. The notice screen finishes after
 * publishing, so a second visit is opened to see the list. The report screen hands its result back
 * through Teams.giveResult, using the intent peeked before it was opened.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.team.AddReportActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamNoticeActivity;
import com.zenredor.sport.coach.team.TeamReportFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** A team's notices and match reports, posted (and reports deleted) by its captain. */
@RunWith(RobolectricTestRunner.class)
public class TeamNoticeAndReportTest {

	@Test
	public void theCaptainPostsANotice() throws Exception {
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.btn_notice);
		TeamNoticeActivity notice = Teams.next(team);
		((EditText) notice.findViewById(R.id.et_input)).setText("周六下午三点集合");
		Teams.click(notice, R.id.btn_publish);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		// Publishing closes the screen, so the list can only be checked on a fresh visit.
		assertTrue(notice.isFinishing());

		List<JSONObject> stored = Backend.get().store.findAll("team_notices", "teamId", "1");
		assertEquals("周六下午三点集合", stored.get(0).getString("content"));
		// 再打开公告页，公告在列表里
		Teams.click(team, R.id.btn_notice);
		TeamNoticeActivity again = Teams.next(team);
		Teams.waitForRow((ListView) again.findViewById(R.id.lv_teamnotice), "周六下午三点集合");
	}

	@Test
	public void theCaptainAddsAMatchReport() throws Exception {
		TeamDetailActivity team = Teams.team("13800000001", "1");
		View reports = Teams.fragment(team, TeamReportFragment.class).getView();
		Teams.click(reports.findViewById(R.id.tv_addscore));
		Intent started = shadowOf(team).peekNextStartedActivity();
		AddReportActivity add = Teams.next(team);
		// The host name is filled in from the team the screen was opened for.
		assertEquals("雄鹰篮球队", Teams.text(add.getWindow().getDecorView(), R.id.tv_hostname));
		((EditText) add.findViewById(R.id.et_guestname)).setText("猛虎队");
		((EditText) add.findViewById(R.id.et_hostscore)).setText("88");
		((EditText) add.findViewById(R.id.et_guestscore)).setText("76");
		Teams.click(add, R.id.btn_ok);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Teams.giveResult(team, started, add);

		ListView list = (ListView) reports.findViewById(R.id.lv_newsinformation);
		Teams.waitForRow(list, "猛虎队");
		// Scores are matched as text in the rows, and each appears exactly once.
		assertEquals(1, Teams.rows(list, "88"));
		assertEquals(1, Teams.rows(list, "76"));
		// 删除战报
		Teams.click(list.getAdapter().getView(Teams.positions(list, "猛虎队").get(0), null, list).findViewById(R.id.iv_delete));
		Teams.click(ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm));
		// The whole table is empty afterwards, so the added report was the only one stored.
		assertEquals(0, Backend.get().store.table("team_reports").size());
		assertEquals(0, Teams.rows(list, "猛虎队"));
	}
}
