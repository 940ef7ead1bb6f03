/*
 * Robolectric tests drive the venue detail screen against the local backend. Each test starts a
 * session, opens VenueDetailActivity with the same extras the venue list sends, and waits until
 * the venue name is on screen before acting. Assertions check both what the views show and the
 * rows read straight from the backend store, so a click only counts once the server has recorded
 * it. The helpers venue() and collects() are shared by all four tests.
 */
package com.zenredor.sport.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.MapView;
import com.zenredor.sport.R;
import com.zenredor.sport.activitynew.MyCollectionActivity;
import com.zenredor.sport.activitynew.RouteActivity;
import com.zenredor.sport.activitynew.VenueDetailActivity;
import com.zenredor.sport.entitynew.MyCollection;
import com.zenredor.sport.testing.AppTest;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class VenueDetailTest {

	/** Opens 和平羽毛球馆 as the venue list does. */
	static VenueDetailActivity venue() throws Exception {
		// venue_venue_id is sent as a String and the other two extras as ints; VenueListTest reads
		// the id back with getStringExtra, so the types must match what the list sends.
		VenueDetailActivity detail = Screens.open(VenueDetailActivity.class, new Intent().putExtra("venue_venue_id", "1")
				.putExtra("sport_item_id", 1).putExtra("which", 1));
		// Returning only after the name is visible means the detail request has come back, so
		// callers can click straight away.
		Screens.await(true, () -> AppTest.visibleTexts(detail).contains("和平羽毛球馆"));
		return detail;
	}

	static int collects() {
		// Reads the backend store directly for user 10001, so a collect or uncollect counts once
		// the server has stored it, whatever the screen shows.
		return Backend.get().store.findAll("user_collects", "user_id", "10001").size();
	}

	@Test
	public void opensAVenueWithPhotosProductsAndServicesAndSharesIt() throws Exception {
		Screens.session();
		VenueDetailActivity detail = venue();
		// Together with the pager count of 3 checked next, the "1" and "/3" texts pin the photo
		// indicator at the first of three pages.
		assertTrue(AppTest.visibleTexts(detail).containsAll(Arrays.asList("和平羽毛球馆", "天津市和平区南京路100号",
				"1", "/3", "羽毛球场地", "40元/小时起", "停车场", "和平馆客服")));
		assertEquals(3, ((ViewPager) detail.findViewById(R.id.viewpager_venuedetail)).getAdapter().getCount());
		Screens.click(detail, R.id.rl_share_titlebar);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.venude_share_view).getVisibility());
		// Share grid position 2 is the WeChat entry; lastPlatform and lastShareContent hold what
		// the share call received.
		Shadows.shadowOf((GridView) detail.findViewById(R.id.share_grid)).performItemClick(2);
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastPlatform);
		assertEquals("动a动官网市中心的专业羽毛球馆", UMSocialService.lastShareContent);
		// A finished share is also reported to the backend, and its user_shares row carries the
		// venue id "1" from the intent as us_third_pk.
		Screens.await(1, () -> Backend.get().store.findAll("user_shares", "us_third_pk", "1").size());
	}

	@Test
	public void collectsAVenueAndSeesItInMyCollections() throws Exception {
		Screens.session();
		// The titlebar collect view toggles: this click adds a row, and the later clicks on the
		// same view remove it and then add it again.
		Screens.click(venue(), R.id.rl_collection_titlebar);
		Screens.await(1, () -> collects());
		MyCollectionActivity mine = Screens.open(MyCollectionActivity.class, new Intent());
		ListView list = mine.findViewById(R.id.lv_collection_mycollection);
		// Waiting for one row first keeps the test from reading the list before the collection
		// request has returned.
		Screens.await(1, () -> Screens.rows(list, MyCollection.class).size());
		List<MyCollection> rows = Screens.rows(list, MyCollection.class);
		assertEquals("和平羽毛球馆", rows.get(0).getUc_title());
		// 从收藏打开场馆，再点一次收藏即取消
		Shadows.shadowOf(list).performItemClick(0);
		// Screens.next gives the activity started from mine, here the detail screen of the
		// collected venue.
		VenueDetailActivity detail = Screens.next(mine);
		Screens.click(detail, R.id.rl_collection_titlebar);
		Screens.await(0, () -> collects());
		// 再收藏一次，在我的收藏里左滑删除
		Screens.click(detail, R.id.rl_collection_titlebar);
		Screens.await(1, () -> collects());
		// A fresh MyCollectionActivity is opened rather than reusing mine, so its list is fetched
		// after the re-collect.
		ListView again = Screens.open(MyCollectionActivity.class, new Intent()).findViewById(R.id.lv_collection_mycollection);
		// The row's holder view is clicked as the delete action directly, without performing the
		// swipe itself.
		again.getChildAt(0).findViewById(R.id.holder).performClick();
		Screens.await(0, () -> collects());
		// Both the store and the on-screen adapter must reach 0, so the list has to drop the row
		// locally as well as on the server.
		Screens.await(0, () -> again.getAdapter().getCount());
	}

	@Test
	public void collectingAVenueAfterLookingAtAnotherCollectsTheFirst() throws Exception {
		Screens.session();
		VenueDetailActivity first = venue();
		// 再打开河西体育中心，看完返回和平羽毛球馆点收藏：收藏的是和平羽毛球馆
		VenueDetailActivity other = Screens.open(VenueDetailActivity.class, new Intent().putExtra("venue_venue_id", "2")
				.putExtra("sport_item_id", 1).putExtra("which", 1));
		// Waiting for the second venue's name makes sure its load has finished before it is
		// closed, so whatever it set while loading is in place when the first screen is used
		// again.
		Screens.await(true, () -> AppTest.visibleTexts(other).contains("河西体育中心"));
		other.finish();
		Screens.click(first, R.id.rl_collection_titlebar);
		Screens.await(1, () -> collects());
		// uc_third_pk holds the collected venue's id; "1" rather than "2" shows that the first
		// screen kept its own venue after the second one had loaded.
		assertEquals("1", Backend.get().store.findAll("user_collects", "user_id", "10001").get(0).getString("uc_third_pk"));
	}

	@Test
	public void routesFromWhereTheUserIsToTheVenue() throws Exception {
		Screens.session();
		VenueDetailActivity detail = venue();
		// The location icon starts RouteActivity, which must show the same venue name and address.
		Screens.click(detail, R.id.iv_location_venuedeatil);
		RouteActivity route = Screens.next(detail);
		assertTrue(AppTest.visibleTexts(route).containsAll(Arrays.asList("和平羽毛球馆", "天津市和平区南京路100号")));
		// A hand-made fix with provider "gps" is given to the route screen as the user's position.
		AMapLocation here = new AMapLocation("gps");
		here.setLatitude(39.0989);
		here.setLongitude(117.1724);
		AMap map = ((MapView) route.findViewById(R.id.map_route)).getMap();
		// Before any position arrives, the map holds a single marker.
		assertEquals(1, map.getMapScreenMarkers().size());
		route.onLocationChanged(here);
		// AppTest.settle() runs before the markers are counted, so the ones added in response to
		// the fix are in place.
		AppTest.settle();
		// 路线画在地图上：起点、终点和车的标记
		assertEquals(4, map.getMapScreenMarkers().size());
		// The route must appear without any toast having been shown during the test.
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
