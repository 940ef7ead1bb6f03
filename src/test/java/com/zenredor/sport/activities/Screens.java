/*
 * Gathers the user steps the activity tests share. They tap a view and build the screen it
 * started, let background work settle and read list rows as text. They also stand in for a WebView
 * by fetching or posting pages over plain HTTP. tap, opened and tapRow all end in settle, so a
 * caller can read the next screen's views at once. page, submit and shareCall work on raw HTML
 * with regular expressions, so they depend on the exact attribute order and quoting the backend
 * writes.
 */
package com.zenredor.sport.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Steps of a user in these tests: tap a view that opens a screen, read list rows, act as a WebView. */
final class Screens {

	private Screens() {
	}

	/** Taps the view (the dashboard's buttons open their screen after a short animation) and returns the screen it opened. */
	static Activity tap(Activity from, int viewId) {
		// Clicks, then idles 500 ms of looper time for the animation. opened needs the started
		// intent to exist when it reads it.
		from.findViewById(viewId).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		return opened(from);
	}

	/** The screen that the activity started last, created and resumed, with its first loads done. */
	static Activity opened(Activity from) {
		// Robolectric only records the start, so a fresh instance of the target class is built
		// here with the same intent.
		Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
		try {
			// The intent must name an explicit component class; ClassNotFoundException is rethrown
			// unchecked so callers need not declare it.
			Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			Activity a = Robolectric.buildActivity(cls, intent).setup().get();
			settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Lets the screen's loads finish: the app starts some requests on threads of its own, so once
	 * what is queued has run the backend is given a moment to see them before settling again.
	 */
	static void settle() {
		AppTest.settle();
		try {
			// Real time, not looper time, because the requests run on threads the looper does not
			// drive.
			Thread.sleep(300);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		AppTest.settle();
	}

	/** The texts of each row of a list, as its adapter shows them (list headers and footers left out). */
	static List<String> rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> out = new ArrayList<String>();
		// Starts after the headers and stops before the footers, since the adapter counts them
		// too. For example, one header, three items and no footer give an adapter count of 4, so
		// positions 1 to 3 are read.
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
			StringBuilder sb = new StringBuilder();
			// A fresh view is made for each row (null convertView), so the text comes from the
			// adapter's data rather than from whatever is laid out on screen.
			texts(adapter.getView(i, null, list), sb);
			out.add(sb.toString().trim());
		}
		return out;
	}

	/**
	 * Walks the view tree depth-first and adds each TextView's text and a space; buttons and edit
	 * fields are TextViews too. rows() trims the last space, so a row with a title and a count
	 * reads "title count".
	 */
	private static void texts(View v, StringBuilder sb) {
		if (v instanceof TextView) {
			sb.append(((TextView) v).getText()).append(' ');
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				texts(((ViewGroup) v).getChildAt(i), sb);
			}
		}
	}

	/** Taps row i (0 = first item) of a list. */
	static void tapRow(ListView list, int i) {
		// i counts data rows only, so the header count is added to get the adapter position; the
		// item id is passed as the adapter reports it.
		int pos = list.getHeaderViewsCount() + i;
		list.performItemClick(list.getAdapter().getView(pos, null, list), pos, list.getAdapter().getItemId(pos));
		settle();
	}

	/** The address the screen's WebView loaded last. */
	static String loaded(Activity a, int webViewId) {
		return Shadows.shadowOf((WebView) a.findViewById(webViewId)).getLastLoadedUrl();
	}

	/** What a WebView shows for a URL: the page as the server sends it, with the cookie the app set. */
	static String page(String url, String cookie) throws Exception {
		// A plain GET; read's getInputStream throws on an HTTP error status, so a failing page
		// fails the test.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		return read(c);
	}

	/** Submits the page's form with the values the user typed. */
	static String submit(String pageUrl, String html, String... fields) throws Exception {
		// Only the first form written exactly as method="post" followed by action is used; its
		// action may be relative and is resolved against pageUrl below.
		Matcher m = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no form in page: " + html);
		}
		StringBuilder body = new StringBuilder();
		// Hidden inputs match only with type, name and value in this order; their values are
		// URL-encoded and sent before the typed fields.
		Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(html);
		while (hidden.find()) {
			body.append(hidden.group(1)).append('=').append(URLEncoder.encode(hidden.group(2), "UTF-8")).append('&');
		}
		// fields alternates names and values, so an odd length throws
		// ArrayIndexOutOfBoundsException. Names are sent unencoded, and the body keeps a trailing
		// '&'.
		for (int i = 0; i < fields.length; i += 2) {
			body.append(fields[i]).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
		}
		// Resolves a relative action against the page address: action "submit.do" on
		// ".../m/signup/detail.do?id=1" gives ".../m/signup/submit.do".
		HttpURLConnection c = (HttpURLConnection) new URL(new URL(pageUrl), m.group(1)).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return read(c);
	}

	/** The arguments of the page's order.share(...) call, as its share button makes it. */
	static String[] shareCall(String html) {
		// Matches only the first call on the page, and only single-quoted arguments that contain
		// no quote.
		Matcher m = Pattern.compile("order\\.share\\('([^']*)','([^']*)','([^']*)'\\)").matcher(html);
		if (!m.find()) {
			throw new AssertionError("no share button in page: " + html);
		}
		return new String[] {m.group(1), m.group(2), m.group(3)};
	}

	private static String read(HttpURLConnection c) throws Exception {
		InputStream in = c.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		// Stops at -1. The bytes are decoded as UTF-8 only at the end, so a multi-byte character
		// split across two reads stays whole.
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
