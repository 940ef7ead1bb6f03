/*
 * Drives the one-to-one chat through Robolectric for two message kinds: a location picked in the
 * map screen and sent, then reopened from its chat row, and a picture received from the friend and
 * opened full screen. Both tests sign in account 13800000001 through GroupTesting, open the chat
 * with chatWith and reach the newest message through row, which asks the list adapter for its last
 * view. The location test hands the picker's result back to the chat by hand. It then logs the
 * chat service in as the friend to check what arrived.
 */
package com.zenredor.sport.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.LocationMessageBody;
import com.easemob.easeui.ui.EaseShowImagesActivity;
import com.easemob.easeui.ui.LocationActivity2;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.ChatFragment;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ChatLocationAndImageTest {

	/**
	 * The address text the test expects after sending: in the chat row, on the map opened from
	 * that row, and in the received location body.
	 */
	private static final String ADDRESS = "北纬39.098901 东经117.172352";

	@Test
	public void sendsALocationAndOpensItOnTheMap() {
		GroupTesting.signedIn("13800000001");
		ChatActivity chat = chatWith("10002");
		chat.findViewById(R.id.btn_location).performClick();
		// Clicking the location button starts the picker for a result, and the request's intent is
		// kept so the result can be delivered back against that same request.
		ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
		ActivityController<LocationActivity2> picking = Robolectric.buildActivity(LocationActivity2.class, pick.intent).setup();
		LocationActivity2 picker = picking.get();
		View send = picker.findViewById(R.id.btn_location_send);
		AppTest.waitFor(send::isEnabled);
		send.performClick();
		assertTrue(picker.isFinishing());
		// Robolectric does not route a finished activity's result to its caller, so the picker's
		// result intent is handed to the chat by hand, together with the request intent and
		// RESULT_OK.
		shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
		picking.pause().stop().destroy();
		AppTest.settle();
		// The visible texts are read only after AppTest.settle, and their list goes into the
		// failure message so a missing address shows what was there instead.
		assertTrue(AppTest.visibleTexts(chat).toString(), AppTest.visibleTexts(chat).contains(ADDRESS));

		// Clicking the content view of the newest row opens the map for that message, and the
		// started intent is built into a second LocationActivity2.
		row(chat).findViewById(R.id.tv_chatcontent).performClick();
		LocationActivity2 map = Robolectric.buildActivity(LocationActivity2.class, shadowOf(chat).getNextStartedActivity())
				.setup().get();
		// A gone send button tells this read-only viewer apart from the picker used above.
		assertEquals(View.GONE, map.findViewById(R.id.btn_location_send).getVisibility());
		assertTrue(AppTest.visibleTexts(map).contains(ADDRESS));

		// Switching the chat service login to 10002 shows that side's conversations, and the one
		// with 10001 should end with the location just sent.
		EMChatManager.getInstance().login("10002", "hx10002", null);
		EMMessage received = EMChatManager.getInstance().getConversation("10001").getLastMessage();
		assertEquals(ADDRESS, ((LocationMessageBody) received.getBody()).getAddress());
	}

	@Test
	public void opensAChatPictureFullScreen() throws Exception {
		GroupTesting.signedIn("13800000001");
		// An 8 by 8 PNG is written to the app cache so the image body points at a real file that
		// decodes.
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "court.png");
		FileOutputStream out = new FileOutputStream(file);
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// 李四发来一张图片
		EMMessage picture = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
		// The message is created as a send, but its sender is set to the friend and its receiver
		// to the signed-in 10001, so the chat with 10002 shows it as coming from the friend.
		picture.setFrom("10002");
		picture.setTo("10001");
		picture.addBody(new ImageMessageBody(file));
		EMChatManager.getInstance().sendMessage(picture, null);
		ChatActivity chat = chatWith("10002");
		row(chat).findViewById(R.id.iv_sendPicture).performClick();
		EaseShowImagesActivity full = Robolectric.buildActivity(EaseShowImagesActivity.class,
				shadowOf(chat).getNextStartedActivity()).setup().get();

		ViewPager pager = (ViewPager) full.findViewById(R.id.view_pager);
		// One message with one picture gives exactly one pager page.
		assertEquals(1, pager.getAdapter().getCount());
		// The viewer's first fragment holds that page, and tapping its view should close the
		// viewer.
		View page = full.getSupportFragmentManager().getFragments().get(0).getView();
		page.performClick();
		assertTrue(full.isFinishing());
	}

	/** The chat with a friend, opened as the conversation list opens it. */
	private static ChatActivity chatWith(String friend) {
		// The extras are a single-chat type and the friend's id under userId.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("chatType", ChatFragment.CHATTYPE_SINGLE)
				.putExtra("userId", friend);
		ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
		AppTest.settle();
		return chat;
	}

	/** The last message's row as the chat shows it. */
	private static View row(ChatActivity chat) {
		ListView list = (ListView) chat.findViewById(R.id.message_list);
		// Last position is count minus one. An empty list gives -1, so callers always put a
		// message in the chat first. A null convert view makes the adapter build a fresh row.
		int last = list.getAdapter().getCount() - 1;
		return list.getAdapter().getView(last, null, list);
	}
}
