package com.zenredor.sport.pay;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.testing.AppTest;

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

	/** An unpaid order of user 10001 at venue 1 as the order screens keep it (type 1 court, 2 card). */
	static String order(double total, String type) {
		JSONObject o = new JSONObject();
		o.put("uoi_number", "U" + Backend.get().store.newId());
		o.put("user_id", "10001");
		o.put("uoi_order_status", "0");
		o.put("uoi_total_price", total);
		o.put("venue_id", "1");
		o.put("venue_name", "星光体育馆");
		o.put("venue_product_type", type);
		return Backend.get().store.insert("orders", "user_order_id", o).getString("uoi_number");
	}

	static JSONObject row(String table, String field, String value) {
		return Backend.get().store.find(table, field, value);
	}

	static <T extends Activity> T open(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** Waits until from starts a screen, then opens it. */
	static Activity next(Activity from) throws ClassNotFoundException {
		AppTest.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent i = shadowOf(from).getNextStartedActivity();
		return open(Class.forName(i.getComponent().getClassName()).asSubclass(Activity.class), i);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits until the latest toast says text (a plain toast or the Reapal toast's content line). */
	static void toast(String text) {
		AppTest.waitFor(() -> {
			Toast t = ShadowToast.getLatestToast();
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
		try (InputStream in = new URL(url).openStream(); Scanner sc = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
			return sc.next();
		}
	}
}
