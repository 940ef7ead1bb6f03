/*
 * Covers public accounts: finding one by search and following it, reading an account's pushed
 * messages from the conversation list, opening one message in full, and unfollowing from the
 * account's page. Follows live in the store's public_follows table and are checked there, together
 * with the push tags and the screens' texts. Pushed messages come in through GroupTesting.pushed.
 * conversationOf finds the account's row in the home list by conversation user name.
 */
package com.zenredor.sport.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMConversation;
import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.chat.AddPublicAccountActivity;
import com.zenredor.sport.chat.PublicAccountDetailActivity;
import com.zenredor.sport.chat.PublicAccountMessageActivity;
import com.zenredor.sport.chat.PublicMessageDetailActivity;
import com.zenredor.sport.chat.SportManagerListActivity;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import backend.Backend;
import cn.jpush.android.api.JPushInterface;

@RunWith(RobolectricTestRunner.class)
public class PublicAccountTest {

	@Test
	public void followsAPublicAccountFoundBySearch() {
		GroupTesting.signedIn("13800000001");
		AddPublicAccountActivity search = Robolectric.buildActivity(AddPublicAccountActivity.class).setup().get();
		EditText input = (EditText) search.findViewById(R.id.et_input);
		input.setText("羽毛球");
		// The search is triggered by the keyboard's search action, and three result rows are
		// expected for this query.
		input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppTest.waitFor(() -> GroupTesting.rows(search, R.id.list_sport) == 3);
		// Row 1 is the account whose nickname the detail screen is then checked against.
		GroupTesting.tapRow(search, R.id.list_sport, 1);
		PublicAccountDetailActivity detail = Robolectric.buildActivity(PublicAccountDetailActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		TextView follow = (TextView) detail.findViewById(R.id.btn_attention);
		// the layout already says 关注, so wait for the account's details
		AppTest.waitFor(() -> "阳光羽毛球馆".equals(((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString()));
		assertEquals("关注", follow.getText().toString());
		follow.performClick();

		AppTest.waitFor(() -> "取消关注".equals(follow.getText().toString()));
		// The follow is checked by its JSON text containing gzid 2, and the same account id must
		// also be registered as a push tag.
		assertTrue(Backend.get().store.findAll("public_follows", "ddhid", "10001").toString().contains("\"gzid\":\"2\""));
		assertTrue(JPushInterface.getTags().contains("2"));
	}

	@Test
	public void readsThePushedMessagesOfAnAccount() {
		GroupTesting.signedIn("13800000001");
		GroupTesting.pushed("502", "1");
		HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
		ListView conversations = (ListView) home.findViewById(R.id.list);
		// The account's conversation is named public plus its id, so the message pushed for
		// account 1 shows as public1. Its row is looked up because the list order is not fixed.
		AppTest.waitFor(() -> conversationOf(conversations, "public1") >= 0);
		GroupTesting.tapRow(home, R.id.list, conversationOf(conversations, "public1"));
		Intent opened = shadowOf(home).getNextStartedActivity();
		assertEquals(PublicAccountMessageActivity.class.getName(), opened.getComponent().getClassName());
		PublicAccountMessageActivity messages = Robolectric.buildActivity(PublicAccountMessageActivity.class, opened).setup().get();

		AppTest.waitFor(() -> GroupTesting.rows(messages, R.id.list_sport) == 3);
		assertTrue(AppTest.visibleTexts(messages).contains("动a动新版上线"));
	}

	@Test
	public void opensAMessageInFull() {
		GroupTesting.signedIn("13800000001");
		GroupTesting.pushed("502", "1");
		// The message list is opened directly with gz_id rather than through the conversation
		// list.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PublicAccountMessageActivity.class).putExtra("gz_id", "1");
		PublicAccountMessageActivity messages = Robolectric.buildActivity(PublicAccountMessageActivity.class, intent).setup().get();
		AppTest.waitFor(() -> GroupTesting.rows(messages, R.id.list_sport) == 3);
		GroupTesting.tapRow(messages, R.id.list_sport, 1);
		PublicMessageDetailActivity detail = Robolectric.buildActivity(PublicMessageDetailActivity.class,
				shadowOf(messages).getNextStartedActivity()).setup().get();

		assertEquals("动a动新版上线", ((TextView) detail.findViewById(R.id.nav_title)).getText().toString());
		// The detail page loads the message's web page from the backend's base URL, with the
		// message id as the query.
		assertEquals(Backend.get().baseUrl() + "/publicAccount/message.html?id=502",
				shadowOf((WebView) detail.findViewById(R.id.wv_message)).getLastLoadedUrl());
	}

	@Test
	public void unfollowsAnAccountFromItsPage() throws Exception {
		// This test skips signedIn, so it installs keepAnswers itself and starts the app through
		// StartProgram without logging in to the chat service.
		GroupTesting.keepAnswers();
		AppTest.signIn("13800000001");
		JSONObject follow = new JSONObject();
		follow.put("ddhid", "10001");
		follow.put("gzid", "2");
		// The follow row is inserted before start so that the list loads it.
		Backend.get().store.insert("public_follows", null, follow);
		StartProgram.start();
		ActivityController<SportManagerListActivity> list = Robolectric.buildActivity(SportManagerListActivity.class).setup();
		// With one follow the list shows two rows. After unfollowing it drops to one, and that
		// row's text is checked.
		AppTest.waitFor(() -> GroupTesting.rows(list.get(), R.id.list_sport_manager) == 2);
		GroupTesting.tapRow(list.get(), R.id.list_sport_manager, 1);
		// The list is paused while the other screens are on top, then resumed at the end so that
		// it loads again.
		list.pause();
		PublicAccountMessageActivity messages = Robolectric.buildActivity(PublicAccountMessageActivity.class,
				shadowOf(list.get()).getNextStartedActivity()).setup().get();
		messages.findViewById(R.id.btn_right).performClick();
		PublicAccountDetailActivity detail = Robolectric.buildActivity(PublicAccountDetailActivity.class,
				shadowOf(messages).getNextStartedActivity()).setup().get();
		TextView button = (TextView) detail.findViewById(R.id.btn_attention);
		AppTest.waitFor(() -> "取消关注".equals(button.getText().toString()));
		button.performClick();
		AppTest.waitFor(() -> "关注".equals(button.getText().toString()));
		assertNull(Backend.get().store.find("public_follows", "gzid", "2"));

		list.resume();
		AppTest.waitFor(() -> GroupTesting.rows(list.get(), R.id.list_sport_manager) == 1);
		assertTrue(AppTest.visibleTexts(list.get()).contains("动a动"));
	}

	/** The row of a conversation in the conversation list, -1 while it isn't there. */
	private static int conversationOf(ListView conversations, String userName) {
		// Linear scan over the list's items, each cast to an EMConversation, and -1 when no user
		// name matches.
		for (int i = 0; i < conversations.getCount(); i++) {
			if (userName.equals(((EMConversation) conversations.getItemAtPosition(i)).getUserName())) {
				return i;
			}
		}
		return -1;
	}
}
