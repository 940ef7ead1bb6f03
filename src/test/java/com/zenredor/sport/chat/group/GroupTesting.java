/*
 * Static setup and UI steps shared by the group and public-account tests. The usual order is
 * group, which logs the chat service in as the owner and writes the group_chats row, then
 * signedIn, which signs the account in, runs the launcher and logs the chat service in as that
 * account's user. A screen helper such as groupChat or settings comes last. rows and tapRow work
 * on any AbsListView by id, and waits go through AppTest.waitFor. friends and pushed seed the
 * saved friend list and a pushed public-account message.
 */
package com.zenredor.sport.chat.group;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.easeui.utils.MessageHelper;
import com.easemob.exceptions.EaseMobException;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.R;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.GroupChatListActivity;
import com.zenredor.sport.chat.GroupSettingActivity;
import com.zenredor.sport.framework.RequestClient;
import com.zenredor.sport.home.LauncherActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Arrays;
import java.util.concurrent.FutureTask;
import java.util.concurrent.RunnableFuture;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import backend.Store;

/** Shared steps of the group and public-account tests. */
final class GroupTesting {

	private GroupTesting() {
	}

	/** A user who signed in earlier starts the app and is signed in to chat, as the friends button does. */
	static String signedIn(String account) {
		// keepAnswers is installed before any request goes out, so every answer during sign-in is
		// held until it is delivered.
		keepAnswers();
		AppTest.signIn(account);
		// 启动页恢复登录状态后打开首页；这里只要登录状态
		Shadows.shadowOf(Robolectric.buildActivity(LauncherActivity.class).setup().get()).clearNextStartedActivities();
		// The user row gives both ids: ddhid, which is returned and used as the member id in
		// groups, and hx_user_id, passed to the chat login beside it.
		JSONObject user = Backend.get().store.find("users", "account", account);
		new LoginService().loginHuanxin(user.getString("ddhid"), user.getString("hx_user_id"));
		AppTest.settle();
		return user.getString("ddhid");
	}

