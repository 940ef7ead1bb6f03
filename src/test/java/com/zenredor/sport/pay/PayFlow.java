/*
 * Helpers for the payment tests: putting a user into a signed-in session, inserting an unpaid
 * order straight into the backend store, asking for the member-card answer through PayModeManager,
 * and opening VipPayActivity with the extras that answer supplies. The screen steps are like
 * OldApp's but wait differently. next and toast poll with AppTest.waitFor until a screen or toast
 * appears, while click only idles the main looper once. The store rows made here are what the
 * payment screens then read back through the backend.
 */
package com.zenredor.sport.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.VipPayActivity;
import com.zenredor.sport.model.http.AsyncHttpResponseHandler;
import com.zenredor.sport.model.manager.PayModeManager;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.testing.AppTest;

import org.apache.http.Header;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import backend.Backend;

/** Steps a user takes on the payment screens, and the orders they pay. */
final class PayFlow {

	/** Seeded user 10001, who holds a member card at venue 1 and one bound bank card. */
	static final String USER = "13800000001";

	private PayFlow() {
	}

	/** A user who signed in earlier, with what the launcher restores for the session (as StartProgram's start does). */
	static void signIn(String account) {
		AppTest.signIn(account);
		// Sets the user name to the account's ddhid and stores the account, the two session values
		// the launcher's start restores.
		SportApplication.getInstance().setUserName(row("users", "account", account).getString("ddhid"));
		SportApplication.getInstance().setUserAccount(SportApplication.getInstance(), account);
	}

	/** An unpaid court order of user 10001 at venue 1, as booking a court leaves it (see VenueEndpoints). */
	static String order(double total) {
		// One line item: a court, a price equal to the order total, count 1, a time slot, and its
		// detail id and code.
		JSONObject item = new JSONObject().fluentPut("fieldname", "1号场").fluentPut("price", total).fluentPut("number", 1)
				.fluentPut("date", "2026-12-20").fluentPut("time", "10:00-11:00").fluentPut("user_order_detail_id", 1).fluentPut("uod_code", "12345678");
		// uoi_number is "U" plus a fresh store id, so each call makes a distinct order number;
		// state starts as unpaid.
		JSONObject o = new JSONObject().fluentPut("uoi_number", "U" + Backend.get().store.newId()).fluentPut("user_id", "10001")
				.fluentPut("account", USER).fluentPut("uoi_total_price", total).fluentPut("state", "unpaid")
				.fluentPut("venue_product_id", "101").fluentPut("venue_venue_id", "1").fluentPut("venue_product_type", 1)
				.fluentPut("items", new JSONArray().fluentAdd(item)).fluentPut("uoi_create_at", "2026-12-14 10:00:00");
		// The row is keyed under user_order_id; the returned uoi_number is what the pay screens
		// and memberCardAnswer take.
		return Backend.get().store.insert("orders", "user_order_id", o).getString("uoi_number");
	}

	static JSONObject row(String table, String field, String value) {
		return Backend.get().store.find(table, field, value);
	}

	/**
	 * The member-card answer for an order, asked as the pay-mode screens ask it (uoi_pay_type 0). Neither pay-mode
	 * screen lets the user pick 会员支付 (PayModeActivity doesn't list it, PayModeActivity2 has no row selection), so
	 * tests ask through the app's PayModeManager.
	 */
	static org.json.JSONObject memberCardAnswer(String no) throws Exception {
		// A one-element array, so the anonymous handler can write the body into a final local.
		final String[] body = new String[1];
		new PayModeManager(SportApplication.getInstance()).startPay(UrlDataUtil.payMode_path, no, 0, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				body[0] = new String(responseBody);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				// A failure stores an empty object so the wait still ends; callers that then read
				// a card field get a JSONException.
				body[0] = "{}";
			}
		});
		// Blocks until either callback has run.
		AppTest.waitFor(() -> body[0] != null);
		return new org.json.JSONObject(body[0]);
	}

	/** VipPayActivity as PayModeActivity opens it for a member-card answer. */
	static Activity vipPay(org.json.JSONObject data) throws Exception {
		// Each extra is read from the answer; a missing key throws a JSONException here.
		return open(VipPayActivity.class, new Intent(SportApplication.getInstance(), VipPayActivity.class)
				.putExtra("card_no", data.getString("card_no")).putExtra("uoi_total_price", data.getDouble("uoi_total_price"))
				.putExtra("uoi_number", data.getString("uoi_number")).putExtra("voi_mobile", data.getString("voi_mobile")));
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		// setup runs the activity to resumed without waiting for requests; callers wait afterwards
		// with next or toast.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until from starts a screen, then opens it. */
	static Activity next(Activity from) throws ClassNotFoundException {
		// peek leaves the intent in place and get then consumes it, so the same start is never
		// opened twice.
		AppTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		// Runs the main-looper tasks the click queued, but does not wait for network replies.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the latest toast says text (a plain toast or the Reapal toast's content line). */
	static void toast(String text) {
		AppTest.waitFor(() -> {
			Toast t = ShadowToast.getLatestToast();
			// A custom toast view is read from its tv_content_reapal line, otherwise the plain
			// toast text is used; with no toast yet, the comparison is against null and the wait
			// goes on.
			View v = t == null ? null : t.getView() == null ? null : t.getView().findViewById(R.id.tv_content_reapal);
			return text.equals(v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast());
		});
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The page a WebView shows for a URL, as the backend serves it. */
	static String page(String url) throws Exception {
		// Closes both the stream and the scanner; an empty page makes next throw
		// NoSuchElementException.
		try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return sc.next();
		}
	}
}
