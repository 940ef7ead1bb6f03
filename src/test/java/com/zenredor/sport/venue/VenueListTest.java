/*
 * Robolectric tests walk the venue list the way a user reaches it: from the sport grid into
 * VenueListActivity, then through its sort, area filter, search and map views. The helpers chain
 * together. badminton() waits for the sport grid to load and opens the first sport's list. names()
 * turns the list's VenueNew rows into names so that order can be compared. pick() chooses a row
 * from whichever popup the previous click opened. The expected orders rest on the three badminton
 * venues the backend holds, two of them in 天津.
 */
package com.zenredor.sport.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps2d.MapView;
import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.activitynew.LocationGPSActivity;
import com.zenredor.sport.activitynew.SportCategoryActivity;
import com.zenredor.sport.activitynew.TFSearchActivity;
import com.zenredor.sport.activitynew.VenueDetailActivity;
import com.zenredor.sport.activitynew.VenueListActivity;
import com.zenredor.sport.entitynew.VenueNew;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VenueListTest {

	/**
	 * Keeps the list's order, so the awaits below check both which venues are shown and in what
	 * order.
	 */
	static List<String> names(Activity list) {
		List<String> out = new ArrayList<String>();
		for (VenueNew v : Screens.rows((ListView) list.findViewById(R.id.work_lv), VenueNew.class)) {
			out.add(v.getName());
		}
		return out;
	}

	/** Opens the venue list of the first sport (羽毛球) from the sport grid. */
	static VenueListActivity badminton(Activity category) throws Exception {
		GridView grid = category.findViewById(R.id.gridview);
		// The grid holds the four sports asserted in the dashboard test; clicking before it has
		// filled would hit an empty adapter.
		Screens.await(4, () -> grid.getAdapter().getCount());
		Shadows.shadowOf(grid).performItemClick(0);
		return Screens.next(category);
	}

	static void pick(int row) {
		// Takes the application's most recent popup window, so this must follow the click that
		// opened it; lv_dialog is the list inside that popup.
		ListView popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_dialog);
		Shadows.shadowOf(popup).performItemClick(row);
		AppTest.settle();
	}

	@Test
	public void listsTheVenuesOfASportFromTheDashboard() throws Exception {
		// Signing in before StartProgram.start makes the dashboard open for a signed-in account.
		AppTest.signIn("13800000001");
		Activity main = StartProgram.start();
		Screens.click(main, R.id.btn_bookvenue_homeactivity);
		SportCategoryActivity category = Screens.next(main);
		assertTrue(AppTest.visibleTexts(category).containsAll(Arrays.asList("羽毛球", "篮球", "网球", "游泳")));
		VenueListActivity list = badminton(category);
		// 没有定位时不限城市，按距离排序
		Screens.await(Arrays.asList("和平羽毛球馆", "河西体育中心", "东城羽毛球馆"), () -> names(list));
		Shadows.shadowOf((ListView) list.findViewById(R.id.work_lv)).performItemClick(1);
		VenueDetailActivity detail = Screens.next(list);
		// The detail screen receives the venue id as a String extra, in the same form
		// VenueDetailTest passes it.
		assertEquals("1", detail.getIntent().getStringExtra("venue_venue_id"));
	}

	@Test
	public void filtersByCityAndAreaAndSortsByPrice() throws Exception {
		Screens.session();
		SportCategoryActivity category = Screens.open(SportCategoryActivity.class, new Intent());
		Screens.click(category, R.id.city_select);
		Activity city = Screens.next(category);
		// Row 1 of the city picker is 天津, as the label asserted next confirms.
		Shadows.shadowOf((ListView) city.findViewById(R.id.mylistview)).performItemClick(1);
		AppTest.settle();
		assertEquals("天津", ((TextView) category.findViewById(R.id.city_select)).getText().toString());
		VenueListActivity list = badminton(category);
		// With 天津 chosen, the venue outside that city drops out of the list.
		Screens.await(Arrays.asList("和平羽毛球馆", "河西体育中心"), () -> names(list));
		// The price header opens a popup of sort orders, from which pick() chooses.
		Screens.click(list, R.id.tv_price_venuelist);
		pick(1); // 价格最高
		// Highest price first puts 河西体育中心 ahead, the reverse of the order the list showed before
		// sorting.
		Screens.await(Arrays.asList("河西体育中心", "和平羽毛球馆"), () -> names(list));
		// With a city set, the popup under the distance header offers that city's areas, and
		// picking one narrows the list to it.
		Screens.click(list, R.id.tv_distance_venuelist);
		pick(1); // 河西区
		Screens.await(Arrays.asList("河西体育中心"), () -> names(list));
	}

	@Test
	public void searchesVenuesByName() throws Exception {
		Screens.session();
		VenueListActivity list = badminton(Screens.open(SportCategoryActivity.class, new Intent()));
		Screens.click(list, R.id.share_titlebar);
		TFSearchActivity search = Screens.next(list);
		((EditText) search.findViewById(R.id.editext_share)).setText("河西");
		Screens.click(search, R.id.search);
		// Searching finishes the list it was started from and opens a new VenueListActivity for
		// the results, so only found is read afterwards.
		assertTrue(list.isFinishing());
		VenueListActivity found = Screens.next(search);
		Screens.await(Arrays.asList("河西体育中心"), () -> names(found));
	}

	@Test
	public void showsTheListedVenuesOnTheMap() throws Exception {
		Screens.session();
		VenueListActivity list = badminton(Screens.open(SportCategoryActivity.class, new Intent()));
		Screens.click(list, R.id.collection_titlebar);
		LocationGPSActivity map = Screens.next(list);
		// The intent carries all three listed venues, even though only those in view count as
		// screen markers below.
		assertEquals(3, ((List<?>) map.getIntent().getSerializableExtra("venueList")).size());
		// 镜头对准第一个场馆：天津的两个场馆在屏幕上，北京的在屏幕外
		assertEquals(2, ((MapView) map.findViewById(R.id.map_gps)).getMap().getMapScreenMarkers().size());
	}
}
