/*
 * Checks two parts of the old screens' shared plumbing. Launching must fill the local sport_db
 * city table before the login screen appears, and the order list's adapter must fill each row's
 * views from its order. names joins the city rows' names with single spaces, so one assert
 * compares the whole list in order.
 */
package com.zenredor.sport.oldgen;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.SQLite;
import com.zenredor.sport.activity.BookInfoActivity;
import com.zenredor.sport.activity.BookListActivity;
import com.zenredor.sport.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The zaltalia frame: its start loads the cities, and lists bind each row's data to its widget. */
@RunWith(RobolectricTestRunner.class)
public class OldFrameTest {

	@Test
	public void theStartLoadsTheCitiesBeforeTheLogin() throws Exception {
		assertEquals(LoginActivity.class, OldApp.launch().getClass());
		// A new SQLite helper on the same database name reads what the launch stored.
		assertEquals("北京市 天津市 上海市", names(new SQLite(RuntimeEnvironment.getApplication(), "sport_db").getCityList()));
	}

	@Test
	public void aBindListViewShowsEachOrderInItsWidget() {
		OldApp.next(OldApp.signIn("13800000003", "abc123"));
		Activity list = OldApp.open(new Intent(RuntimeEnvironment.getApplication(), BookListActivity.class));
		ListView v = (ListView) list.findViewById(R.id.list_v);
		assertEquals(1, v.getAdapter().getCount());
		// With a null convertView, the adapter inflates and binds a new row.
		View row = v.getAdapter().getView(0, null, v);
		assertEquals("南开区全民健身中心|羽毛球     总价：40元|已付款", ((TextView) row.findViewById(R.id.place_name_xt)).getText() + "|"
				+ ((TextView) row.findViewById(R.id.cen_xt)).getText() + "|" + ((TextView) row.findViewById(R.id.bot_xt)).getText());
		// The order is paid, so its row hides the pay button.
		assertEquals(View.GONE, row.findViewById(R.id.pay_bt).getVisibility());
		// Clicking the row starts the order detail with the order id as the ID extra; the intent
		// is checked without opening the screen.
		row.findViewById(R.id.main_ly).performClick();
		Intent info = shadowOf(list).getNextStartedActivity();
		assertEquals(BookInfoActivity.class.getName() + " 1201", info.getComponent().getClassName() + " " + info.getStringExtra("ID"));
	}

	private static String names(org.json.JSONArray cities) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < cities.length(); i++) {
			// No separator goes before the first name, so three names give "a b c" with no
			// trailing space.
			sb.append(i == 0 ? "" : " ").append(cities.getJSONObject(i).getString("name"));
		}
		return sb.toString();
	}
}
