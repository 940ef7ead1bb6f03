/*
 * Checks the dashboard's news and lottery entries while signed in as 13800000001 (user id 10001 in
 * the URLs and store). Each test starts the app, taps a dashboard button and looks at what the new
 * screen's WebView loaded. Robolectric's WebView does not render HTML, so page contents are
 * fetched with Screens.page from the last loaded URL and its cookie. The share test then calls the
 * page's JavaScript interface itself and checks the share SDK's recorded platform and the
 * backend's share row.
 */
package com.zenredor.sport.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.GridView;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.newsinformation.NewWebViewActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.JavaScriptInterface;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowWebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Backend;

/** The dashboard's news (match news pages in a WebView, shared from the page) and the lottery page. */
@RunWith(RobolectricTestRunner.class)
public class NewsTest {

	/**
	 * Set in start before every test; each test begins from this dashboard.
	 */
	private Activity main;

	@Before
	public void start() throws Exception {
		AppTest.signIn("13800000001");
		main = StartProgram.start();
		Screens.settle();
	}

	@Test
	public void readsTheNewsAndAnItemAndSharesIt() throws Exception {
		Activity news = Screens.tap(main, R.id.btn_news_homeactivity);
		assertEquals(NewWebViewActivity.class, news.getClass());
		WebView web = (WebView) news.findViewById(R.id.wv_loadurl_paymode);
		ShadowWebView shadow = Shadows.shadowOf(web);
		String cookie = CookieManager.getInstance().getCookie(shadow.getLastLoadedUrl());
		String list = Screens.page(shadow.getLastLoadedUrl(), cookie);
		assertTrue(list, list.contains("张三") && list.contains("冬季长跑节开始报名"));

		// 点第一条：网页自己打开链接
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(list);
		assertTrue(link.find());
		String itemUrl = Backend.get().baseUrl() + link.group(1);
		// false means the WebView keeps the link and loads it itself instead of the app taking
		// over.
		assertFalse(shadow.getWebViewClient().shouldOverrideUrlLoading(web, itemUrl));
		web.loadUrl(itemUrl);
		String item = Screens.page(itemUrl, cookie);
		assertTrue(item, item.contains("比赛将于今晚七点在市体育中心进行"));

		// 网页上的分享按钮调 order.share(...)，再选微信
		String[] share = Screens.shareCall(item);
		((JavaScriptInterface) shadow.getJavascriptInterface("order")).share(share[0], share[1], share[2]);
		Screens.settle();
		assertEquals(View.VISIBLE, news.findViewById(R.id.venude_share_view).getVisibility());
		GridView platforms = (GridView) news.findViewById(R.id.share_grid);
		// Grid position 2 is expected to be WeChat, as the next assertion checks; the item view
		// comes from the grid's own adapter.
		platforms.performItemClick(platforms.getAdapter().getView(2, null, platforms), 2, 2);
		Screens.settle();
		assertEquals(SHARE_MEDIA.WEIXIN, UMSocialService.lastPlatform);
		assertEquals(itemUrl, UMSocialService.lastShareMedia.getTargetUrl());
		// The backend records this share for user 10001 with type "3".
		assertEquals("3", Backend.get().store.find("user_shares", "user_id", "10001").getString("us_share_type"));
	}

	@Test
	public void opensTheLotteryPageWhenTheDrawIsOpen() throws Exception {
		// 抽奖开放时首页出现抽奖按钮
		AppTest.waitFor(() -> main.findViewById(R.id.btn_lottery).getVisibility() == View.VISIBLE);
		Activity lottery = Screens.tap(main, R.id.btn_lottery);
		String url = Screens.loaded(lottery, R.id.wv_loadurl_paymode);
		assertTrue(url, url.startsWith(Backend.get().baseUrl() + "/draw/showDrawOpen.do?") && url.contains("ddhid=10001"));
		String cookie = CookieManager.getInstance().getCookie(url);
		// The page needs the sport_h5 cookie that the app sets before loading the URL.
		assertTrue(cookie, cookie != null && cookie.contains("sport_h5="));
		String draw = Backend.get().store.table("draws").get(0).getString("title");
		// The page is fetched without a cookie and must still show the first draw's title.
		assertTrue(Screens.page(url, null).contains(draw));
	}
}
