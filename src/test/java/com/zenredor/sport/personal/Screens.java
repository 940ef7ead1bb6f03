package com.zenredor.sport.personal;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Steps a user takes through the personal centre's screens. */
final class Screens {

	private Screens() {
	}

	/** The "mine" screen, opened from the dashboard by the seeded user 10001. */
	static PersonalCenterActivity mine() throws Exception {
		AppTest.signIn("13800000001");
		Activity main = StartProgram.start();
		main.findViewById(R.id.btn_mine_homeactivity).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return next(main);
	}

	/** The screen that from started last, created and settled. */
	static <T extends Activity> T next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", i);
		return open(i);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) {
		try {
			Class<T> cls = (Class<T>) Class.forName(i.getComponent().getClassName());
			T a = Robolectric.buildActivity(cls, i).setup().get();
			AppTest.settle();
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
		AppTest.settle();
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Hands a finished child's result back to the screen that started it. */
	static void giveResult(Activity parent, Intent started, Activity child) {
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		AppTest.settle();
	}
}
