/*
 * Drives the older activities under Robolectric the way a user would. launch starts from the
 * launcher activity and signIn builds on it. Every step that clicks or opens a screen ends with
 * settle, so network replies and delayed main-looper posts have run before the next check. Screens
 * are chained by next, which takes the intent the previous activity started and builds that
 * activity from it. type, touch, find and text read and write widgets by id, and data fetches a
 * backend call's "data" field directly for tests that need a screen's input.
 */
package com.zenredor.sport.oldgen;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.LauchActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.time.Duration;
import java.util.Scanner;

import backend.Backend;

/** Steps a user takes through the old generation's screens (activity.*), from their start. */
final class OldApp {

	private OldApp() {
	}

	/** The old start (activity.LauchActivity) on a device that has run the app before; returns the screen it opens. */
	static Activity launch() {
		Application app = RuntimeEnvironment.getApplication();
		// SystemParams.init reads the device id when each old screen opens
		shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		// Uses commit, not apply, so the flag is written before the launcher reads it.
		app.getSharedPreferences("is_first", 0).edit().putBoolean("is_first", false).commit();
		Activity launcher = Robolectric.buildActivity(LauchActivity.class).setup().get();
		settle();
		// The launcher only forwards, so the screen it starts is what is returned.
		return next(launcher);
	}

	/** Signs in on the old login screen reached from the start; returns the login screen. */
	static Activity signIn(String account, String password) {
		Activity login = launch();
		type(login, R.id.name_et, account);
		type(login, R.id.pw_et, password);
		login.findViewById(R.id.login_bt).performClick();
		settle();
		return login;
	}

	/** Lets requests finish and the screens' delayed steps (up to 3 s) run. */
	static void settle() {
		AppTest.settle();
		// Advances the paused main looper by 3 s so that posts delayed up to that long run; the
		// second AppTest.settle then finishes any requests those posts started.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		AppTest.settle();
	}

	/** The screen that from started last, created and settled. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// getNextStartedActivity consumes the intent, so a second call for the same start returns
		// null and fails the assert.
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started from " + from.getClass().getSimpleName(), i);
		return (T) open(i);
	}

	static Activity open(Intent i) {
		try {
			// Loads the class named by the intent's component and builds it with that intent, so
			// its extras are in place before onCreate; setup runs it through to resumed.
			Activity a = Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			// A component naming no loadable class is rethrown unchecked, so callers need no
			// throws clause.
			throw new IllegalStateException(e);
		}
	}

	static void type(Activity a, int id, String text) {
		// Searches from the decor view, so fields in views added on top of the content are found
		// as well.
		type(a.getWindow().getDecorView(), id, text);
	}

	static void type(View a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Finger down and up on a view whose touch listener acts (ItemTouch, TextClickListener). */
	static void touch(View v) {
		// Both events use time 0 and position 0,0; a listener that acts on ACTION_UP sees a
		// complete down-up pair.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The first view of a class in a screen (the old dialogs are views added to the screen). */
	static <T> T find(View v, Class<T> cls) {
		// Depth-first and pre-order: a matching parent wins over its children, and earlier
		// children win over later ones; null when nothing matches.
		if (cls.isInstance(v)) {
			return cls.cast(v);
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				T t = find(((ViewGroup) v).getChildAt(i), cls);
				if (t != null) {
					return t;
				}
			}
		}
		return null;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The "data" of an old backend call, as the screen that calls it receives it (JSON text). */
	static String data(String call) {
		try (InputStream in = new URL(Backend.get().baseUrl() + call).openStream()) {
			// The \A delimiter makes the whole body a single token. A body without a data field
			// gives null, while a failed request, an empty body or unparsable JSON is rethrown
			// unchecked.
			return JSON.parseObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getString("data");
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
