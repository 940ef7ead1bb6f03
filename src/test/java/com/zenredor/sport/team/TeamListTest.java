package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.ListView;

import com.zenredor.sport.R;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamListFragment;
import com.zenredor.sport.home.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The teams of the user's city, by sport, from the dashboard's coach button. */
@RunWith(RobolectricTestRunner.class)
public class TeamListTest {

	@Test
	public void teamsOfTheCityAreListedBySport() throws Exception {
		MainActivity main = Teams.dashboard("13800000001");
		Teams.click(main, R.id.btn_teacher_homeactivity);
		CoachActivity coach = Teams.next(main);
		assertEquals("北京", Teams.text(coach.getWindow().getDecorView(), R.id.tv_area));
		// 全部：北京的两支队伍，天津的不在其中
		ListView all = page(coach, "0");
		assertEquals(1, Teams.rows(all, "雄鹰篮球队"));
		assertEquals(1, Teams.rows(all, "飞鱼游泳队"));
		assertEquals(0, Teams.rows(all, "海河跑团"));
		// 篮球一栏
		Teams.click(Teams.withText(coach.findViewById(R.id.hsv_content), "篮球").get(0));
		ListView basketball = page(coach, "2");
		assertEquals(1, Teams.rows(basketball, "雄鹰篮球队"));
		assertEquals(0, Teams.rows(basketball, "飞鱼游泳队"));
		// 点开一支队伍
		Teams.clickRow(basketball, "雄鹰篮球队");
		TeamDetailActivity team = Teams.next(coach);
		assertEquals("雄鹰篮球队", Teams.text(team.getWindow().getDecorView(), R.id.tv_name));
	}

	/** The list of a sport's page (iId "0" for all). */
	private static ListView page(CoachActivity coach, String iId) {
		for (Fragment f : coach.getSupportFragmentManager().getFragments()) {
			if (f instanceof TeamListFragment && iId.equals(f.getArguments().getString("iId"))) {
				return (ListView) f.getView().findViewById(R.id.lv_newsinformation);
			}
		}
		throw new AssertionError("no page for " + iId);
	}
}
