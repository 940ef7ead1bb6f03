/*
 * Checks the two web pages the app shows: the match list on the entry screen and the service
 * agreement opened from the sign-in screen. page() fetches the URL that a WebView last loaded, so
 * each assertion checks the served content, not just that a URL was set.
 */
package com.zenredor.sport.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

/** The entry screen's match list and the service agreement, both web pages from the backend. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {

	/**
	 * Robolectric's WebView renders nothing, so the helper downloads the last loaded URL itself.
	 * The \\A delimiter makes Scanner return the whole body as one token, and next() throws if the
	 * body is empty.
	 */
	static String page(Activity a, int webView) throws Exception {
		String url = shadowOf((WebView) a.findViewById(webView)).getLastLoadedUrl();
		try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8")) {
			return s.useDelimiter("\\A").next();
		}
	}

	@Test
	public void entryScreenShowsTheMatchListAndTheLoginLink() throws Exception {
		Activity first = StartProgram.start();
		// 登录 is the entry screen's tv_login link, the one SignInTest.openLogin clicks.
		assertTrue(AppTest.visibleTexts(first).contains("登录"));
		assertTrue(page(first, R.id.wv_loadurl_paymode).contains("城市马拉松"));
	}

	@Test
	public void readTheServiceAgreement() throws Exception {
		LoginShortcutActivity login = SignInTest.openLogin();
		// tv_item starts ServiceWebViewActivity, and the test builds that activity from the intent
		// it recorded.
		login.findViewById(R.id.tv_item).performClick();
		Activity agreement = Robolectric.buildActivity(ServiceWebViewActivity.class,
				shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("服务协议", ((TextView) agreement.findViewById(R.id.tv_title_webview)).getText().toString());
		assertTrue(page(agreement, R.id.wv_loadurl_webview).contains("用户服务协议"));
	}
}
