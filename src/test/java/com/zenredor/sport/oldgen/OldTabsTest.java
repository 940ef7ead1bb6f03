/*
 * Signs in to the old main screen and drives its bottom bar and top buttons, reading each tab's
 * content from whatever fragment sits in fragment_ly. friendsTab, bottomTab and page locate the
 * tab pages. The search and followed-account tests then follow the screens a tab starts, opening
 * each one with OldApp.next. Each test signs in anew and gets a main screen built from its own
 * login.
 */
package com.zenredor.sport.oldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.activity.AccountMsgInfoActivity;
import com.zenredor.sport.activity.MainActivity;
import com.zenredor.sport.activity.PersonInfoActivity;
import com.zenredor.sport.activitynew.VenueListActivity;
import com.zenredor.sport.fragment.HistoryFragment;
import com.zenredor.sport.widget.WeatherWidget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The old main screen's tabs after sign-in: friends (伙伴), places (场馆), weather (天气), and what the friends tab opens. */
@RunWith(RobolectricTestRunner.class)
public class OldTabsTest {

	@Test
	public void friendsTabListsTheFriendsAndGroupsAndIsLeftCleanly() {
		MainActivity main = OldApp.next(OldApp.signIn("13800000003", "abc123"));
		View page = friendsTab(main);
		// The friend rows live in friends_ly inside all_friend_v; the first row is expected to
		// show 老张.
		ViewGroup friends = (ViewGroup) page.findViewById(R.id.all_friend_v).findViewById(R.id.friends_ly);
		assertEquals("老张", ((TextView) friends.getChildAt(0).findViewById(R.id.name_xt)).getText().toString());
		ViewGroup groups = (ViewGroup) page.findViewById(R.id.groups_ly);
		assertEquals("球友", ((TextView) groups.getChildAt(1).findViewById(R.id.name_xt)).getText().toString());
		// back to the first tab: the friends page goes and unregisters its receiver
		bottomTab(main, 0).performClick();
		OldApp.settle();
		// After switching back, fragment_ly holds a HistoryFragment again, so the friends page has
		// been replaced.
		assertEquals(HistoryFragment.class, page(main).getClass());
	}

	@Test
	public void placeTabOpensTheVenuesOfTheSportTapped() {
		MainActivity main = OldApp.next(OldApp.signIn("13800000003", "abc123"));
		// place_bt acts through its touch listener, so it is touched rather than clicked.
		OldApp.touch(main.findViewById(R.id.place_bt));
		OldApp.settle();
		// the badminton tile (羽毛球, sport 1 of the backend's categories)
		main.findViewById(R.id.imageView7).performClick();
		Activity venues = OldApp.next(main);
		assertEquals(VenueListActivity.class, venues.getClass());
		// getIntExtra falls back to 0, so a 1 here proves the item_id extra was set.
		assertEquals(1, venues.getIntent().getIntExtra("item_id", 0));
	}

	@Test
	public void weatherTabShowsTodaysWeather() {
		MainActivity main = OldApp.next(OldApp.signIn("13800000003", "abc123"));
		OldApp.touch(main.findViewById(R.id.weather_bt));
		OldApp.settle();
		// The first WeatherWidget found in the page is today's.
		WeatherWidget today = OldApp.find(page(main).getView(), WeatherWidget.class);
		// today's temperature is drawn in pictures in place of the day's name
		assertEquals(View.GONE, today.findViewById(R.id.day_xt).getVisibility());
		assertEquals("北风3-4级", ((TextView) today.findViewById(R.id.wind_sp_xt)).getText().toString());
	}

	@Test
	public void aFriendFoundBySearchOpensTheirProfile() {
		MainActivity main = OldApp.next(OldApp.signIn("13800000003", "abc123"));
		friendsTab(main);
		main.findViewById(R.id.right_im).performClick();
		Activity search = OldApp.next(main);
		OldApp.type(search, R.id.search_et, "李四");
		// the host keeps no focus of its own: the field typed into is the one in focus
		shadowOf(search).setCurrentFocus(search.findViewById(R.id.search_et));
		search.findViewById(R.id.search_bt).performClick();
		OldApp.settle();
		// Search results are rows in scroll_ly; touching the first row opens that person's
		// profile.
		OldApp.touch(((ViewGroup) search.findViewById(R.id.scroll_ly)).getChildAt(0).findViewById(R.id.main_ly));
		Activity person = OldApp.next(search);
		assertEquals(PersonInfoActivity.class, person.getClass());
		assertEquals("李四", OldApp.text(person, R.id.name_xt));
	}

	@Test
	public void aFollowedAccountsMessageShowsItsPage() throws Exception {
		MainActivity main = OldApp.next(OldApp.signIn("13800000003", "abc123"));
		OldApp.touch(friendsTab(main).findViewById(R.id.public_v).findViewById(R.id.main_ly));
		Activity accounts = OldApp.next(main);
		// ly1 opens an account from the list; that account's history_ly then lists its past
		// messages.
		accounts.findViewById(R.id.ly1).performClick();
		Activity account = OldApp.next(accounts);
		account.findViewById(R.id.history_ly).performClick();
		Activity history = OldApp.next(account);
		ViewGroup list = (ViewGroup) history.findViewById(R.id.list_v);
		// The first child of list_v is the first message; its main_ly opens the message screen.
		list.getChildAt(0).findViewById(R.id.main_ly).performClick();
		Activity msg = OldApp.next(history);
		assertEquals(AccountMsgInfoActivity.class, msg.getClass());
		// The URL the WebView last loaded is fetched over HTTP, so the page's content can be
		// checked.
		String url = shadowOf((WebView) msg.findViewById(R.id.web_v)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream()) {
			assertTrue(url, new Scanner(in, "UTF-8").useDelimiter("\\A").next().contains("<h3>新年羽毛球赛报名开始</h3>"));
		}
	}

	/** Opens the friends tab (伙伴, the bottom bar's second) and returns its page. */
	private static View friendsTab(MainActivity main) {
		bottomTab(main, 1).performClick();
		OldApp.settle();
		return page(main).getView();
	}

	private static View bottomTab(MainActivity main, int index) {
		// The first child of bot_ly holds one child per tab; each tab's clickable area is its
		// main_ly.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bot_ly)).getChildAt(0);
		return tabs.getChildAt(index).findViewById(R.id.main_ly);
	}

	private static Fragment page(FragmentActivity main) {
		// The fragment currently in fragment_ly, or null if none has been added yet.
		return main.getSupportFragmentManager().findFragmentById(R.id.fragment_ly);
	}
}
