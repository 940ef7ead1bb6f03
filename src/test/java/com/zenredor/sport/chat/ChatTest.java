/*
 * Follows one conversation across two accounts. First the sending user opens the hub through
 * openHub and sends a text and a picture. Then the second user signs in on the same test device
 * through another openHub and must find both messages unread. ChatEndpoints.friends makes the two
 * ids friends beforehand. The messages must survive the second openHub, which is what the second
 * half checks, down to the badge clearing once they are read.
 */
package com.zenredor.sport.chat;

import static com.zenredor.sport.chat.ChatTesting.await;
import static com.zenredor.sport.chat.ChatTesting.next;
import static com.zenredor.sport.chat.ChatTesting.openHub;
import static com.zenredor.sport.chat.ChatTesting.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import backend.ChatEndpoints;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Test
	public void aTextAndAPictureReachTheFriendUnread() throws Exception {
		ChatEndpoints.friends("10001", "10002");
		HomeActivityNew hub = openHub("13800000001");
		// The chat screen takes the partner's id and the single-chat type from the intent.
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class,
				new Intent(hub, ChatActivity.class).putExtra("userId", "10002").putExtra("chatType", ChatFragment.CHATTYPE_SINGLE)).setup().get();
		((EditText) chat.findViewById(R.id.et_sendmessage)).setText("周六打球吗？");
		chat.findViewById(R.id.btn_send).performClick();
		// 从相册选一张图发出
		chat.findViewById(R.id.btn_picture).performClick();
		// The picture button starts a pick; the test writes a small PNG to the cache so it has a
		// real file to hand back.
		File picture = new File(chat.getCacheDir(), "court.png");
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
		ShadowActivity shadow = Shadows.shadowOf(chat);
		// receiveResult answers the intent the picture button started with the file's URI, so the
		// screen goes on as it would after a real pick.
		shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// Two list rows: the text and the picture.
		assertEquals(2, ((ListView) chat.findViewById(R.id.message_list)).getCount());
		// one's own messages are signed with one's nickname
		assertTrue(texts(chat).containsAll(Arrays.asList("周六打球吗？", "张三")));
		chat.finish();
		// After the chat closes, the hub's conversation row must show the partner and the picture
		// placeholder as its last message.
		await(() -> texts(hub).containsAll(Arrays.asList("李四", "[图片]")));

		// 李四 signs in: two unread messages on the tab and on the conversation
		HomeActivityNew hubB = openHub("13800000002");
		// The unread badge counts both messages.
		assertEquals("2", ((TextView) hubB.findViewById(R.id.unread_msg_number)).getText().toString());
		await(() -> texts(hubB).containsAll(Arrays.asList("张三", "[图片]", "2")));
		ListView conversations = (ListView) hubB.findViewById(R.id.list);
		// The only conversation is the first child; clicking it starts the chat, which next
		// builds.
		conversations.performItemClick(conversations.getChildAt(0), 0, 0);
		Activity chatB = next(hubB);
		assertTrue(texts(chatB).contains("周六打球吗？"));
		ListView messages = (ListView) chatB.findViewById(R.id.message_list);
		// Row 1 is the picture message, whose image view must be visible.
		assertEquals(View.VISIBLE, messages.getChildAt(1).findViewById(R.id.iv_sendPicture).getVisibility());
		chatB.finish();
		// The list and the badge are refreshed by hand; once the messages are read the badge is
		// invisible and no "2" remains on screen.
		hubB.mHomeFragment.refresh();
		hubB.updateUnreadLabel();
		assertEquals(View.INVISIBLE, hubB.findViewById(R.id.unread_msg_number).getVisibility());
		assertTrue(!texts(hubB).contains("2"));
	}
}
