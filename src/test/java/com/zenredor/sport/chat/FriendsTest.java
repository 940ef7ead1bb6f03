/*
 * Walks the friend hub as two seeded users, 13800000001 (张三, id 10001) and 13800000002 (李四, id
 * 10002). It covers searching and adding a friend, remarks and groups, the black list, phone
 * contacts, people nearby, pinned chats and a venue's service account. Each test opens the hub
 * with ChatTesting.openHub, follows each started screen with next(), and answers menus and dialogs
 * with menu() and dialog(). Results are checked on screen through texts() and in the backend store
 * rows, the easemob contact and black lists, and HuanXinHelper's contact map.
 * ChatEndpoints.friends sets up a friendship where a test needs one already.
 */
package com.zenredor.sport.chat;

import static com.zenredor.sport.chat.ChatTesting.await;
import static com.zenredor.sport.chat.ChatTesting.dialog;
import static com.zenredor.sport.chat.ChatTesting.menu;
import static com.zenredor.sport.chat.ChatTesting.next;
import static com.zenredor.sport.chat.ChatTesting.openHub;
import static com.zenredor.sport.chat.ChatTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.database.MatrixCursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.R;
import com.zenredor.sport.activitynew.VenueDetailActivity;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.testing.CursorProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.ChatEndpoints;

@RunWith(RobolectricTestRunner.class)
public class FriendsTest {

	@Test
	public void theDashboardsFriendsButtonOpensTheHub() throws Exception {
		HomeActivityNew hub = openHub("13800000001");
		assertTrue(texts(hub).containsAll(java.util.Arrays.asList("消息", "附近", "发现", "动态")));
	}

	@Test
	public void aUserFoundByPhoneSeesTheRequestAndAcceptsIt() throws Exception {
		HomeActivityNew hub = openHub("13800000001");
		// action_more opens the overflow menu, and menu() picks the add-friend entry from it.
		hub.findViewById(R.id.action_more).performClick();
		menu(R.id.action_add_friend);
		AddFriendActivity add = (AddFriendActivity) next(hub);
		((EditText) add.findViewById(R.id.et_input)).setText("13800000002");
		add.findViewById(R.id.btn_telphone_search).performClick();
		// The result list may not exist yet after the click, so a null check comes before the
		// count.
		await(() -> add.findViewById(R.id.lv_search_result) != null
				&& ((ListView) add.findViewById(R.id.lv_search_result)).getCount() == 1);
		ListView results = (ListView) add.findViewById(R.id.lv_search_result);
		results.performItemClick(results.getChildAt(0), 0, 0);
		UserProfileActivity profile = (UserProfileActivity) next(add);
		assertTrue(texts(profile).contains("李四"));
		profile.findViewById(R.id.tv_add).performClick();
		// dialog() types the greeting into the dialog's group_name field and presses tv_save; the
		// greeting then shows in the other user's request list.
		dialog(R.id.group_name, "我是张三", R.id.tv_save);
		assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());

