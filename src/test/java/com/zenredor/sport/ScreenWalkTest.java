/*
 * Walks the app by touch from its start screen, first signed out (login shortcut, then the older
 * login screen) and then signed in (every entry on the main screen, the font-size dialog, the
 * activity and venue screens, and a back button). touch() relies on press(), which checks that the
 * control can really be tapped and then taps its centre. touch() then waits on the main looper
 * until the tapped screen has started an activity, checks which class it is, and builds and
 * resumes that activity with Robolectric so that the walk can go on from it. The main looper only
 * moves when the test idles it.
 */
package com.zenredor.sport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.zenredor.sport.account.AccountActivity;
import com.zenredor.sport.account.LoginShortcutActivity;
import com.zenredor.sport.activitynew.ActivitySignUpActivity;
import com.zenredor.sport.activitynew.CitySelectActivity;
import com.zenredor.sport.activitynew.SportCategoryActivity;
import com.zenredor.sport.activitynew.VenueListActivity;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.TeamMessageActivity;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.personalcenter.PersonalDataActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The ways in from the start, followed by touch on a phone of 360 by 740 dp with native graphics:
 * each control touched, on a screen or in a dialog, has a size, lies on the screen and takes the
 * touch that opens its screen or does its work.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

	@Test
	public void eachWayInFromTheStartIsReachedByTouch() throws Exception {
		Activity first = StartProgram.start();
		// This is the first start, before any sign-in, and the screen it returns must hold
		// tv_login.
		Activity login = touch(first, first.findViewById(R.id.tv_login), LoginShortcutActivity.class);
		touch(login, login.findViewById(R.id.tv_oldlogin), AccountActivity.class);

		// Set before the second start below, so it is already in place when that start runs.
		System.setProperty("sport.location", "39.13,117.20,天津市");
		AppTest.signIn("13800000001");
		Activity main = StartProgram.start();
		AppTest.waitFor(() -> {
			// Each poll moves the main looper on by 500 ms, so tips that are posted with a delay
			// get a chance to show up.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			return main.findViewById(R.id.view_tips).isShown();
		});
		// tip_jump opens no screen, so touch() returns null; the assertion that follows shows the
		// tip was dismissed.
		touch(main, main.findViewById(R.id.tip_jump), null);
		assertTrue(main.findViewById(R.id.prl_main).isShown());
		touch(main, main.findViewById(R.id.iv_header_homeactivity), PersonalDataActivity.class);
		touch(main, main.findViewById(R.id.iv_message), TeamMessageActivity.class);
		touch(main, main.findViewById(R.id.btn_teacher_homeactivity), CoachActivity.class);
		Activity mine = touch(main, main.findViewById(R.id.btn_mine_homeactivity), PersonalCenterActivity.class);
		// The font-size entry opens a dialog instead of a screen, so it is pressed through press()
		// and nothing waits for a started activity.
		press(mine.getWindow(), mine.findViewById(R.id.ll_fontsize_personalcenter));
		AlertDialog fontSizes = (AlertDialog) ShadowDialog.getLatestDialog();
		// A dialog has its own window, so the list item is pressed through the dialog's window;
		// item 1 must select the 1.1 size, matched exactly because the tolerance is 0.
		press(fontSizes.getWindow(), fontSizes.getListView().getChildAt(1));
		assertEquals(1.1f, PreferenceUtil.getCurrentFontSize(mine), 0);
		Activity activities = touch(main, main.findViewById(R.id.btn_activity_homeactivity), ActivitySignUpActivity.class);
		touch(activities, activities.findViewById(R.id.tv_city_activitysignup), CitySelectActivity.class);
		Activity categories = touch(main, main.findViewById(R.id.btn_bookvenue_homeactivity), SportCategoryActivity.class);
		ViewGroup grid = categories.findViewById(R.id.gridview);
		// The first cell of the category grid has to open the venue list.
		Activity venues = touch(categories, grid.getChildAt(0), VenueListActivity.class);
		// The back bar starts nothing; it should finish the screen, and the next line checks
		// exactly that.
		touch(venues, venues.findViewById(R.id.include_back_titlebar), null);
		assertTrue("include_back_titlebar did not take the touch", venues.isFinishing());
	}

	/**
	 * Touches the middle of the control as a finger does, through the window, and returns the screen
	 * that this opens, started, or null where none is expected.
	 */
	static Activity touch(Activity screen, View control, Class<? extends Activity> opens) {
		String name = press(screen.getWindow(), control);
		if (opens == null) {
			return null;
		}
		// peekNextStartedActivity leaves the intent queued, and the loop waits at most 20 × 500 ms
		// = 10 s of looper time for it to appear.
		for (int wait = 0; wait < 20 && shadowOf(screen).peekNextStartedActivity() == null; wait++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			AppTest.settle();
		}
		// getNextStartedActivity takes the intent off the queue, so the next touch on the same
		// screen (main is touched many times) only sees its own intent.
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertNotNull(name + " did not take the touch", next);
		assertEquals("the touch on " + name + " opens", opens.getName(), next.getComponent().getClassName());
		// Robolectric does not launch a started intent by itself, so the target is built from that
		// intent and taken through create, start and resume.
		Activity opened = Robolectric.buildActivity(opens, next).setup().get();
		// 看一眼新的界面：延时出现的提示也出来了
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		AppTest.settle();
		return opened;
	}

	/** Touches the middle of the control through its window (a screen's or a dialog's); returns its name. */
	static String press(Window window, View control) {
		// Views without a positive id, such as list or grid children, are named by toString() in
		// messages instead.
		String name = control.getId() > 0 ? control.getResources().getResourceEntryName(control.getId()) : control.toString();
		assertTrue(name + " is not shown", control.isShown());
		assertTrue(name + " is 0 px", control.getWidth() > 0 && control.getHeight() > 0);
		int[] at = new int[2];
		control.getLocationInWindow(at);
		// This is the centre in window coordinates; for example, a view at (20, 100) that is 200 ×
		// 48 px gives x = 120 and y = 124.
		float x = at[0] + control.getWidth() / 2f;
		float y = at[1] + control.getHeight() / 2f;
		View root = window.getDecorView();
		// The centre must fall inside the decor view, or a real finger could not reach the
		// control.
		assertTrue(name + " is off the screen", x < root.getWidth() && y < root.getHeight() && x >= 0 && y >= 0);
		long now = SystemClock.uptimeMillis();
		// superDispatchTouchEvent hands the event to the window's view tree without passing
		// through Activity.dispatchTouchEvent; a DOWN followed by an UP at the same point 50 ms
		// later counts as a tap, not a long press.
		window.superDispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		window.superDispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A view posts its click handler on ACTION_UP, so the looper must run before the click
		// takes effect.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return name;
	}
}
