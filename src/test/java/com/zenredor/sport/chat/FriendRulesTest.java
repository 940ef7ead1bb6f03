/*
 * Checks rules the friend and chat screens keep while signed in as 13800000001, who is 张三 with
 * user id 10001. The checks cover a phone search with no input or no match, one's own profile, the
 * sex filter for people nearby, a blank chat message, and a contact fetch after a failed one.
 * Screens are built directly with Robolectric.buildActivity. Results that depend on the server are
 * awaited with ChatTesting.await before asserting.
 */
package com.zenredor.sport.chat;

import static com.zenredor.sport.chat.ChatTesting.await;
import static com.zenredor.sport.chat.ChatTesting.dialog;
import static com.zenredor.sport.chat.ChatTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.UrlDataUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Rules the friend and chat screens keep (as 张三, signed in earlier). */
@RunWith(RobolectricTestRunner.class)
public class FriendRulesTest {

	@Before
	public void signIn() {
		AppTest.signIn("13800000001");
	}

	@Test
	public void aSearchNeedsAPhoneAndSaysWhenNobodyMatches() {
		AddFriendActivity add = Robolectric.buildActivity(AddFriendActivity.class).setup().get();
		add.findViewById(R.id.btn_telphone_search).performClick();
		// An empty field is rejected before any request, so the toast can be read at once.
		assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_input)).setText("13999999999");
		add.findViewById(R.id.btn_telphone_search).performClick();
		// The reply comes from the server, so the toast is awaited; then both the empty-state text
		// and the zero-row list are checked.
		await(() -> "没有找到相关结果".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(texts(add).contains("没有找到符合条件的人"));
		assertEquals(0, ((ListView) add.findViewById(R.id.lv_search_result)).getCount());
	}

	@Test
	public void onesOwnProfileOffersNeitherAddNorChat() {
		// PARAM_FID 10001 is the signed-in user's own id.
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
				new Intent().putExtra(UserProfileActivity.PARAM_FID, "10001")).setup().get();
		await(() -> texts(profile).contains("张三"));
		assertEquals(View.GONE, profile.findViewById(R.id.tv_add).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.tv_chat).getVisibility());
	}

	@Test
	public void peopleNearbyAreFilteredBySex() {
		HomeActivityNew hub = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
		hub.findViewById(R.id.btn_nearby).performClick();
		AppTest.settle();
		GridView grid = (GridView) hub.findViewById(R.id.lv_sprotinterest);
		// Each pass opens the filter dialog, picks one sex, confirms and waits, so the male pass
		// must clear the female pass's result.
		for (int sex : new int[] {R.id.radio_female, R.id.radio_male}) {
			hub.findViewById(R.id.tv_done).performClick();
			ShadowDialog.getLatestDialog().findViewById(sex).performClick();
			dialog(0, null, R.id.tv_confirm);
			// 李四 is the only other user with a position, and she is a woman
			await(() -> grid.getCount() == (sex == R.id.radio_female ? 1 : 0));
		}
	}

	@Test
	public void aBlankMessageIsNotSent() {
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent().putExtra("userId", "10002").putExtra("chatType", ChatFragment.CHATTYPE_SINGLE)).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("   ");
		chat.findViewById(R.id.btn_send).performClick();
		assertEquals(0, ((ListView) chat.findViewById(R.id.message_list)).getCount());
	}

	/** A fetch of contacts' profiles that fails on the network does not block the next one. */
	@Test
	public void aContactFetchAfterAFailedOneStillRuns() throws Exception {
		ChatTesting.openHub("13800000001");
		HuanXinHelper helper = HuanXinHelper.getInstance();
		String path = UrlDataUtil.get_new_friend_list;
		// Nothing answers here, so this fetch fails on the network; waiting until syncing is off
		// shows the failure ended the sync.
		UrlDataUtil.get_new_friend_list = "http://127.0.0.1:1/ddh/getSimleInfoByIds.do";
		try {
			helper.getContactInfosFromServcer("10001", "10002");
			await(() -> !helper.getUserProfileManager().isSyncingContactInfoWithServer());
		} finally {
			UrlDataUtil.get_new_friend_list = path;
		}
		// With the path restored, a second fetch must still run and add contact 10002.
		helper.getContactInfosFromServcer("10001", "10002");
		await(() -> helper.getContactList().containsKey("10002"));
	}
}
