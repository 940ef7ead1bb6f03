/*
 * Tests the rules behind the social feed: whose posts appear, a like that toggles, rejecting empty
 * comments and posts, and push notices counted as unread. Each test seeds the fake store through
 * FeedTesting, starts the app as a user and opens FindActivity. Activities left open are closed
 * after each test, and also within a test wherever the feed must be built again to reload.
 */
package com.zenredor.sport.feed;

import static com.zenredor.sport.feed.FeedTesting.openFeed;
import static com.zenredor.sport.feed.FeedTesting.row;
import static com.zenredor.sport.feed.FeedTesting.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.dynamic.FindActivity;
import com.zenredor.sport.dynamic.PublishPictureActivity;
import com.zenredor.sport.testing.AppTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

/** The rules the feed's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

	@After
	public void close() {
		// Runs after every test, including failing ones, so no screen carries over to the next
		// test.
		FeedTesting.closeAll();
	}

	private static int posts(Activity feed) {
		return FeedTesting.posts((ListView) feed.findViewById(R.id.list_dynamic));
	}

	@Test
	public void strangersAndBlackListedFriendsPostsStayOutOfMyFeed() throws Exception {
		FeedTesting.post("10001", "张三的动态", 0);
		// The viewer is not yet a friend of the poster, so the feed is empty and shows the toast.
		FeedTesting.start("13800000002");
		assertEquals(0, posts(openFeed()));
		assertEquals("暂无动态", ShadowToast.getTextOfLatestToast());
		// Closing the feed here means the next openFeed builds a new one that loads again.
		FeedTesting.closeAll();

		FeedTesting.friends("10001", "10002");
		JSONObject black = new JSONObject();
		// The key is viewer/friend, which is the same key removed below.
		black.put("key", "10002/10001");
		black.put("ddhid", "10002");
		black.put("friendId", "10001");
		store().insert("black_list", null, black);
		// A blacklisted friend's post stays hidden even though the two are friends.
		assertEquals(0, posts(openFeed()));
		FeedTesting.closeAll();
		store().remove("black_list", "key", "10002/10001");
		assertEquals(1, posts(openFeed()));
	}

	@Test
	public void aSecondTapTakesTheLikeBack() throws Exception {
		String dyqId = FeedTesting.post("10001", "晨跑", 0);
		FeedTesting.start("13800000001");
		FindActivity feed = openFeed();
		row(feed, 0).findViewById(R.id.rl_zan).performClick();
		// Settling after each tap lets the first like reach the store before the second tap takes
		// it back.
		AppTest.settle();
		row(feed, 0).findViewById(R.id.rl_zan).performClick();
		AppTest.settle();
		assertEquals(View.GONE, row(feed, 0).findViewById(R.id.layout_zan).getVisibility());
		// The second tap removes the stored like, not only the one shown.
		assertNull(store().find("dyq_zans", "dyqId", dyqId));
	}

	@Test
	public void blankCommentsAndEmptyPostsAreNotSent() throws Exception {
		String dyqId = FeedTesting.post("10001", "晨跑", 0);
		FeedTesting.start("13800000001");
		FindActivity feed = openFeed();
		row(feed, 0).findViewById(R.id.rl_comment).performClick();
		((EditText) feed.findViewById(R.id.et_input)).setText("   ");
		feed.findViewById(R.id.tv_send).performClick();
		AppTest.settle();
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		// The input field stays open so the text can be corrected.
		assertEquals(View.VISIBLE, feed.findViewById(R.id.include_inputfield).getVisibility());
		assertNull(store().find("dyq_comments", "dyqId", dyqId));

		// 发布页：没有文字也没有图片
		Activity publish = FeedTesting.open(new Intent(RuntimeEnvironment.getApplication(), PublishPictureActivity.class));
		publish.findViewById(R.id.tv_done).performClick();
		AppTest.settle();
		assertEquals("发布内容不能为空", ShadowToast.getTextOfLatestToast());
		assertFalse(publish.isFinishing());
		// Only the post seeded at the start exists, so the empty post was not stored.
		assertEquals(1, store().table("dyq_bodys").size());
	}

	@Test
	public void commentAndLikeNoticesFromPushShowAsUnreadOnTheFeed() throws Exception {
		Activity main = FeedTesting.start("13800000001");
		new LoginService(main).loginHuanxin("10001", "hx10001");
		AppTest.settle();
		JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(),
				"{\"type\":3,\"data\":{\"dyqId\":\"7\",\"content\":\"好\",\"usernicename\":\"李四\"}}", null);
		// Type 3 carries a comment and type 4 a like, both on the same post.
		JPushInterface.deliverCustomMessage(RuntimeEnvironment.getApplication(),
				"{\"type\":4,\"data\":{\"dyqId\":\"7\",\"usernicename\":\"李四\"}}", null);
		AppTest.settle();
		FindActivity feed = openFeed();
		assertEquals(View.VISIBLE, feed.findViewById(R.id.rl_msg).getVisibility());
		// Both notices are counted even though they concern the same post.
		assertEquals("2", ((TextView) feed.findViewById(R.id.tv_msg_num)).getText().toString());
	}
}
