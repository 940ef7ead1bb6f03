/*
 * Checks the rules behind the activity screens by building each screen directly with Robolectric
 * instead of going through the dashboard. Sign-up pages are reached over HTTP through Screens, and
 * the backend's store is read to confirm what a submission really saved. detail builds a sign-up
 * page address from the backend's base URL and an activity id. The sharing test calls the
 * WebView's registered JavaScript interface with the arguments the page's own button uses, then
 * checks what the share library recorded.
 */
package com.zenredor.sport.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.zenredor.sport.R;
import com.zenredor.sport.activitynew.ActivitySignUpActivity;
import com.zenredor.sport.activitynew.ActivitySignUpFragment;
import com.zenredor.sport.activitynew.SignUpWebViewActivity;
import com.zenredor.sport.activitynew.SignedActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.JavaScriptInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

import backend.Backend;

/** Rules under the activity jobs: the vote tab, the sign-up page's checks, an empty "my sign-ups", sharing from a page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityRulesTest {

	/**
	 * The tests below use id 1 as an activity open for sign-up, 3 as one whose sign-up has ended,
	 * and 5 for sharing.
	 */
	private static String detail(int id) {
		return Backend.get().baseUrl() + "/m/signup/detail.do?id=" + id;
	}

	@Test
	public void theVoteTabListsVotesAndTheOldTabHostListsBoth() {
		Activity list = Robolectric.buildActivity(ActivitySignUpActivity.class).setup().get();
		Screens.settle();
		// The sign-up tab switches the same list view over to votes; settle lets that reload
		// finish before the rows are read.
		list.findViewById(R.id.tv_signup_activitysignup).performClick();
		Screens.settle();
		assertEquals("[年度最受欢迎教练评选 301]", Screens.rows((ListView) list.findViewById(R.id.lv_activitysignup)).toString());

		// The older tab-host screen keeps activities and votes in two separate list views, so each
		// one is checked on its own.
		Activity tabs = Robolectric.buildActivity(ActivitySignUpFragment.class).setup().get();
		Screens.settle();
		assertTrue(Screens.rows((ListView) tabs.findViewById(R.id.lv_activity_activitysignup)).contains("天津周末篮球友谊赛 128"));
		tabs.findViewById(R.id.tv_signup_activitysignup).performClick();
		Screens.settle();
		assertEquals("[年度最受欢迎教练评选 301]", Screens.rows((ListView) tabs.findViewById(R.id.lv_signup_activitysignup)).toString());
	}

	@Test
	public void theSignUpPageChecksWhatItIsGiven() throws Exception {
		String page = Screens.page(detail(1), null);
		// A three-digit mobile is refused with the form's message, and the store count below shows
		// that nothing was saved for it.
		assertTrue(Screens.submit(detail(1), page, "name", "张三", "mobile", "123").contains("请填写姓名和11位手机号"));
		assertTrue(Screens.submit(detail(1), page, "name", "张三", "mobile", "13800000001").contains("报名成功"));
		// The same phone a second time is refused, so activity 1 ends with exactly one stored
		// sign-up and the page's count reads one.
		assertTrue(Screens.submit(detail(1), page, "name", "张三", "mobile", "13800000001").contains("该手机号已报名"));
		assertEquals(1, Backend.get().store.findAll("signups", "activityId", "1").size());
		assertTrue(Screens.page(detail(1), null).contains("已报名 1 人"));
		String ended = Screens.page(detail(3), null);
		// An ended activity's page says so and carries no form, so calling submit on it would
		// throw.
		assertTrue(ended.contains("报名已结束") && !ended.contains("<form"));
	}

	@Test
	public void mySignUpsSaysSoWhenThereAreNone() {
		// This user has signed up for nothing, so the empty view must be visible and the list must
		// have no rows.
		AppTest.signIn("13800000002");
		Activity signed = Robolectric.buildActivity(SignedActivity.class).setup().get();
		Screens.settle();
		assertEquals(View.VISIBLE, signed.findViewById(R.id.emptyView).getVisibility());
		assertEquals(0, Screens.rows((ListView) signed.findViewById(R.id.list_signed)).size());
	}

	@Test
	public void anActivitysPageSharesThroughTheApp() throws Exception {
		// The screen reads the page address and the title from these extras.
		Intent intent = new Intent().putExtra("detailurl", detail(5)).putExtra("title", "北京羽毛球公开赛");
		Activity page = Robolectric.buildActivity(SignUpWebViewActivity.class, intent).setup().get();
		// The share arguments are taken from the page's own share call, so the test passes exactly
		// what the button would.
		String[] share = Screens.shareCall(Screens.page(detail(5), null));
		WebView web = (WebView) page.findViewById(R.id.wv_loadurl_webview);
		((JavaScriptInterface) Shadows.shadowOf(web).getJavascriptInterface("order")).share(share[0], share[1], share[2]);
		Screens.settle();
		// The share panel is a popup window here, so it is found through the application's shadow
		// rather than among the activity's views.
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		GridView platforms = (GridView) popup.getContentView().findViewById(R.id.share_grid);
		// The first grid item must map to SHARE_MEDIA.SINA. The shared text is the title followed
		// directly by the page address with no separator, and the popup closes after the choice.
		platforms.performItemClick(platforms.getAdapter().getView(0, null, platforms), 0, 0);
		assertEquals(SHARE_MEDIA.SINA, UMSocialService.lastPlatform);
		assertEquals("北京羽毛球公开赛" + detail(5), UMSocialService.lastShareContent);
		assertFalse(popup.isShowing());
	}
}
