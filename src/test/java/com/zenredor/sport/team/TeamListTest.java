/*
 * Reaches the coach screen from the dashboard and checks which teams its per-sport pages list for
 * the current city. The coach screen holds one TeamListFragment per sport, told apart by the iId
 * in its arguments, and page looks one up to read its list. As the assertions show, the seeded
 * teams put 雄鹰篮球队 and 飞鱼游泳队 in 北京 and 海河跑团 in 天津.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.MyTeamActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.coach.team.TeamListFragment;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.pop.area.WheelView;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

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
		// The list is filtered by city, so the team from the other city never appears under 全部.
		assertEquals(0, Teams.rows(all, "海河跑团"));
		// 篮球一栏
		Teams.click(Teams.withText(coach.findViewById(R.id.hsv_content), "篮球").get(0));
		// Tapping the 篮球 tab in the horizontal strip shows the page whose iId is "2".
		ListView basketball = page(coach, "2");
		assertEquals(1, Teams.rows(basketball, "雄鹰篮球队"));
		assertEquals(0, Teams.rows(basketball, "飞鱼游泳队"));
		// 点开一支队伍
		Teams.clickRow(basketball, "雄鹰篮球队");
		TeamDetailActivity team = Teams.next(coach);
		assertEquals("雄鹰篮球队", Teams.text(team.getWindow().getDecorView(), R.id.tv_name));
	}

	@Test
	public void withoutALocationFixTheDefaultCitysTeamsAreListed() throws Exception {
		AppTest.signIn("13800000001");
		MainActivity main = (MainActivity) StartProgram.start();
		// 定位失败：首页用默认城市天津
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Teams.click(main, R.id.btn_teacher_homeactivity);
		CoachActivity coach = Teams.next(main);
		assertEquals("天津", Teams.text(coach.getWindow().getDecorView(), R.id.tv_area));
		// The page loads after the screen opens, so this waits for the row instead of counting at
		// once.
		Teams.waitForRow(page(coach, "0"), "海河跑团");
	}

	@Test
	public void anotherCityIsChosen() throws Exception {
		CoachActivity coach = Teams.coach("13800000001");
		Teams.click(coach, R.id.rl_area);
		View wheels = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		((WheelView) wheels.findViewById(R.id.wheelcity_country)).setCurrentItem(1);
		Teams.click(wheels.findViewById(R.id.tv_save));
		assertEquals("天津", Teams.text(coach.getWindow().getDecorView(), R.id.tv_area));
		ListView all = page(coach, "0");
		// Waits because switching city reloads the page, after which 雄鹰篮球队 must be gone.
		Teams.waitForRow(all, "海河跑团");
		assertEquals(0, Teams.rows(all, "雄鹰篮球队"));
	}

	@Test
	public void myTeamsAreListedFromTheMenu() throws Exception {
		CoachActivity coach = Teams.coach("13800000002");
		Teams.click(coach, R.id.iv_more);
		Teams.click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_myteam));
		MyTeamActivity mine = Teams.next(coach);
		ListView list = (ListView) mine.findViewById(R.id.lv_myteam);
		// User 13800000002 belongs to 飞鱼游泳队 and 海河跑团 but not to 雄鹰篮球队, so this list shows his own
		// teams whatever the city.
		assertEquals(1, Teams.rows(list, "飞鱼游泳队"));
		assertEquals(0, Teams.rows(list, "雄鹰篮球队"));
		Teams.clickRow(list, "海河跑团");
		assertEquals("海河跑团", Teams.text(Teams.next(mine).getWindow().getDecorView(), R.id.tv_name));
	}

	/** The list of a sport's page (iId "0" for all). */
	private static ListView page(CoachActivity coach, String iId) {
		for (Fragment f : coach.getSupportFragmentManager().getFragments()) {
			if (f instanceof TeamListFragment && iId.equals(f.getArguments().getString("iId"))) {
				// If no fragment with that iId has been created, the loop ends and the method
				// throws.
				return (ListView) f.getView().findViewById(R.id.lv_newsinformation);
			}
		}
		throw new AssertionError("no page for " + iId);
	}
}
