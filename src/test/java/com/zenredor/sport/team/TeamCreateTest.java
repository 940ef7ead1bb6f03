package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.SportCategoryFragment;
import com.zenredor.sport.coach.team.TeamCreateActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamEditActivity;
import com.zenredor.sport.coach.team.TeamIntroduceFragment;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** Creating a team from the teams screen's menu, and editing it from its page. */
@RunWith(RobolectricTestRunner.class)
public class TeamCreateTest {

	@Test
	public void aTeamIsCreatedWithItsSportAndDistrict() throws Exception {
		CoachActivity coach = Teams.coach("13800000001");
		Teams.click(coach, R.id.iv_more);
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		Teams.click(menu.findViewById(R.id.tv_createteam));
		TeamCreateActivity create = Teams.next(coach);

		((EditText) create.findViewById(R.id.team_name)).setText("晨光羽毛球队");
		((EditText) create.findViewById(R.id.team_introduce)).setText("每天早上打球");
		Teams.click(cell(create, R.id.grid_team_category, "羽毛球"));
		assertEquals("羽毛球", Teams.text(create.getWindow().getDecorView(), R.id.sport_selected));
		// “其他”打开全部运动，选瑜伽
		Teams.click(cell(create, R.id.grid_team_category, "其他"));
		View sports = Teams.fragment(create, SportCategoryFragment.class).getView();
		Teams.clickRow((ListView) sports.findViewById(R.id.list_sport_category), "瑜伽");
		Teams.click(sports.findViewById(R.id.iv_more));
		assertEquals("瑜伽", Teams.text(create.getWindow().getDecorView(), R.id.sport_selected));
		Teams.click(cell(create, R.id.city_grid, "朝阳区"));
		Teams.click(create, R.id.team_join_need_none);
		Teams.click(create, R.id.btn_team_create);

		assertEquals("创建成功！", ShadowToast.getTextOfLatestToast());
		assertTrue(create.isFinishing());
		JSONObject team = Backend.get().store.find("teams", "teamName", "晨光羽毛球队");
		assertNotNull(team);
		assertEquals("10", team.getString("sportType"));
		assertEquals("10103,", team.getString("countryIds"));
		assertEquals("2", team.getString("joinType"));
		assertEquals("每天早上打球", team.getString("introduce"));
	}

	@Test
	public void theCaptainEditsTheTeam() throws Exception {
		TeamDetailActivity team = Teams.team("13800000001", "1");
		Teams.click(team, R.id.iv_more);
		Intent started = shadowOf(team).peekNextStartedActivity();
		TeamEditActivity edit = Teams.next(team);
		assertEquals("雄鹰篮球队", ((EditText) edit.findViewById(R.id.team_name)).getText().toString());
		((EditText) edit.findViewById(R.id.team_name)).setText("雄鹰篮球俱乐部");
		((EditText) edit.findViewById(R.id.team_introduce)).setText("每周日上午训练");
		Teams.click(edit, R.id.btn_team_create);
		assertEquals("保存成功!", ShadowToast.getTextOfLatestToast());
		Teams.giveResult(team, started, edit);

		AppTest.waitFor(() -> "雄鹰篮球俱乐部".equals(Teams.text(team.getWindow().getDecorView(), R.id.tv_name)));
		TeamIntroduceFragment introduce = Teams.fragment(team, TeamIntroduceFragment.class);
		assertEquals("每周日上午训练", Teams.text(introduce.getView(), R.id.tv_content));
		JSONObject stored = Backend.get().store.find("teams", "teamId", "1");
		assertEquals("10103,", stored.getString("countryIds"));
		assertEquals("2", stored.getString("sportType"));
	}

	/** The cell of a SuperGridView that shows the text. */
	private static View cell(android.app.Activity a, int grid, String text) {
		View v = Teams.withText(a.findViewById(grid), text).get(0);
		while (!(v.getParent() instanceof LinearLayout) || ((View) v.getParent()).getParent() != a.findViewById(grid)) {
			v = (View) v.getParent();
		}
		return v;
	}
}
