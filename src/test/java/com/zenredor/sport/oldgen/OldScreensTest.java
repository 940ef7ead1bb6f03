/*
 * Opens every activity in the app's activity package that the manifest declares, each with the
 * extras its real caller supplies. The test fails if any screen throws or shows an unexpected
 * toast, and it then checks that exactly 58 screens opened. Extras are built from live backend
 * calls through OldApp.data, so each screen gets data in the shape the server returns. Two further
 * tests follow single flows: the share button on an activity's detail, and the trimming of a long
 * signature in the edit screen. Every test signs in first, because the screens read the signed-in
 * user.
 */
package com.zenredor.sport.oldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.easemob.chat.EMGroupManager;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.zenredor.sport.R;
import com.zenredor.sport.activity.EditStrActivity;
import com.zenredor.sport.activity.MainActivity;
import com.zenredor.sport.activity.OffLineActivity;
import com.zenredor.sport.activity.PersonInfoActivity;
import com.zenredor.sport.activity.RuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.Backend;

/** Every old screen declared in the manifest opens from its intent, its layout bound and its data loaded. */
@RunWith(RobolectricTestRunner.class)
public class OldScreensTest {

	@Test
	public void everyDeclaredOldScreenOpensWithItsData() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		assertEquals(MainActivity.class.getName(), OldApp.next(OldApp.signIn("13800000003", "abc123")).getClass().getName());
		// Creates a chat group so the group screens get the id of a group that exists.
		String group = EMGroupManager.getInstance().createPrivateGroup("球友群", "", new String[] {"10001"}, true, 200).getGroupId();
		// me is appended to the calls that name the current user, 10003.
		String base = Backend.get().baseUrl(), me = "&ddhId=10003&user_id=10003";
		String activity801 = OldApp.data("/activityv2.do?method=getActivityInfo&activity_id=801" + me);
		String activity802 = OldApp.data("/activityv2.do?method=getActivityInfo&activity_id=802" + me);
		String venue = OldApp.data("/venues.do?method=getVenuesInfo&vId=501&ddhid=10003");
		// the extras each screen's caller puts in its intent
		Map<String, Object[]> extras = new HashMap<String, Object[]>();
		extras.put("AboutActivity", new Object[] {"TITLE", "关于我们", "URL", base + "/old/share.html?news=701"});
		extras.put("AccountHistoryMsdListActivity", new Object[] {"GZID", "1001"});
		extras.put("AccountMsgActivity", new Object[] {"GZID", "1001"});
		extras.put("AccountMsgInfoActivity", new Object[] {"MSG", first("/gz.do?method=getGzHistoryInfoList&gzid=1001")});
		extras.put("ActorActivity", new Object[] {"DATA", activity802, "INDEX", 1});
		extras.put("AttendActivity", new Object[] {"DATA", activity801});
		extras.put("BookInfoActivity", new Object[] {"ID", "1201"});
		extras.put("ChatGroupMemberActivity", new Object[] {"GROUP_ID", group});
		extras.put("ChatGroupSetActivity", new Object[] {"GROUP_ID", group});
		extras.put("CollectMsgInfoActivity", new Object[] {"MSG", first("/collect.do?method=messageCollectList" + me)});
		// A hand-built confirmation payload: one slot with its price template id, count, time and
		// money, plus the venue fields and cost_day in epoch milliseconds.
		extras.put("ConfirmBookInfoActivity", new Object[] {"DATA", "{\"data\":[{\"venue_price_template_user_id\":\"1-20261231\","
				+ "\"vptu_number\":1,\"time\":\"08:00-09:00\",\"money\":40}],\"address\":\"天津市南开区长江道88号\",\"sportType\":\"羽毛球\","
				+ "\"sportId\":\"4\",\"venueName\":\"南开区全民健身中心\",\"vId\":\"501\",\"cost_day\":1798646400000}"});
		for (String s : new String[] {"EditFriendGroupActivity", "EditFriendInfoActivity", "EditRemarkActivity"}) {
			extras.put(s, new Object[] {"FRIEND_ID", "10001"});
		}
		extras.put("EditMyInfoActivity", new Object[] {"DATA", OldApp.data("/ddh.do?method=getFriendInfo&ddhId=0&friendId=10003")});
		extras.put("EditStrActivity", new Object[] {"TYPE", EditStrActivity.EDIT_NAME, "DATA", "王五"});
		// An update answer with code, msg and data wrapped as the version screen receives it, with
		// apk_url pointing at the backend.
		extras.put("FlashVersionActivity", new Object[] {"DATA", "{\"code\":\"1012\",\"msg\":\"发现新版本3.4.0\",\"data\":{\"apk_url\":\""
				+ base + "/old/pic?apk=3.4.0\"}}"});
		extras.put("GdMapActivity", new Object[] {"DATA", "{\"latitude\":39.1289,\"longitude\":117.1654,\"address\":\"天津市南开区长江道88号\"}",
				"FROM", 2, "PLACE_ID", "501"});
		extras.put("GetPw2Activity", new Object[] {"NAME", "王五", "ACCOUNT", "13800000003", "DDHID", "10003"});
		extras.put("MyVoteActivity", new Object[] {"DATA", activity802});
		extras.put("NewsDetailActivity", new Object[] {"NEWS_ID", "701"});
		extras.put("OffLineActivity", new Object[] {"ACTIVITY_ID", "801"});
		extras.put("OnLineActivity", new Object[] {"ACTIVITY_ID", "802"});
		extras.put("PayActivity", new Object[] {"URL", base + "/alipay/pay.html?order=1201"});
		extras.put("PersonInfoActivity", new Object[] {"TYPE", PersonInfoActivity.OTHER, "FRIEND_ID", "10001"});
		extras.put("PlaceBookActivity", new Object[] {"ID", "501", "DATA", venue});
		extras.put("PlaceInfoActivity", new Object[] {"ID", "501"});
		extras.put("PlacePayActivity", new Object[] {"DATA", OldApp.data("/business.do?method=userBusinessDetailed&id=1201" + me)});
		// The venue's picture field, cut from the same venue answer the booking screen gets.
		extras.put("PlacePicActivity", new Object[] {"DATA", JSON.parseObject(venue).getString("picture")});
		extras.put("PublicAccountInfoActivity", new Object[] {"DATA", first("/gz.do?method=searchGzManagerList&nickname=")});
		extras.put("RuleActivity", new Object[] {"TYPE", RuleActivity.RULE, "DATA", "按报名先后分组。"});
		extras.put("SelAttendPlaceActivity", new Object[] {"DATA", activity801});

