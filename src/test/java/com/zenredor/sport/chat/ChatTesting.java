/*
 * Shared steps for the chat tests. openHub signs a user in, leaves chat and walks from the
 * launcher to the hub, and next builds whatever screen the last one started. Both run
 * AppTest.settle around the build, so background work is done before the test reads views. await,
 * texts, menu and dialog wrap polling, text reading and pop-up handling so the tests read like a
 * user's taps.
 */
package com.zenredor.sport.chat;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.zenredor.sport.R;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.home.LauncherActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;


/** Steps of the friends and chat screens as a user takes them. */
final class ChatTesting {

	private ChatTesting() {
	}

	/**
	 * Starts the app as the user with this phone (signed in earlier, so his stored login is in his
	 * database, but signed out of chat), then taps the dashboard's friends button, which signs in to
	 * chat and opens the hub.
	 */
	static HomeActivityNew openHub(String account) throws Exception {
		AppTest.signIn(account);
		// Logging out of chat first makes the friends button go through chat sign-in again, so
		// each openHub starts from the same point even after another user.
		EMChatManager.getInstance().logout();
		// The launcher starts the dashboard, which next builds.
		Activity main = next(Robolectric.buildActivity(LauncherActivity.class).setup().get());
		main.findViewById(R.id.btn_friends_homeactivity).performClick();
		// Half a second of looper time lets the button's delayed start happen before the started
		// intent is read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return (HomeActivityNew) next(main);
	}

	/** The screen the activity started last, created and shown. */
	static Activity next(Activity from) throws Exception {
		// Settling first lets any queued start run, so the started intent is recorded before it is
		// read.
		AppTest.settle();
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		Activity a = Robolectric.buildActivity(cls, intent).setup().get();
		AppTest.settle();
		return a;
	}

	/** AppTest.waitFor with more time, for a machine that is busy. */
	static void await(Callable<Boolean> condition) {
		// Runs AppTest.waitFor up to four times (i from 0 to 3) and rethrows the fourth failure,
		// so the longest wait is four of its waits.
		for (int i = 0; ; i++) {
			try {
				AppTest.waitFor(condition);
				return;
			} catch (AssertionError e) {
				if (i == 3) {
					throw e;
				}
			}
		}
	}

	/** The texts the user sees on the screen once it has been laid out. */
	static List<String> texts(Activity a) {
		// 100 ms of looper time lets pending layout and posted updates reach the views before
		// their texts are read.
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		return AppTest.visibleTexts(a);
	}

	/** Picks an item of the pop-up menu shown last. */
	static void menu(int itemId) {
		ShadowPopupMenu popup = Shadows.shadowOf(ShadowPopupMenu.getLatestPopupMenu());
		// The listener is called directly with the item looked up by id, rather than by clicking a
		// menu view.
		popup.getOnMenuItemClickListener().onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(itemId));
		AppTest.settle();
	}

	/** Types into the dialog shown last (when text is given) and taps its button. */
	static void dialog(int editId, String text, int buttonId) {
		Dialog d = ShadowDialog.getLatestDialog();
		// With null text no field is touched and editId is not used, which is why callers pass 0
		// then.
		if (text != null) {
			((EditText) d.findViewById(editId)).setText(text);
		}
		d.findViewById(buttonId).performClick();
		AppTest.settle();
	}
}
