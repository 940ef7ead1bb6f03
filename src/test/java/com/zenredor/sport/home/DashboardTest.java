/*
 * Tests the home dashboard from launch under Robolectric. open signs a user in, runs the launcher,
 * builds the MainActivity it started, and then waits with shown until the city list has loaded and
 * the main layout is visible. Tests click with click, which idles the looper half a second, and
 * then compare the started component with screen. setUp resets process-wide state before each
 * test: the sport.location property, the update flag, the static feedback view and the push alias
 * and tags.
 */
package com.zenredor.sport.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.account.AccountActivity;
import com.zenredor.sport.account.ImprovedDataActivity;
import com.zenredor.sport.activitynew.ActivitySignUpActivity;
import com.zenredor.sport.activitynew.SportCategoryActivity;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.TeamMessageActivity;
import com.zenredor.sport.newsinformation.LotteryActivity;
import com.zenredor.sport.newsinformation.NewWebViewActivity;
import com.zenredor.sport.personalcenter.GiveFeedbackActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.personalcenter.PersonalDataActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.view.guide.GuideManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.Callable;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** The dashboard (home.MainActivity): opened from the start as a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class DashboardTest {

	@Before
	public void setUp() {
		// 定位的替身报告天津的位置
		System.setProperty("sport.location", "39.13,117.20,天津市");
		// showUpdate and giveFeedbackview are static and would keep earlier tests' values;
		// clearing giveFeedbackview lets floatingButtonOpensFeedback wait for a new one.
		SportApplication.showUpdate = true;
		MainActivity.giveFeedbackview = null;
		JPushInterface.setAliasAndTags(RuntimeEnvironment.getApplication(), null, null, null);
	}

	/** Starts from the launcher as a user who signed in before; waits out the splash advert. */
	static MainActivity open(String account) throws Exception {
		// The launcher is built only to learn which intent it starts; that intent then builds
		// MainActivity, so any extras it carries reach the dashboard.
		AppTest.signIn(account);
		Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
		return shown((MainActivity) Robolectric.buildActivity(MainActivity.class, shadowOf(launcher).getNextStartedActivity()).setup().get());
	}

	static MainActivity shown(final MainActivity main) {
		AppTest.settle();
		// 城市列表先到，定位才有城市可对
		AppTest.waitFor(() -> !SportApplication.getInstance().getCityJson(main).isEmpty());
		// waitLater advances the looper between checks, so delayed work such as the splash advert
		// can finish before the layout is shown.
		waitLater(() -> main.findViewById(R.id.prl_main).isShown());
		return main;
	}

	/** Lets time pass, half a second a step, until the condition holds. */
	static void waitLater(Callable<Boolean> condition) {
		// The condition is checked before idling, so one that is already true costs no looper
		// time.
		AppTest.waitFor(() -> {
			if (condition.call()) {
				return true;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return false;
		});
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Half a second of looper time lets work posted by the click run before the caller checks
		// the started intents.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	static ComponentName started(Activity a) {
		Intent next = shadowOf(a).getNextStartedActivity();
		// Consumes the next started intent; returns null when nothing was started.
		return next == null ? null : next.getComponent();
	}

	static ComponentName screen(Class<?> cls) {
		return new ComponentName(RuntimeEnvironment.getApplication(), cls);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void opensWithTheWeatherOfTheCity() throws Exception {
		AppTest.signIn("13800000001");
		MainActivity main = shown((MainActivity) StartProgram.start());
		// Waits for the weather description, then checks the temperature range, the city name and
		// the location the dashboard sent to the backend.
		waitLater(() -> "晴".equals(text(main, R.id.tv_describe_homeactivity)));
		assertEquals("5℃~15℃", text(main, R.id.tv_temperature_homeactivity));
		assertEquals("天津市", SportApplication.getInstance().getCityName());
		assertEquals("39.13", Backend.get().store.find("user_locations", "ddhid", "10001").getString("latitude"));
		// containsAll only needs each label to appear among the visible texts, in any order.
		assertTrue(AppTest.visibleTexts(main).containsAll(Arrays.asList("张三", "0 步", "活动", "好友", "抽奖")));
		// 消息中心有新消息
		assertTrue(main.findViewById(R.id.iv_newmessage).isShown());
		// 取回关注的公众号后，推送按用户登记
		AppTest.waitFor(() -> "10001".equals(JPushInterface.getAlias()));
		assertTrue(JPushInterface.getTags().contains("3.3.6"));
	}

	@Test
	public void eachButtonStartsItsScreen() throws Exception {
		MainActivity main = open("13800000001");
		// buttons and screens are parallel arrays, so each click must start the screen at the same
		// index.
		int[] buttons = {R.id.iv_header_homeactivity, R.id.iv_message, R.id.btn_activity_homeactivity, R.id.btn_teacher_homeactivity,
				R.id.btn_bookvenue_homeactivity, R.id.btn_news_homeactivity, R.id.btn_mine_homeactivity, R.id.btn_lottery};
		Class<?>[] screens = {PersonalDataActivity.class, TeamMessageActivity.class, ActivitySignUpActivity.class, CoachActivity.class,
				SportCategoryActivity.class, NewWebViewActivity.class, PersonalCenterActivity.class, LotteryActivity.class};
		for (int i = 0; i < buttons.length; i++) {
			click(main, buttons[i]);
			// started consumes the intent, so each loop step sees only the screen its own click
			// started.
			assertEquals(screen(screens[i]), started(main));
		}
		// After the message screen has been opened, the new-message marker is hidden.
		assertFalse(main.findViewById(R.id.iv_newmessage).isShown());
		// 好友：聊天账号（用登录时存下的资料）登录后进入
		click(main, R.id.btn_friends_homeactivity);
		// The friends screen is started only once the chat login has finished, so the test polls
		// with peekNextStartedActivity, which leaves the intent in place.
		AppTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		assertEquals(screen(HomeActivityNew.class), started(main));
	}

	@Test
	public void friendsNeedsACompleteProfileAndLotteryNeedsAnOpenDraw() throws Exception {
		// isUsable "0" on the stored user and an empty draws table should route friends to profile
		// completion and hide the lottery button.
		Backend.get().store.find("users", "account", "13800000002").put("isUsable", "0");
		Backend.get().store.table("draws").clear();
		MainActivity main = open("13800000002");
		assertFalse(main.findViewById(R.id.btn_lottery).isShown());
		click(main, R.id.btn_friends_homeactivity);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen(ImprovedDataActivity.class), next.getComponent());
		// getIntExtra falls back to 0, so this fails if the whichFrom extra is missing or holds
		// another value.
		assertEquals(3, next.getIntExtra("whichFrom", 0));
	}

	@Test
	public void firstVisitShowsTheTipsUntilSkipped() throws Exception {
		MainActivity main = open("13800000001");
		// Waits for the header tip, clicks it to move on to the activity tip, and then skips the
		// rest with tip_jump.
		waitLater(() -> main.findViewById(R.id.tip_iv_header).isShown());
		click(main, R.id.tip_iv_header);
		assertTrue(main.findViewById(R.id.tip_btn_activity).isShown());
		click(main, R.id.tip_jump);
		assertFalse(main.findViewById(R.id.view_tips).isShown());
		assertTrue(main.findViewById(R.id.btn_activity_homeactivity).isShown());
		// After skipping, GuideManager reports that tip_jump has already been shown.
		assertFalse(GuideManager.isNeverShowed(main, "tip_jump"));
	}

	@Test
	public void floatingButtonOpensFeedback() throws Exception {
		MainActivity main = open("13800000001");
		AppTest.waitFor(() -> MainActivity.giveFeedbackview != null);
		assertTrue(MainActivity.giveFeedbackview.isAttachedToWindow());
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = screen(MainActivity.class);
		// Gives the shadow ActivityManager one running task, with the dashboard as its top
		// activity, before the floating view is clicked.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
		MainActivity.giveFeedbackview.performClick();
		assertEquals(screen(GiveFeedbackActivity.class), started(main));
	}

	@Test
	public void newVersionIsOfferedAndDownloaded() throws Exception {
		// A version row with mustUpdate "0" makes the dashboard offer an optional update.
		Backend.get().store.insert("versions", null, JSONObject.parseObject(
				"{\"versionCode\":\"112\",\"versionName\":\"3.3.7\",\"mustUpdate\":\"0\",\"updateMsg\":\"修复了一些问题\"}"));
		MainActivity main = open("13800000001");
		AppTest.waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent offer = shadowOf(main).getNextStartedActivity();
		assertEquals(screen(FlashVersionActivity.class), offer.getComponent());
		// The optional offer leaves the dashboard open, unlike the mustUpdate "1" case below.
		assertFalse(main.isFinishing());

		FlashVersionActivity flash = Robolectric.buildActivity(FlashVersionActivity.class, offer).setup().get();
		assertEquals("修复了一些问题", text(flash, R.id.content_xt));
		flash.findViewById(R.id.ok_bt).performClick();
		NotificationManager nm = (NotificationManager) flash.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification posted with id 100 must open the launcher through its content intent.
		Notification n = shadowOf(nm).getNotification(100);
		assertEquals(screen(LauncherActivity.class), shadowOf(n.contentIntent).getSavedIntent().getComponent());
		// 下载完成后打开安装包
		AppTest.waitFor(() -> shadowOf(flash).peekNextStartedActivity() != null);
		Intent install = shadowOf(flash).getNextStartedActivity();
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The downloaded package, read as UTF-8 text, must contain the versionName from the
		// inserted row.
		assertTrue(new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8").contains("3.3.7"));
	}

	@Test
	public void mandatoryUpdateClosesTheDashboard() throws Exception {
		Backend.get().store.insert("versions", null, JSONObject.parseObject(
				"{\"versionCode\":\"112\",\"versionName\":\"3.3.7\",\"mustUpdate\":\"1\",\"updateMsg\":\"必须更新\"}"));
		MainActivity main = open("13800000001");
		// With mustUpdate "1" the dashboard finishes itself after starting the update offer
		// screen.
		AppTest.waitFor(main::isFinishing);
		assertEquals(screen(FlashVersionActivity.class), started(main));
	}

	@Test
	public void userWithoutDdhidIsSentToAccount() {
		// Saves an account that has no seeded user; the dashboard started directly must send it to
		// AccountActivity and finish.
		PreferenceUtil.saveCurrentAccount(RuntimeEnvironment.getApplication(), "13900000000");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals(screen(AccountActivity.class), started(main));
		assertTrue(main.isFinishing());
	}
}
