/*
 * Shared steps for the team tests. Each step opens or taps something with Robolectric and then
 * settles, so the caller sees the screen after its requests to Backend have answered. settle first
 * advances the main looper clock by 400 ms, so delayed posts run, then waits through
 * AppTest.settle for the backend to go quiet. open and next build activities from intents, and
 * fragment finds a live fragment anywhere in the tree. The list helpers render every adapter row
 * afresh to read its text.
 */
package com.zenredor.sport.team;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.coach.coach.CoachActivity;
import com.zenredor.sport.coach.team.TeamDetailActivity;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Steps a user takes through the team screens. */
final class Teams {

	private Teams() {
	}

	/**
	 * The dashboard of a user who signed in before. The phone is in Beijing: the dashboard keeps the
	 * city of its location fix for the team list (SportApplication.setCityName_team).
	 */
	static MainActivity dashboard(String account) throws Exception {
		// The property has to be set before StartProgram.start runs.
		System.setProperty("sport.location", "39.90,116.40,北京市");
		AppTest.signIn(account);
		MainActivity main = (MainActivity) StartProgram.start();
		SportApplication.getInstance().setCityName_team("北京市");
		return main;
	}

	/** The teams screen as the dashboard's coach button opens it (see TeamListTest). */
	static CoachActivity coach(String account) {
		AppTest.signIn(account);
		SportApplication.getInstance().setCityName_team("北京市");
		return open(new Intent(RuntimeEnvironment.getApplication(), CoachActivity.class));
	}

	/** A team's page as the given user opens it from a team list (see TeamListTest). */
	static TeamDetailActivity team(String account, String teamId) {
		AppTest.signIn(account);
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TeamDetailActivity.class).putExtra("teamId", teamId);
		// open settles once, but the page shows its nav bar only after the team info arrives,
		// hence the wait on ll_nav.
		final TeamDetailActivity team = open(i);
		// 球队信息到了，才有身份和各页
		AppTest.waitFor(() -> team.findViewById(R.id.ll_nav).getVisibility() == View.VISIBLE);
		// A second settle lets the tabs made visible by the team info finish their own requests.
		settle();
		return team;
	}

	/** Like AppTest.settle, but first lets a request just made reach the backend. */
	static void settle() {
		// idleFor moves the looper clock 400 ms ahead and runs everything due by then, so messages
		// posted with a delay run before the quiet wait.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		AppTest.settle();
	}

	static void click(View v) {
		v.performClick();
		settle();
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	/** The screen the given one started last, created and settled. */
	static <T extends Activity> T next(Activity from) {
		Intent i = shadowOf(from).getNextStartedActivity();
		// With no started intent, this fails with the message "no screen started".
		assertNotNull("no screen started", i);
		return open(i);
	}

	@SuppressWarnings("unchecked")
	static <T extends Activity> T open(Intent i) {
		try {
			// The class comes from the intent's component, so the intent must be explicit. An
			// unknown class is rethrown as IllegalStateException. setup takes the activity through
			// create, start and resume to visible.
			T a = (T) Robolectric.buildActivity(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i)
					.setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Hands a finished child's result back to the screen (or fragment) that started it. */
	static void giveResult(Activity parent, Intent started, Activity child) {
		// The child's result code and data are read from its shadow after it called setResult,
		// then delivered to the parent's onActivityResult.
		shadowOf(parent).receiveResult(started, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
		settle();
	}

	/** The live fragment of a class (nested ones too). */
	static <F extends Fragment> F fragment(FragmentActivity a, Class<F> cls) {
		return find(a.getSupportFragmentManager().getFragments(), cls);
	}

	/**
	 * Depth-first: each fragment is tested before its children, and the children of a fragment
	 * that is not added are skipped. Returns null when nothing matches.
	 */
	private static <F extends Fragment> F find(List<Fragment> list, Class<F> cls) {
		for (Fragment f : list) {
			if (cls.isInstance(f)) {
				return cls.cast(f);
			}
			F inner = f.isAdded() ? find(f.getChildFragmentManager().getFragments(), cls) : null;
			if (inner != null) {
				return inner;
			}
		}
		return null;
	}

	/** The views of a tree showing this text. */
	static ArrayList<View> withText(View root, String text) {
		ArrayList<View> found = new ArrayList<View>();
		// TextView matching ignores case and accepts a contained substring, so a row whose text
		// includes the caption matches.
		root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		return found;
	}

	/** Taps the first row of a list that shows this text (scrolled to it first). */
	static void clickRow(AbsListView list, String text) {
		// Throws IndexOutOfBoundsException when no row shows the text.
		int position = positions(list, text).get(0);
		// The row view is detached and only handed to the item-click listener, together with its
		// position and the adapter's id for it.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
		settle();
	}

	/** How many rows of a list show this text, as the user sees them scrolling through it. */
	static int rows(AbsListView list, String text) {
		return positions(list, text).size();
	}

	/** Waits until a list shows this text in one row (a reload's answer may be on its way). */
	static void waitForRow(final AbsListView list, final String text) {
		// It waits for exactly one row, so a list that briefly shows the text twice or not at all
		// keeps waiting.
		AppTest.waitFor(() -> rows(list, text) == 1);
	}

	static List<Integer> positions(AbsListView list, String text) {
		List<Integer> found = new ArrayList<Integer>();
		// Every adapter position is rendered, including rows not laid out on screen. If rows 1 and
		// 3 of five contain the text, the result is [1, 3].
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (!withText(list.getAdapter().getView(i, null, list), text).isEmpty()) {
				found.add(i);
			}
		}
		return found;
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}
}
