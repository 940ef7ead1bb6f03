/*
 * Exercises group chat against the in-process Backend store and the chat service: creating a group
 * from friends, sending to it, mentioning a member with @, adding and removing members, renaming,
 * reporting and leaving. Setup goes through GroupTesting, whose group call makes the group both in
 * the chat service and in the group_chats table before anyone signs in. Each test therefore starts
 * from a group that exists on both sides. Checks read back both the stored row's members array and
 * EMGroupManager's member list. Steps that depend on server answers wait through AppTest.waitFor
 * on a UI or store condition.
 */
package com.zenredor.sport.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.widget.EaseContactList;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.GroupMembersActivity;
import com.zenredor.sport.chat.GroupSettingActivity;
import com.zenredor.sport.chat.StartGroupChatActivity;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	@Test
	public void createsAGroupFromFriends() {
		GroupTesting.signedIn("13800000001");
		// One saved friend, 10002, so the member picker later shows exactly one row.
		GroupTesting.friends("10002", "李四");
		HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
		// The menu item goes straight to the home fragment's handler, and the activity it starts
		// is read from the shadow.
		home.mHomeFragment.onMenuItemClick(new RoboMenuItem(R.id.action_start_group_talk));
		Intent start = shadowOf(home).getNextStartedActivity();
		StartGroupChatActivity create = Robolectric.buildActivity(StartGroupChatActivity.class, start).setup().get();
		((EditText) create.findViewById(R.id.et_input)).setText("周末球友");
		((EditText) create.findViewById(R.id.et_input_discribe)).setText("一起打球");
		// tv_done leaves the name and description step, and the wait for one row matches the
		// single saved friend.
		create.findViewById(R.id.tv_done).performClick();
		AppTest.waitFor(() -> GroupTesting.rows(create, R.id.lv_sprotinterest) == 1);
		GroupTesting.tapRow(create, R.id.lv_sprotinterest, 0);
		create.findViewById(R.id.tv_submit).performClick();
		// Submitting counts as finished once the screen starts its next activity.
		AppTest.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);

		// The stored row is found by the name typed above, and its groupId links it to the chat
		// service's group.
		JSONObject stored = Backend.get().store.find("group_chats", "groupChatName", "周末球友");
		EMGroup group = EMGroupManager.getInstance().getGroup(stored.getString("groupId"));
		// Both records list the creator 10001 first, then the picked friend.
		assertEquals(Arrays.asList("10001", "10002"), group.getMembers());
		assertEquals("[\"10001\",\"10002\"]", stored.getJSONArray("members").toJSONString());
		Intent chat = shadowOf(create).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		// The chat opens on the group, keyed by group id under the same userId extra that
		// one-to-one chats use.
		assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
	}

	@Test
	public void sendsAGroupMessageThatEachMemberReceives() throws Exception {
		// group runs before signedIn because it logs the chat service in as the owner to create
		// the group; signedIn then logs in the account's own user.
		String groupId = GroupTesting.group("球友群", "10001", "10002");
		GroupTesting.signedIn("13800000001");
		ChatActivity chat = GroupTesting.groupChat();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("今晚七点见");
		chat.findViewById(R.id.btn_send).performClick();

		// Logging in as 10002 switches the chat service to the other member, and the conversation
		// is fetched by group id with the group flag set.
		EMChatManager.getInstance().login("10002", "hx10002", null);
		List<String> received = new ArrayList<String>();
		for (EMMessage m : EMChatManager.getInstance().getConversation(groupId, true).getAllMessages()) {
			// Each message is flattened to sender, colon and text, so one contains check covers
			// who sent it and what it said. The cast assumes every message there is text.
			received.add(m.getFrom() + ": " + ((TextMessageBody) m.getBody()).getMessage());
		}
		assertTrue(received.toString(), received.contains("10001: 今晚七点见"));
	}

	@Test
	public void mentionsAMemberPickedAfterTypingAt() throws Exception {
		GroupTesting.group("球友群", "10001", "10002");
		// Signed in as 13800000002, whose ddhid is 10002, so the @ picker is expected to list both
		// members.
		GroupTesting.signedIn("13800000002");
		ChatActivity chat = GroupTesting.groupChat();
		EditText input = (EditText) chat.findViewById(R.id.et_sendmessage);
		// A lone @ in the input makes the chat start the member picker, whose intent is kept as
		// pick.
		input.setText("@");
		Intent pick = shadowOf(chat).getNextStartedActivity();
		GroupMembersActivity members = Robolectric.buildActivity(GroupMembersActivity.class, pick).setup().get();
		ListView list = ((EaseContactList) members.findViewById(R.id.contact_list)).getListView();
		// The member list has no adapter until loading finishes, so nicknames are read only after
		// it appears.
		AppTest.waitFor(() -> list.getAdapter() != null);
		List<String> nicks = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			nicks.add(((EaseUser) list.getAdapter().getItem(i)).getNick_name());
		}
		assertEquals(2, nicks.size());
		assertTrue(nicks.toString(), nicks.containsAll(Arrays.asList("张三", "李四")));
		int zhangSan = nicks.indexOf("张三");
		// The row is clicked at its found index because the list order is not fixed.
		list.performItemClick(list.getAdapter().getView(zhangSan, null, list), zhangSan, zhangSan);

		// The picker's result code and intent are delivered back by hand, and the input should
		// then begin with @ and the picked nickname.
		shadowOf(chat).receiveResult(pick, shadowOf(members).getResultCode(), shadowOf(members).getResultIntent());
		assertTrue(input.getText().toString(), input.getText().toString().startsWith("@张三"));
	}

	@Test
	public void addsAFriendToTheGroup() throws Exception {
		String groupId = GroupTesting.group("新群", "10001");
		GroupTesting.signedIn("13800000001");
		GroupTesting.friends("10002", "李四");
		GroupSettingActivity settings = GroupTesting.settings(groupId);
		// Grid positions as these tests use them: with one member, the member is at 0 and the add
		// tile at 1. With two members, as in the removal test, the members take 0 and 1, add is 2
		// and remove is 3.
		GroupTesting.tapRow(settings, R.id.gridview, 1);
		AppTest.waitFor(() -> GroupTesting.rows(settings, R.id.lv_sprotinterest) == 1);
		GroupTesting.tapRow(settings, R.id.lv_sprotinterest, 0);
		settings.findViewById(R.id.tv_submit).performClick();

		// The stored row is polled until 10002 appears, then the chat service's group is checked
		// for the same members in the same order.
		AppTest.waitFor(() -> GroupTesting.stored(groupId).getJSONArray("members").contains("10002"));
		assertEquals(Arrays.asList("10001", "10002"), EMGroupManager.getInstance().getGroup(groupId).getMembers());
	}

	@Test
	public void removesAMemberFromTheGroup() throws Exception {
		String groupId = GroupTesting.group("球友群", "10001", "10002");
		GroupTesting.signedIn("13800000001");
		GroupSettingActivity settings = GroupTesting.settings(groupId);
		// Position 3 comes after the two members and the add tile, and the picker that opens lists
		// the one removable member.
		GroupTesting.tapRow(settings, R.id.gridview, 3);
		AppTest.waitFor(() -> GroupTesting.rows(settings, R.id.lv_sprotinterest) == 1);
		GroupTesting.tapRow(settings, R.id.lv_sprotinterest, 0);
		settings.findViewById(R.id.tv_submit).performClick();

		AppTest.waitFor(() -> !GroupTesting.stored(groupId).getJSONArray("members").contains("10002"));
		assertEquals(Arrays.asList("10001"), EMGroupManager.getInstance().getGroup(groupId).getMembers());
	}

	@Test
	public void renamesTheGroup() throws Exception {
		String groupId = GroupTesting.group("球友群", "10001", "10002");
		GroupTesting.signedIn("13800000001");
		GroupSettingActivity settings = GroupTesting.settings(groupId);
		// Tapping the name row switches a fragment in, so its input is fetched with shown, which
		// waits until the view exists.
		settings.findViewById(R.id.rl_groupname).performClick();
		((EditText) GroupTesting.shown(settings, R.id.et_input)).setText("周六羽毛球");
		settings.findViewById(R.id.tv_done).performClick();

		AppTest.waitFor(() -> "周六羽毛球".equals(GroupTesting.stored(groupId).getString("groupChatName")));
		AppTest.settle();
		assertEquals("周六羽毛球", ((TextView) settings.findViewById(R.id.group_name)).getText().toString());
		assertEquals("周六羽毛球", EMGroupManager.getInstance().getGroup(groupId).getGroupName());
	}

	@Test
	public void reportsTheGroup() throws Exception {
		String groupId = GroupTesting.group("球友群", "10001", "10002");
		// Reported by the second member, so the stored report's ddhid must be 10002, not the
		// owner.
		GroupTesting.signedIn("13800000002");
		GroupSettingActivity settings = GroupTesting.settings(groupId);
		settings.findViewById(R.id.layout_report).performClick();
		GroupTesting.shown(settings, R.id.tv_report_group_info).performClick();

		AppTest.waitFor(() -> Backend.get().store.find("chat_reports", "groupId", groupId) != null);
		assertEquals("10002", Backend.get().store.find("chat_reports", "groupId", groupId).getString("ddhid"));
		AppTest.settle();
		// The toast is read after settle so that any toast posted with the answer has been shown.
		assertEquals("举报成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void leavesTheGroup() throws Exception {
		String groupId = GroupTesting.group("球友群", "10001", "10002");
		GroupTesting.signedIn("13800000002");
		GroupSettingActivity settings = GroupTesting.settings(groupId);
		settings.findViewById(R.id.btn_exit).performClick();
		// The exit button opens a confirm dialog, reached through the latest dialog.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();

		// The screen finishing marks the end of leaving, and both records should then hold only
		// the owner.
		AppTest.waitFor(settings::isFinishing);
		assertEquals("[\"10001\"]", GroupTesting.stored(groupId).getJSONArray("members").toJSONString());
		assertEquals(Arrays.asList("10001"), EMGroupManager.getInstance().getGroup(groupId).getMembers());
	}
}
