/*
 * Drives the sport-activities screens end to end under Robolectric. Each test calls
 * openActivities, which signs in, starts the app and taps the dashboard's activity button, then
 * stores the opened list screen in the field the other helpers read. Tests read rows through
 * Screens and tap a row to open the detail WebView screen. That page is then fetched or submitted
 * straight from the backend over HTTP, because the WebView renders nothing in these tests. The
 * sign-up test relies on the backend keeping the submission so the personal center's list can show
 * it.
 */
package com.zenredor.sport.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.activitynew.SignUpWebViewActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.List;

/** Sport activities: the list from the dashboard, a city switch, an activity's page, signing up, my sign-ups. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/**
	 * The activity list screen opened by openActivities; it is null until a test calls that, so
	 * listed() must come after it.
	 */
	private Activity list;

	/** Starts as a signed-in user and taps the dashboard's activity button once the dashboard has located the user. */
	private void openActivities(String location) throws Exception {
		// Must be set before StartProgram.start so the dashboard's locating step sees it; tests
		// that do not check the city pass an empty string.
		System.setProperty("sport.location", location);
		AppTest.signIn("13800000001");
		Activity main = StartProgram.start();
		// Idles six seconds of simulated looper time so the dashboard's delayed locating work has
		// run before the button is tapped.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		Screens.settle();
		list = Screens.tap(main, R.id.btn_activity_homeactivity);
	}

	private List<String> listed() {
		return Screens.rows((ListView) list.findViewById(R.id.lv_activitysignup));
	}

	@Test
	public void listsTheActivitiesOfACityAndSwitchesCity() throws Exception {
		// The location is given as latitude, longitude and city name; each expected row is a title
		// and a number, joined as Screens.rows joins a row's text views.
		openActivities("39.13,117.20,天津市");
		assertEquals("[天津周末篮球友谊赛 128, 水滴杯网球双打联赛 96, 秋季羽毛球团体赛 57]", listed().toString());
		Activity picker = Screens.tap(list, R.id.tv_city_activitysignup);
		ListView cities = (ListView) picker.findViewById(R.id.mylistview);
		// Picks the city by its text rather than by a fixed index, so the order of the picker's
		// list does not matter.
		Screens.tapRow(cities, Screens.rows(cities).indexOf("北京市"));
		// The picker must close itself after the choice. The list screen, still the same object,
		// must show the shortened city name and reload its rows for that city.
		assertTrue(picker.isFinishing());
		assertEquals("北京", ((TextView) list.findViewById(R.id.tv_city_activitysignup)).getText().toString());
		assertEquals("[北京羽毛球公开赛 210]", listed().toString());
	}

	@Test
	public void opensAnActivitysPage() throws Exception {
		openActivities("");
		Screens.tapRow((ListView) list.findViewById(R.id.lv_activitysignup), 0);
		Activity detail = Screens.opened(list);
		assertEquals(SignUpWebViewActivity.class, detail.getClass());
		assertEquals("天津周末篮球友谊赛", ((TextView) detail.findViewById(R.id.tv_title_webview)).getText().toString());
		// A null cookie fetches the page with no cookie at all; it must still show the venue and
		// the sign-up button text.
		String html = Screens.page(Screens.loaded(detail, R.id.wv_loadurl_webview), null);
		assertTrue(html, html.contains("天津市体育中心篮球馆") && html.contains("我要报名"));
	}

	@Test
	public void signsUpAndSeesItInMySignUps() throws Exception {
		openActivities("");
		Screens.tapRow((ListView) list.findViewById(R.id.lv_activitysignup), 0);
		String url = Screens.loaded(Screens.opened(list), R.id.wv_loadurl_webview);
		// Posts the page's form with its hidden fields plus the name and mobile, as a user filling
		// in the WebView would.
		String done = Screens.submit(url, Screens.page(url, null), "name", "张三", "mobile", "13800000001");
		assertTrue(done, done.contains("报名成功"));

		// Built directly rather than reached by taps; it is the same signed-in user, so the signed
		// list must hold the sign-up just made with its time and status.
		Activity personal = Robolectric.buildActivity(PersonalCenterActivity.class).setup().get();
		Activity signed = Screens.tap(personal, R.id.tv_signed_personalcenter);
		ListView mine = (ListView) signed.findViewById(R.id.list_signed);
		assertEquals("[天津周末篮球友谊赛 2026-12-20 09:00 报名中]", Screens.rows(mine).toString());
		Screens.tapRow(mine, 0);
		// Opening the row loads the activity page again, and the fetched page must name the signer
		// and the phone that was submitted.
		String html = Screens.page(Screens.loaded(Screens.opened(signed), R.id.wv_loadurl_webview), null);
		assertTrue(html, html.contains("报名人：张三 13800000001"));
	}
}
