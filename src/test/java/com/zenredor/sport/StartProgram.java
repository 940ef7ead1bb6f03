/*
 * Finds the manifest's launcher activity, builds it under Robolectric and follows each activity it
 * starts, so callers begin on the screen a real launch would show. Other test classes use start()
 * as their entry point. The tests here check which screen ends up in front for a new user and for
 * a user who signed in earlier.
 */
package com.zenredor.sport;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.zenredor.sport.home.FirstWebViewActivity;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.List;

/**
 * The program's start in its host: launches the manifest's launcher activity with the backend
 * stand-in running, follows the screens it opens, lets the main looper settle and prints the screen
 * in front. README: mvn -B -ntp test -Dtest=StartProgram
 */
@RunWith(RobolectricTestRunner.class)
public class StartProgram {

	/** Starts the launcher and returns the activity in front once the looper has settled. */
	public static Activity start() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Queries MAIN/LAUNCHER activities in this package; get(0) throws if none is declared, and
		// if there are several only the first is used.
		List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
		Intent intent = main.setClassName(main.getPackage(), found.get(0).activityInfo.name);
		Activity front = null;
		// At most five hops. The loop ends early once a screen starts nothing, because
		// getNextStartedActivity then returns null.
		for (int hop = 0; intent != null && hop < 5; hop++) {
			// asSubclass throws ClassCastException if the started component is not an Activity.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			front = Robolectric.buildActivity(cls, intent).setup().get();
			// Settles before reading the next started activity, so a screen that starts the next
			// one from posted work is still followed.
			AppTest.settle();
			intent = Shadows.shadowOf(front).getNextStartedActivity();
		}
		return front;
	}

	/** Prints the screen in front; -Dstart.account=13800000001 starts as that user, signed in earlier. */
	@Test
	public void startsOnTheEntryScreenForANewUser() throws Exception {
		String account = System.getProperty("start.account");
		if (account != null) {
			AppTest.signIn(account);
		}
		Activity front = start();
		System.out.println("Screen in front: " + front.getClass().getName());
		System.out.println("Visible texts: " + AppTest.visibleTexts(front));
		// Only a run without start.account has a fixed expected screen; with an account, the test
		// just prints what it finds.
		if (account == null) {
			assertEquals(FirstWebViewActivity.class, front.getClass());
		}
	}

	@Test
	public void startsOnTheDashboardForAUserWhoSignedInBefore() throws Exception {
		// Signing in beforehand must make the launch path end on MainActivity instead of the entry
		// screen.
		AppTest.signIn("13800000001");
		assertEquals(MainActivity.class, start().getClass());
	}
}
