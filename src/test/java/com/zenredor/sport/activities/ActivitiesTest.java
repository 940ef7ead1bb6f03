package com.zenredor.sport.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.activitynew.SignUpWebViewActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Sport activities: the list from the dashboard, a city switch, an activity's page, signing up, my sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	private Activity list;

	@Before
	public void openActivities() throws Exception {
		AppTest.signIn("13800000001");
		list = Screens.tap(StartProgram.start(), R.id.btn_activity_homeactivity);
	}

	private List<String> listed() {
		return Screens.rows((ListView) list.findViewById(R.id.lv_activitysignup));
	}

	@Test
	public void listsTheActivitiesOfACityAndSwitchesCity() {
		assertTrue(listed().toString(), listed().get(0).startsWith("天津周末篮球友谊赛"));
		Activity picker = Screens.tap(list, R.id.tv_city_activitysignup);
		ListView cities = (ListView) picker.findViewById(R.id.mylistview);
		Screens.tapRow(cities, Screens.rows(cities).indexOf("北京市"));
		assertTrue(picker.isFinishing());
		assertEquals("北京", ((TextView) list.findViewById(R.id.tv_city_activitysignup)).getText().toString());
		assertEquals("[北京羽毛球公开赛 210]", listed().toString());
	}

	@Test
	public void opensAnActivitysPage() throws Exception {
		Screens.tapRow((ListView) list.findViewById(R.id.lv_activitysignup), 0);
		Activity detail = Screens.opened(list);
		assertEquals(SignUpWebViewActivity.class, detail.getClass());
		assertEquals("天津周末篮球友谊赛", ((TextView) detail.findViewById(R.id.tv_title_webview)).getText().toString());
		String html = Screens.page(Screens.loaded(detail, R.id.wv_loadurl_webview), null);
		assertTrue(html, html.contains("天津市体育中心篮球馆") && html.contains("我要报名"));
	}

	@Test
	public void signsUpAndSeesItInMySignUps() throws Exception {
		Screens.tapRow((ListView) list.findViewById(R.id.lv_activitysignup), 0);
		String url = Screens.loaded(Screens.opened(list), R.id.wv_loadurl_webview);
		String done = Screens.submit(url, Screens.page(url, null), "name", "张三", "mobile", "13800000001");
		assertTrue(done, done.contains("报名成功"));

		Activity personal = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		Activity signed = Screens.tap(personal, R.id.tv_signed_personalcenter);
		ListView mine = (ListView) signed.findViewById(R.id.list_signed);
		assertEquals("[天津周末篮球友谊赛 2026-12-20 09:00 报名中]", Screens.rows(mine).toString());
		Screens.tapRow(mine, 0);
		String html = Screens.page(Screens.loaded(Screens.opened(signed), R.id.wv_loadurl_webview), null);
		assertTrue(html, html.contains("报名人：张三 13800000001"));
	}
}