	/**
	 * android-async-http 1.4.4 holds a request's response handler only weakly once the request has
	 * run, until the main looper delivers the answer; a garbage collection in between loses the
	 * answer (likely while the looper waits for the test, e.g. during the first test's class
	 * loading). This keeps each finished request reachable until the main looper has passed it.
	 */
	static void keepAnswers() {
		// No core threads, no upper bound and a SynchronousQueue, so each request gets a thread at
		// once and idle threads end after 60 seconds.
		RequestClient.getInstance(RuntimeEnvironment.getApplication()).setThreadPool(
				new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>()) {
					@Override
					protected <T> RunnableFuture<T> newTaskFor(final Runnable request, T value) {
						// Each submitted request is wrapped in a FutureTask whose done hook runs
						// once the request has finished.
						return new FutureTask<T>(request, value) {
							@Override
							protected void done() {
								// The posted method reference captures request, so the main
								// looper's queue holds it strongly until that message runs. The
								// hashCode call itself does nothing else.
								new Handler(Looper.getMainLooper()).post(request::hashCode);
							}
						};
					}
				});
	}

	/**
	 * A group that exists: made in the chat service by its owner and registered with the server, as
	 * creating one from friends leaves it.
	 */
	static String group(String name, String owner, String... others) throws EaseMobException {
		Store store = Backend.get().store;
		// The group is created under the current chat login, so the owner logs in first, with the
		// stored hx_user_id as the password argument.
		EMChatManager.getInstance().login(owner, store.find("users", "ddhid", owner).getString("hx_user_id"), null);
		EMGroup group = EMGroupManager.getInstance().createPrivateGroup(name, "", others, true, 200);
		// members lists the owner first, then the others in argument order, which is the order the
		// tests assert.
		JSONArray members = new JSONArray();
		members.add(owner);
		members.addAll(Arrays.asList(others));
		JSONObject row = new JSONObject();
		row.put("groupId", group.getGroupId());
		row.put("groupChatName", name);
		row.put("remark", "");
		row.put("photoUrl", "");
		row.put("owner", owner);
		row.put("members", members);
		// The row is stored with an empty remark and photoUrl, keyed by the chat service's group
		// id.
		store.insert("group_chats", null, row);
		return group.getGroupId();
	}

	/** The chat of the only group in the signed-in user's group list, opened by tapping it there. */
	static ChatActivity groupChat() {
		GroupChatListActivity groups = Robolectric.buildActivity(GroupChatListActivity.class).setup().get();
		// The list must show exactly one group so that position 0 is that group, which is why
		// callers create a single group.
		AppTest.waitFor(() -> rows(groups, R.id.list_group_chat) == 1);
		tapRow(groups, R.id.list_group_chat, 0);
		// The chat is built from the intent started by the list tap, so it carries whatever extras
		// the list sets.
		return Robolectric.buildActivity(ChatActivity.class, Shadows.shadowOf(groups).getNextStartedActivity()).setup().get();
	}

	/** The group's settings, opened as the chat's "more" button opens them, with the group's data loaded. */
	static GroupSettingActivity settings(String groupId) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupSettingActivity.class).putExtra("groupId", groupId);
		final GroupSettingActivity settings = Robolectric.buildActivity(GroupSettingActivity.class, intent).setup().get();
		// The grid has no adapter until the group's data has arrived, and tapRow before then would
		// find none.
		AppTest.waitFor(() -> ((GridView) settings.findViewById(R.id.gridview)).getAdapter() != null);
		return settings;
	}

	/** The server's record of the group. */
	static JSONObject stored(String groupId) {
		return Backend.get().store.find("group_chats", "groupId", groupId);
	}

	/** A view of the screen once it is there (a fragment just switched in). */
	static View shown(Activity screen, int id) {
		// The view is looked up twice, once in the wait and once to return it, because the wait's
		// condition cannot hand the view back.
		AppTest.waitFor(() -> screen.findViewById(id) != null);
		return screen.findViewById(id);
	}

	/** The rows a list shows now (0 while it is not on screen). */
	static int rows(Activity screen, int listId) {
		AbsListView list = (AbsListView) screen.findViewById(listId);
		// A missing list and a missing adapter both count as zero rows, so waits on a row count
		// can begin before the list exists.
		return list == null || list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	/** Clicks a row of a list as the user taps it. */
	static void tapRow(Activity screen, int listId, int position) {
		AbsListView list = (AbsListView) screen.findViewById(listId);
		// A null convert view makes the adapter build a fresh row, and the position doubles as the
		// row id.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}

	/**
	 * The push service hands a public account's message to the app, as it does for the devices
	 * tagged with the account; returns once the app has fetched and stored it.
	 */
	static void pushed(String messageId, String gzid) {
		// The payload carries the message id and the account id. The wait holds until
		// MessageHelper counts at least one stored message for that account.
		JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(),
				"{\"type\":1,\"data\":{\"msgid\":\"" + messageId + "\",\"publicid\":\"" + gzid + "\",\"msgtype\":\"1\"}}", null);
		AppTest.waitFor(() -> MessageHelper.getInstance(RuntimeEnvironment.getApplication()).getPublicMessageNum(gzid) > 0);
	}

	/** The friend list the app keeps after loading it ("全部好友", group id 1). */
	static void friends(String... idAndNick) {
		ExpandListGroup all = new ExpandListGroup();
		all.setGroupId("1");
		all.setGroupName("全部好友");
		// idAndNick is read in pairs, id then nickname; an odd count would index past the end.
		for (int i = 0; i < idAndNick.length; i += 2) {
			ExpandListChild friend = new ExpandListChild();
			friend.setFriendId(idAndNick[i]);
			friend.setFddhNickName(idAndNick[i + 1]);
			all.getFriend().add(friend);
		}
		// Deleting every saved ExpandListGroup first makes this group the only one, so lists saved
		// by earlier tests add no rows.
		LiteOrmInstance.getSingleInstance().delete(ExpandListGroup.class);
		LiteOrmInstance.getSingleInstance().save(all);
	}
}
