/*
 * Books a court through the old screens from start to end, then reads the stored order back from
 * the backend's store. bookSlot signs in, opens venue 501, picks a slot row by its index on the
 * booking screen and returns the confirmation screen. Each test then types the phone, clicks
 * sel_im, confirms in the NomalDialog and follows the screens that get started.
 */
package com.zenredor.sport.oldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.PayActivity;
import com.zenredor.sport.activity.PlaceInfoActivity;
import com.zenredor.sport.dialog.NomalDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;

/** Old venue booking: venue, slots of a day, order confirmation, payment (the stand-in leaves it unpaid). */
@RunWith(RobolectricTestRunner.class)
public class OldBookingTest {

	@Test
	public void userBooksASlotAndIsSentToPaymentWhichLeavesTheOrderUnpaid() {
		Activity confirm = bookSlot(0);
		// The confirmation shows the price of slot 0; the same 40 is matched again on the payment
		// screen and in the stored order.
		assertEquals("40元", OldApp.text(confirm, R.id.money_xt));
		OldApp.type(confirm, R.id.tel_et, "13800000003");
		confirm.findViewById(R.id.sel_im).performClick();
		confirm.findViewById(R.id.book_bt).performClick();
		// The dialog is a view inside the screen's window, so it is found by walking the decor
		// view.
		OldApp.find(confirm.getWindow().getDecorView(), NomalDialog.class).findViewById(R.id.ok_bt).performClick();
		OldApp.settle();
		Activity pay = OldApp.next(confirm);
		assertEquals("40元", OldApp.text(pay, R.id.price_xt));
		pay.findViewById(R.id.pay_bt).performClick();
		OldApp.settle();
		Activity cashier = OldApp.next(pay);

		// The last of user 10003's orders is taken as the one this test placed; the cashier URL
		// must carry its venue_user_order_id.
		List<JSONObject> orders = Backend.get().store.findAll("old_orders", "ddhid", "10003");
		JSONObject order = orders.get(orders.size() - 1);
		assertEquals(PayActivity.class, cashier.getClass());
		assertTrue(cashier.getIntent().getStringExtra("URL").endsWith("/alipay/pay.html?order=" + order.getString("venue_user_order_id") + "&bank=ZFB"));
		// Name, total and status are joined so that one assert reports all three values at once.
		assertEquals("羽毛球 40 6", order.getString("sport_item_name") + " " + order.getIntValue("vuo_total_price") + " " + order.getIntValue("vuo_status"));
	}

	@Test
	public void aSlotBookedOutCannotBeChosenAgain() {
		// the 19:00 slot has one court
		Activity confirm = bookSlot(2);
		OldApp.type(confirm, R.id.tel_et, "13800000003");
		confirm.findViewById(R.id.sel_im).performClick();
		confirm.findViewById(R.id.book_bt).performClick();
		OldApp.find(confirm.getWindow().getDecorView(), NomalDialog.class).findViewById(R.id.ok_bt).performClick();
		OldApp.settle();

		// Opens the booking screen fresh, with venue data fetched as its caller would pass it, so
		// the remaining counts include the booking just made.
		Activity book = OldApp.open(new Intent(RuntimeEnvironment.getApplication(), com.zenredor.sport.activity.PlaceBookActivity.class)
				.putExtra("ID", "501").putExtra("DATA", OldApp.data("/venues.do?method=getVenuesInfo&vId=501&ddhid=10003")));
		ViewGroup slot = (ViewGroup) ((ViewGroup) book.findViewById(R.id.v_scroll_ly)).getChildAt(2);
		// With its single court booked, this row's rest_xt shows 0.
		assertEquals("0", ((android.widget.TextView) slot.findViewById(R.id.rest_xt)).getText().toString());
		slot.findViewById(R.id.sel_im).performClick();
		book.findViewById(R.id.book_bt).performClick();
		// After the click on the full row, book_bt still finds nothing selected and answers with
		// this toast instead of starting a screen.
		assertEquals("请选择要支付的场地！", ShadowToast.getTextOfLatestToast());
	}

	/** Signs in, opens the venue, chooses tomorrow's slot at index and goes on to the confirmation. */
	private static Activity bookSlot(int index) {
		// The screen after login is opened and then dropped; only the signed-in session is needed.
		OldApp.next(OldApp.signIn("13800000003", "abc123"));
		Activity venue = OldApp.open(new Intent(RuntimeEnvironment.getApplication(), PlaceInfoActivity.class).putExtra("ID", "501"));
		assertEquals("南开区全民健身中心", OldApp.text(venue, R.id.name_xt));
		venue.findViewById(R.id.book_bt).performClick();
		Activity book = OldApp.next(venue);
		((ViewGroup) book.findViewById(R.id.v_scroll_ly)).getChildAt(index).findViewById(R.id.sel_im).performClick();
		book.findViewById(R.id.book_bt).performClick();
		return OldApp.next(book);
	}
}