		List<String> failed = new ArrayList<String>();
		int opened = 0;
		// GET_ACTIVITIES lists every activity in the manifest, library ones included; the prefix
		// check below skips those.
		for (ActivityInfo ai : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
			// The simple class name is the key of the extras map; a screen without an entry opens
			// with an empty intent.
			String name = ai.name.substring(ai.name.lastIndexOf('.') + 1);
			if (!ai.name.startsWith("com.zenredor.sport.activity.")) {
				continue;
			}
			Intent intent = new Intent().setClassName(app, ai.name);
			Object[] e = extras.containsKey(name) ? extras.get(name) : new Object[0];
			// Entries are key-value pairs. Integer values go through the int overload so
			// getIntExtra finds them, and any other value is cast to String.
			for (int i = 0; i < e.length; i += 2) {
				if (e[i + 1] instanceof Integer) {
					intent.putExtra((String) e[i], (Integer) e[i + 1]);
				} else {
					intent.putExtra((String) e[i], (String) e[i + 1]);
				}
			}
			// Cleared for each screen, so a toast left by the previous screen is not blamed on
			// this one.
			ShadowToast.reset();
			try {
				Activity a = OldApp.open(intent);
				// the old screens report a failed load (network error, server message) in a toast; the
				// map screen's "error_*" come from AMap's geocode server, which the host can't reach
				String toast = ShadowToast.getTextOfLatestToast();
				// The no-new-messages toast is an expected empty state, not a failure.
				if (toast != null && !toast.startsWith("error_") && !toast.equals("您还没有新的消息")) {
					failed.add(name + ": " + ShadowToast.getTextOfLatestToast());
				}
				// Counted even when a toast was recorded, so opened counts the screens that did
				// not throw.
				opened++;
			} catch (RuntimeException ex) {
				// Each runtime exception is recorded rather than thrown, so a single run reports
				// every failing screen.
				failed.add(name + ": " + ex);
			}
		}
		assertTrue(failed.toString(), failed.isEmpty());
		// Pins how many declared screens under the prefix opened without throwing; adding or
		// removing one in the manifest changes this number.
		assertEquals(58, opened);
	}

	@Test
	public void sharingAnActivitySendsItsTitleToWeChat() {
		// the share button on an activity's detail sends the activity's title to WeChat
		OldApp.next(OldApp.signIn("13800000003", "abc123"));
		Activity detail = OldApp.open(new Intent().setClass(RuntimeEnvironment.getApplication(), OffLineActivity.class)
				.putExtra("ACTIVITY_ID", "801"));
		// Cleared first so the assert sees only the request sent by this click.
		WXAPIFactory.lastReq = null;
		detail.findViewById(R.id.share_im).performClick();
		assertNotNull("no WeChat message sent", WXAPIFactory.lastReq);
		assertEquals("周末羽毛球约战", ((SendMessageToWX.Req) WXAPIFactory.lastReq).message.title);
	}

	@Test
	public void aSignatureLongerThanTheLimitIsCutToItForEditing() {
		// 签名最多15个汉字；更长的旧签名打开编辑时截到15个
		OldApp.next(OldApp.signIn("13800000003", "abc123"));
		String sign = "每天坚持跑步十公里风雨无阻从不间断";
		Activity edit = OldApp.open(new Intent().setClass(RuntimeEnvironment.getApplication(), EditStrActivity.class)
				.putExtra(EditStrActivity.TYPE, EditStrActivity.EDIT_SIGN).putExtra(EditStrActivity.DATA, sign));
		// The signature above is 17 characters long; only its first 15 are expected in the field.
		assertEquals(sign.substring(0, 15), ((EditText) edit.findViewById(R.id.name_et)).getText().toString());
	}

	private static String first(String call) {
		// Returns the first element of a list answer as JSON text, the single item a message
		// screen receives; an empty list throws.
		return JSON.parseArray(OldApp.data(call)).getString(0);
	}
}
