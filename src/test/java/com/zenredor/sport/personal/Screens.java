/*
 * Drives the personal centre screens under Robolectric the way a user would: a seeded user signs
 * in, the program starts on the dashboard, and taps open further screens. Every step that can
 * start a request ends in settle, which idles the main looper for a stretch of real time before
 * handing over to AppTest.settle. Screens started by an activity are read off its shadow. tapMine
 * only peeks at the intent, so next can still consume it, and giveResult needs that peeked intent
 * to route a child's result back.
 */
package com.zenredor.sport.personal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;

/** Steps a user takes through the personal centre's screens. */
final class Screens {

	private Screens() {
	}

	/**
	 * Like AppTest.settle, but first gives a request just made time to reach the backend (settle
	 * alone returns at once when the backend has been quiet before the request arrives).
	 */
	static void settle() {
		// This is wall-clock time, not looper time: the backend answers on other threads, so real
		// time has to pass while the main looper keeps draining what arrives.
		long end = System.currentTimeMillis() + 400;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so a caller can still see it; the loop itself keeps
				// going until the deadline.
				Thread.currentThread().interrupt();
			}
		}
		AppTest.settle();
	}

	/** The "mine" screen, opened from the dashboard by the seeded user 10001. */
	static PersonalCenterActivity mine() throws Exception {
		Activity main = dashboard();
		tapMine(main);
		return next(main);
	}

	/** The dashboard of the seeded user 10001, who signed in earlier, from the program's start. */
	static Activity dashboard() throws Exception {
		AppTest.signIn("13800000001");
		return StartProgram.start();
	}

	/** Taps "mine" on the dashboard; returns the intent it starts. */
	static Intent tapMine(Activity main) {
		main.findViewById(R.id.btn_mine_homeactivity).performClick();
		// Advances the looper's clock so that click handlers posted with a delay run before the
		// started intent is looked for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return shadowOf(main).peekNextStartedActivity();
	}

	/** The screen that from started last, created and settled. */
	static <T extends Activity> T next(Activity from) {
		// This consumes the intent, so calling next twice for one tap fails the assertion.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", i);
		return open(i);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) {
		try {
			// The intent must name an explicit component, and because of the unchecked cast the
			// caller's T has to match that class.
			Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
			T a = Robolectric.buildActivity(cls, i).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T extends Activity> T open(Class<T> cls) {
		return open(new Intent(RuntimeEnvironment.getApplication(), cls));
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		settle();
	}

	/** Clicks the view showing text in a dialog (e.g. an item of an action sheet). */
	static void clickText(Dialog dialog, String text) {
		ArrayList<View> found = new ArrayList<View>();
		dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// Finds views whose text contains the string, ignoring case, and clicks the first one in
		// tree order; with no match the get throws.
		found.get(0).performClick();
		settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands a finished child's result back to the screen that started it. */
	static void giveResult(Activity parent, Intent started, Activity child) {
		// started must be the intent the parent launched the child with, peeked before next
		// consumed it.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}
}
