/*
 * Opens venue screens the way the program reaches them and waits on what they show, through
 * AppTest's looper and backend waits. session comes first in a test: it disables network use in
 * the map SDK, signs in 13800000001 and sets up LauncherActivity. open builds an activity from an
 * explicit intent and settles. next finds the intent a screen started, falling back to the
 * application's when the activity has none.
 */
package com.zenredor.sport.venue;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;
import android.widget.AdapterView;

import com.zenredor.sport.home.LauncherActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Opening the venue area's screens as the program does, and reading what they show. */
final class Screens {

	private Screens() {
	}

	/** The user 13800000001 signed in earlier and has started the program. */
	static void session() {
		// Set before the launcher starts.
		com.amap.api.maps2d.MapsInitializer.setNetworkEnable(false);
		AppTest.signIn("13800000001");
		Robolectric.buildActivity(LauncherActivity.class).setup();
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent intent) {
		try {
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			T a = (T) Robolectric.buildActivity(cls, intent).setup().get();
			AppTest.settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	static <T extends Activity> T open(Class<T> cls, Intent extras) {
		// The copy keeps the given extras, and setClass makes the intent explicit for open.
		return open(new Intent(extras).setClass(RuntimeEnvironment.getApplication(), cls));
	}

	/** Opens the screen that the activity (or its popup, dialog, adapter) started last. */
	static <T extends Activity> T next(Activity from) {
		// Half a second of looper time lets starts posted with a delay happen before the intent is
		// looked up.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		if (intent == null) {
			// Starts made through the application context are recorded on the application's
			// shadow, so it is checked second.
			intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		}
		return open(intent);
	}

	/** The rows an adapter view shows (header and footer views left out). */
	@SuppressWarnings("unchecked")
	static <T> List<T> rows(AdapterView<?> view, Class<T> type) {
		List<T> out = new ArrayList<T>();
		Adapter a = view.getAdapter();
		for (int i = 0; a != null && i < a.getCount(); i++) {
			// Items of other types are skipped, and a null adapter gives an empty list.
			if (type.isInstance(a.getItem(i))) {
				out.add((T) a.getItem(i));
			}
		}
		return out;
	}

	/** Waits (running the main looper) until actual() equals expected, lets the app settle, checks it. */
	static <T> void await(T expected, Callable<T> actual) throws Exception {
		try {
			// When waitFor times out, the catch calls actual once more and asserts it. The failure
			// then shows the expected and actual values, and a late match lets the test go on.
			AppTest.waitFor(() -> expected.equals(actual.call()));
			AppTest.settle();
		} catch (AssertionError e) {
			assertEquals(expected, actual.call());
		}
	}

	static void click(Activity a, int id) {
		// Settles after the click, so requests the tap triggers have answered before the caller
		// checks.
		a.findViewById(id).performClick();
		AppTest.settle();
	}
}