		// 李四 signs in: the request counts on his messages tab, and he accepts it
		HomeActivityNew hubB = openHub("13800000002");
		// The badge counts the one pending request.
		assertEquals("1", ((TextView) hubB.findViewById(R.id.unread_msg_number)).getText().toString());
		NewFriendActivity requests = Robolectric.buildActivity(NewFriendActivity.class).setup().get();
		ListView list = (ListView) requests.findViewById(R.id.lv_newfriends);
		await(() -> texts(requests).contains("张三"));
		assertTrue(texts(requests).contains("我是张三"));
		// Child 1 of the list holds 张三's request; its status button opens the remark dialog.
		list.getChildAt(1).findViewById(R.id.user_status).performClick();
		dialog(R.id.remark_name, "老张", R.id.tv_save);
		// Accepting stores one row per direction, keyed owner/friend, so 10002/10001 carries the
		// remark and the table reaches two rows.
		await(() -> Backend.get().store.table("user_friends").size() == 2);
		assertEquals("已同意", ((TextView) list.getChildAt(1).findViewById(R.id.user_status)).getText().toString());
		assertEquals("老张", Backend.get().store.find("user_friends", "key", "10002/10001").getString("name_bz"));
		// The accepted friend is also added to the easemob contact list.
		assertEquals(java.util.Arrays.asList("10001"), EMContactManager.getInstance().getContactUserNames());
	}

	@Test
	public void aFriendIsMovedToANewGroupAndGetsARemark() throws Exception {
		ChatEndpoints.friends("10001", "10002");
		openHub("13800000001");
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
				new Intent().putExtra(UserProfileActivity.PARAM_FID, "10002")).setup().get();
		// The more button becomes visible only after the profile loads, so it is awaited before
		// the click.
		await(() -> profile.findViewById(R.id.action_more).getVisibility() == View.VISIBLE);
		profile.findViewById(R.id.action_more).performClick();
		UserProfileMoreActivity more = (UserProfileMoreActivity) next(profile);

		more.findViewById(R.id.rl_remark).performClick();
		AppTest.settle();
		((EditText) more.findViewById(R.id.et_input)).setText("老李");
		more.findViewById(R.id.tv_done).performClick();
		// The remark must reach the screen, the store's row for 10001/10002, and the nickname in
		// HuanXinHelper's contact map.
		await(() -> "老李".equals(((TextView) more.findViewById(R.id.tv_nickname)).getText().toString()));
		assertEquals("老李", Backend.get().store.find("user_friends", "key", "10001/10002").getString("name_bz"));
		assertEquals("老李", HuanXinHelper.getInstance().getContactList().get("10002").getNick_name());

		more.findViewById(R.id.rl_group).performClick();
		AppTest.settle();
		// Each new group is awaited before the next one is added.
		for (String name : new String[] {"球友", "同事"}) {
			more.findViewById(R.id.rl_add_new_group).performClick();
			dialog(R.id.group_name, name, R.id.tv_save);
			await(() -> texts(more).contains(name));
		}
		ListView groups = (ListView) more.findViewById(R.id.list_group);
		// Position 1 is expected to be 同事, which the wait below confirms through the stored
		// groupId.
		groups.performItemClick(groups.getChildAt(1), 1, 1);
		more.findViewById(R.id.right_btn).performClick();
		JSONObject colleagues = Backend.get().store.find("friend_groups", "groupName", "同事");
		// Waits until the friend row's groupId equals the groupId of the group named 同事.
		await(() -> colleagues.getString("groupId").equals(
				Backend.get().store.find("user_friends", "key", "10001/10002").getString("groupId")));
	}

	@Test
	public void aFriendIsBlackListedAndTakenOffTheListAgain() throws Exception {
		BlackListActivity black = blackListWithLiSi();
		ListView list = (ListView) black.findViewById(R.id.lv_newfriends);
		// The delete icon on child 1 asks for confirmation first; dialog() confirms.
		list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
		dialog(0, null, R.id.tv_confirm);
		await(() -> !texts(black).contains("李四"));
		// Removal must clear the store row and the easemob black list alike.
		assertNull(Backend.get().store.find("black_list", "key", "10001/10002"));
		assertTrue(EMContactManager.getInstance().getBlackListUsernames().isEmpty());
	}

	@Test
	public void aLongPressOnTheBlackListTakesTheUserOff() throws Exception {
		BlackListActivity black = blackListWithLiSi();
		ListView list = (ListView) black.findViewById(R.id.lv_newfriends);
		// A long press on the row is the second way to reach the same confirm dialog.
		list.getChildAt(1).performLongClick();
		assertTrue("no dialog after the long press", ShadowDialog.getLatestDialog().isShowing());
		dialog(0, null, R.id.tv_confirm);
		await(() -> !texts(black).contains("李四"));
		assertNull(Backend.get().store.find("black_list", "key", "10001/10002"));
	}

	/** 10001 puts the friend 10002 (李四) on the black list from the profile, then opens the black list. */
	private BlackListActivity blackListWithLiSi() throws Exception {
		ChatEndpoints.friends("10001", "10002");
		HomeActivityNew hub = openHub("13800000001");
		UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class,
				new Intent().putExtra(UserProfileActivity.PARAM_FID, "10002")).setup().get();
		await(() -> profile.findViewById(R.id.action_more).getVisibility() == View.VISIBLE);
		profile.findViewById(R.id.action_more).performClick();
		UserProfileMoreActivity more = (UserProfileMoreActivity) next(profile);
		// The toggle asks for confirmation; once confirmed, the store row and the easemob black
		// list are both checked.
		more.findViewById(R.id.toggle_button).performClick();
		dialog(0, null, R.id.tv_confirm);
		await(() -> Backend.get().store.find("black_list", "key", "10001/10002") != null);
		assertEquals(java.util.Arrays.asList("10002"), EMContactManager.getInstance().getBlackListUsernames());

		// Back on the hub, its overflow menu opens the black list screen.
		hub.findViewById(R.id.action_more).performClick();
		menu(R.id.action_stop_blacklist);
		BlackListActivity black = (BlackListActivity) next(hub);
		await(() -> texts(black).contains("李四"));
		return black;
	}

	@Test
	public void phoneContactsShowWhoCanBeAddedOrInvited() throws Exception {
		// Three phone contacts: a registered number with spaces, an unregistered number with a +86
		// prefix, and a landline.
		CursorProvider.rows = new MatrixCursor(new String[] {"display_name", "data1", "photo_id", "contact_id"});
		CursorProvider.rows.addRow(new Object[] {"李四", "138 0000 0002", 0, 1});
		CursorProvider.rows.addRow(new Object[] {"王五", "+8613900000009", 0, 2});
		CursorProvider.rows.addRow(new Object[] {"物业", "022-58001234", 0, 3});
		// Registered under the contacts authority, so the app's contacts query reads these rows.
		Robolectric.buildContentProvider(CursorProvider.class).create("com.android.contacts");
		HomeActivityNew hub = openHub("13800000001");
		hub.findViewById(R.id.action_more).performClick();
		menu(R.id.action_add_friend);
		AddFriendActivity add = (AddFriendActivity) next(hub);
		add.findViewById(R.id.rl_addresslist).performClick();
		AddressListActivity contacts = (AddressListActivity) next(add);
		ListView list = (ListView) contacts.findViewById(R.id.country_lvcountry);
		// Only two rows show, so the landline is left out.
		await(() -> list.getCount() == 2);
		List<String> texts = texts(contacts);
		assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("李四", "添加", "王五", "邀请")));
		// Child 1 is 王五, who is invited by SMS at his number without the +86; child 0 is 李四, who
		// gets a friend request.
		list.getChildAt(1).findViewById(R.id.tv_status).performClick();
		await(() -> Backend.get().store.find("sms_invites", "friendPhone", "13900000009") != null);
		list.getChildAt(0).findViewById(R.id.tv_status).performClick();
		dialog(R.id.group_name, "我是张三", R.id.tv_save);
		assertEquals("好友请求已发送", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void peopleNearbyAreListedByDistance() throws Exception {
		HomeActivityNew hub = openHub("13800000001");
		hub.findViewById(R.id.btn_nearby).performClick();
		AppTest.settle();
		hub.findViewById(R.id.tv_done).performClick();
		dialog(0, null, R.id.tv_confirm);
		GridView grid = (GridView) hub.findViewById(R.id.lv_sprotinterest);
		// 李四 is the one nearby user, shown 1.41 km away.
		await(() -> grid.getCount() == 1);
		AppTest.settle();
		assertTrue(texts(hub).toString(), texts(hub).containsAll(java.util.Arrays.asList("李四", "1.41km")));
		// 李四是女的：女的底色配女的图标
		ImageView sex = grid.getChildAt(0).findViewById(R.id.sex_image);
		assertEquals(R.drawable.ic_sex_female, Shadows.shadowOf(sex.getDrawable()).getCreatedFromResId());
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		// The next screen offers 加为好友 because the two are not friends yet.
		assertTrue(texts(next(hub)).contains("加为好友"));
	}

	@Test
	public void peopleNearbyFoundFromAddFriendAreFilteredBySex() throws Exception {
		// 附近的人 needs a photo of one's own
		Backend.get().store.find("users", "account", "13800000001").put("photoUrl", "/pic/zhang.png");
		HomeActivityNew hub = openHub("13800000001");
		hub.findViewById(R.id.action_more).performClick();
		menu(R.id.action_add_friend);
		AddFriendActivity add = (AddFriendActivity) next(hub);
		add.findViewById(R.id.rl_nearby).performClick();
		AppTest.settle();
		add.findViewById(R.id.tv_done).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.radio_female).performClick();
		dialog(0, null, R.id.tv_confirm);
		// Confirming closes the filter dialog before the results load.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		await(() -> texts(add).containsAll(java.util.Arrays.asList("李四", "1.41km")));
	}

	@Test
	public void aPinnedChatGoesFirstAtOnce() throws Exception {
		ChatEndpoints.friends("10001", "10002");
		// 李四 writes first, then 王五 (no friend) a minute later
		String[][] letters = {{"10002", "周六打球吗？"}, {"10003", "周日游泳吗？"}};
		for (int i = 0; i < 2; i++) {
			// Messages are created with another user as sender and 10001 as receiver, so they
			// arrive as incoming chats.
			EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
			message.setFrom(letters[i][0]);
			message.setTo("10001");
			// Each message is i * 60000 ms later than the one before, so 王五's comes one minute
			// after 李四's.
			message.setMsgTime(System.currentTimeMillis() + i * 60000);
			message.addBody(new TextMessageBody(letters[i][1]));
			EMChatManager.getInstance().sendMessage(message, null);
		}
		HomeActivityNew hub = openHub("13800000001");
		// Without a pin the newer conversation, 王五's, comes first.
		await(() -> texts(hub).indexOf("周日游泳吗？") >= 0 && texts(hub).indexOf("周日游泳吗？") < texts(hub).indexOf("周六打球吗？"));
		ListView conversations = (ListView) hub.findViewById(R.id.list);
		// Position 1 is 李四's older conversation.
		conversations.performItemClick(conversations.getChildAt(1), 1, 1);
		Activity chat = next(hub);
		chat.findViewById(R.id.action_more).performClick();
		// toggle_button_top pins the chat; refresh is called directly and the order is checked at
		// once, with no wait.
		next(chat).findViewById(R.id.toggle_button_top).performClick();
		hub.mHomeFragment.refresh();
		assertTrue(texts(hub).indexOf("周六打球吗？") < texts(hub).indexOf("周日游泳吗？"));
	}

	@Test
	public void aVenuesServiceAccountOpensAsTheVenuesPublicAccount() throws Exception {
		openHub("13800000001");
		VenueDetailActivity venue = Robolectric.buildActivity(VenueDetailActivity.class, new Intent()
				.putExtra("venue_venue_id", "1").putExtra("sport_item_id", 1).putExtra("which", 1)).setup().get();
		// The venue's service entry appears only after the venue loads.
		await(() -> texts(venue).contains("和平馆客服"));
		GridView services = (GridView) venue.findViewById(R.id.gv_service);
		services.performItemClick(services.getChildAt(0), 0, 0);
		Activity chat = next(venue);
		// Opening the service chat adds the service account 10004 to the easemob contacts.
		assertTrue(EMContactManager.getInstance().getContactUserNames().contains("10004"));
		chat.findViewById(R.id.action_more).performClick();
		Activity service = next(chat);
		// The more button of a service chat opens ServiceProfileMoreActivity, which shows the
		// venue's name.
		assertTrue(service instanceof ServiceProfileMoreActivity);
		await(() -> texts(service).contains("阳光羽毛球馆"));
	}
}
