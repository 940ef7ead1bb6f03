/*
 * Tests court booking at 和平羽毛球馆 and the user's order list against Backend's store. courts opens
 * the product page and its slot grid, cell picks a slot by hour row and court column, and
 * bookTwoSlots goes on through the commit so later steps start from one order. Each test first
 * calls Screens.session. orders() reads the orders of user 10001, the id the team tests also use
 * for 13800000001. Checks wait through Screens.await because prices, grids and orders arrive from
 * requests.
 */
package com.zenredor.sport.venue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.MyOrderReadActivity;
import com.zenredor.sport.activitynew.OrderCommitActivity;
import com.zenredor.sport.activitynew.OrderDetailActivity;
import com.zenredor.sport.activitynew.PayModeActivity;
import com.zenredor.sport.activitynew.PlaceDetailActivity;
import com.zenredor.sport.activitynew.PlaceSelectActivity;
import com.zenredor.sport.entitynew.MyOrderRead;
import com.zenredor.sport.entitynew.Order;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import backend.Backend;
import backend.LoginEndpoints;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {

	/** From 和平羽毛球馆's court product (price, notices), taps 预订 and opens the court and slot grid. */
	static PlaceSelectActivity courts() throws Exception {
		// Product 101 is opened with its venue name. The wait for 40 and the notice headings
		// ensures the price list has loaded before the book button is tapped.
		PlaceDetailActivity place = Screens.open(PlaceDetailActivity.class, new Intent()
				.putExtra("venue_product_id", 101).putExtra("venueName", "和平羽毛球馆"));
		ListView prices = place.findViewById(R.id.lv_pricelist_venuedeatil);
		Screens.await(true, () -> AppTest.visibleTexts(place).containsAll(Arrays.asList("40", "预订", "预订须知", "退订说明")));
		// The first price row's book button starts the slot screen, which Screens.next opens.
		prices.getChildAt(0).findViewById(R.id.btn_book_venuedeatil).performClick();
		PlaceSelectActivity select = Screens.next(place);
		ListView rows = select.findViewById(R.id.lv_placedetail_placeselect);
		// Waits until the list holds more than one time row.
		Screens.await(true, () -> rows.getChildCount() > 1);
		return select;
	}

	/** The cell of a time row (0 = the first hour) and a court (0 = 1号场). */
	static TextView cell(PlaceSelectActivity select, int row, int court) {
		ListView rows = select.findViewById(R.id.lv_placedetail_placeselect);
		// getChildAt reaches only rows and cells that are laid out, so far-off slots cannot be
		// addressed.
		GridView grid = rows.getChildAt(row).findViewById(R.id.gv_hscrollview_placeselect);
		return (TextView) grid.getChildAt(court).findViewById(R.id.text);
	}

	static String total(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Picks 09:00 and 10:00 on 1号场 and commits, as the user does; returns the order screen. */
	static OrderCommitActivity bookTwoSlots() throws Exception {
		PlaceSelectActivity select = courts();
		// Two hours at 40 each make the 80.0¥ total.
		cell(select, 0, 0).performClick();
		cell(select, 1, 0).performClick();
		Screens.await("80.0¥", () -> total(select, R.id.tv_total_venuelist));
		Screens.click(select, R.id.tv_commit_venuelist);
		OrderCommitActivity commit = Screens.next(select);
		// This tap sends the order. Callers wait on orders() for it to appear.
		Screens.click(commit, R.id.tv_commit_venuelist);
		return commit;
	}

	static List<JSONObject> orders() {
		return Backend.get().store.findAll("orders", "user_id", "10001");
	}

	@Test
	public void picksACourtADateAndTwoSlotsAndCommitsTheOrder() throws Exception {
		Screens.session();
		PlaceSelectActivity select = courts();
		// 换到明天再选
		ViewGroup dates = select.findViewById(R.id.horizontalScrollView_dateselect_venuedeatil);
		((ViewGroup) dates.getChildAt(0)).getChildAt(1).performClick();
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(System.currentTimeMillis() + 86400000L));
		AppTest.waitFor(() -> Backend.get().store.find("venue_product_items", "date", tomorrow) != null);
		// Lets the grid redraw with that date's slots before cells are tapped.
		AppTest.settle();
		cell(select, 0, 0).performClick();
		cell(select, 1, 0).performClick();
		Screens.await("80.0¥", () -> total(select, R.id.tv_total_venuelist));
		Screens.click(select, R.id.tv_commit_venuelist);
		OrderCommitActivity commit = Screens.next(select);
		assertEquals("80.0¥", total(commit, R.id.tv_totalmoney_ordercommit));
		assertTrue(AppTest.visibleTexts(commit).containsAll(Arrays.asList("和平羽毛球馆", "1号场", "09:00-10:00")));
		List<String> places = new ArrayList<String>();
		// Only Order items of the pay list are kept, one per picked slot, in the order they were
		// picked.
		for (Order o : Screens.rows((ListView) commit.findViewById(R.id.lv_paylist_paymode), Order.class)) {
			places.add(o.getPlace() + " " + o.getDate() + " " + o.getTime());
		}
		assertEquals(Arrays.asList("1号场 " + tomorrow + " 09:00-10:00", "1号场 " + tomorrow + " 10:00-11:00"), places);
		Screens.click(commit, R.id.tv_commit_venuelist);
		// Polls until exactly one order exists.
		Screens.await(1, () -> orders().size());
		JSONObject order = orders().get(0);
		assertEquals("unpaid", order.getString("state"));
		// 2 slots × 40 = 80.0, compared with zero tolerance.
		assertEquals(80.0, order.getDoubleValue("uoi_total_price"), 0);
		// The second item, the 10:00 slot, must carry the chosen date.
		assertEquals(tomorrow, order.getJSONArray("items").getJSONObject(1).getString("date"));
		// After the commit the app starts the pay screen with the stored order's uoi_number.
		Intent pay = Shadows.shadowOf(commit).getNextStartedActivity();
		assertEquals(PayModeActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(order.getString("uoi_number"), pay.getStringExtra("uoi_number"));
	}

	@Test
	public void aBookedSlotCannotBePickedAgain() throws Exception {
		Screens.session();
		bookTwoSlots();
		Screens.await(1, () -> orders().size());
		// The slot screen is opened anew so it shows 09:00 and 10:00 on 1号场 as booked.
		PlaceSelectActivity select = courts();
		// Tapping the booked cell selects nothing, so the total stays 0.0¥ and commit gives
		// 您未选择场地. Court 2 at the same hour is still free at 40.0¥.
		cell(select, 0, 0).performClick();
		AppTest.settle();
		assertEquals("0.0¥", total(select, R.id.tv_total_venuelist));
		Screens.click(select, R.id.tv_commit_venuelist);
		assertEquals("您未选择场地", ShadowToast.getTextOfLatestToast());
		cell(select, 0, 1).performClick();
		Screens.await("40.0¥", () -> total(select, R.id.tv_total_venuelist));
	}

	@Test
	public void theServerRefusesASlotBookedInTheMeantime() throws Exception {
		Screens.session();
		PlaceSelectActivity select = courts();
		cell(select, 0, 0).performClick();
		Screens.await("40.0¥", () -> total(select, R.id.tv_total_venuelist));
		// 另一位用户先订走了这个时段
		JSONObject item = new JSONObject().fluentPut("venue_product_item_id",
				SportApplication.getInstance().getOrderList().get(0).getVenue_product_item_id());
		Backend.get().store.insert("orders", null, new JSONObject().fluentPut("user_id", "10002").fluentPut("state", "paid")
				.fluentPut("items", new JSONArray().fluentAdd(item)));
		Screens.click(select, R.id.tv_commit_venuelist);
		OrderCommitActivity commit = Screens.next(select);
		Screens.click(commit, R.id.tv_commit_venuelist);
		Screens.await("所选场地已被预订，请重新选择", () -> ShadowToast.getTextOfLatestToast());
		assertEquals(0, orders().size());
	}

	@Test
	public void anotherContactPhoneNeedsTheSmsCodeSentToIt() throws Exception {
		Screens.session();
		PlaceSelectActivity select = courts();
		cell(select, 0, 0).performClick();
		Screens.await("40.0¥", () -> total(select, R.id.tv_total_venuelist));
		Screens.click(select, R.id.tv_commit_venuelist);
		OrderCommitActivity commit = Screens.next(select);
		// This tap shows the contact phone and code inputs.
		Screens.click(commit, R.id.rl_telephonechange_venuedeatil);
		((EditText) commit.findViewById(R.id.et_telephoneinput_ordercommit)).setText("13900000009");
		Screens.click(commit, R.id.tv_codeobtain_ordercommit);
		// The first round uses a wrong code and the second the code the login endpoints issued to
		// 13900000009. Both rounds confirm and commit. The later assertion shows the correct round
		// raises no further toast.
		for (String code : new String[] {"wrong", LoginEndpoints.smsCode("13900000009")}) {
			((EditText) commit.findViewById(R.id.et_codeinput_ordercommit)).setText(code);
			Screens.click(commit, R.id.tv_confirm_ordercommit);
			Screens.click(commit, R.id.tv_commit_venuelist);
		}
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		Screens.await(1, () -> orders().size());
		assertEquals("13900000009", orders().get(0).getString("account"));
	}

	/** Taps a tab of my orders (0 全部, 1 待付款, 2 待消费, ...) and returns the list it shows. */
	static ListView tab(MyOrderReadActivity mine, int i) {
		((ViewGroup) mine.findViewById(R.id.hsv_content)).getChildAt(i).performClick();
		// Settling lets the tab's fragment load its list before it is read.
		AppTest.settle();
		Fragment f = ((FragmentPagerAdapter) ((ViewPager) mine.findViewById(R.id.pager)).getAdapter()).getItem(i);
		return f.getView().findViewById(R.id.lv_order_myorder);
	}

	@Test
	public void ordersShowUnderTheirStateAndOpenInDetail() throws Exception {
		Screens.session();
		bookTwoSlots();
		Screens.await(1, () -> orders().size());
		MyOrderReadActivity unpaid = Screens.open(MyOrderReadActivity.class, new Intent());
		// The 全部 tab shows the unpaid order as 待付款 with ¥80.0.
		Screens.await(true, () -> AppTest.visibleTexts(unpaid).containsAll(Arrays.asList("和平羽毛球馆", "待付款", "¥80.0")));
		ListView toPay = tab(unpaid, 1);
		Screens.await(1, () -> Screens.rows(toPay, MyOrderRead.class).size());
		// 付款由支付那边完成；这里直接把订单记为已付
		orders().get(0).put("state", "paid");
		// A new screen is opened instead of refreshing the old one, so every tab requests its list
		// again.
		MyOrderReadActivity paid = Screens.open(MyOrderReadActivity.class, new Intent());
		ListView toUse = tab(paid, 2);
		Screens.await(1, () -> Screens.rows(toUse, MyOrderRead.class).size());
		assertEquals(0, Screens.rows(tab(paid, 1), MyOrderRead.class).size());
		assertTrue(AppTest.visibleTexts(paid).contains("待消费"));
		// mlv_center_myorder is the inner list inside the order's row. Clicking its first item
		// starts the detail screen.
		Shadows.shadowOf((ListView) tab(paid, 2).findViewById(R.id.mlv_center_myorder)).performItemClick(0);
		OrderDetailActivity detail = Screens.next(paid);
		JSONObject item = orders().get(0).getJSONArray("items").getJSONObject(0);
		// The detail must show the first item's uod_code and the venue address.
		Screens.await(true, () -> AppTest.visibleTexts(detail).containsAll(Arrays.asList("和平羽毛球馆", item.getString("uod_code"), "天津市和平区南京路100号")));
	}
}
