package com.zenredor.sport.chat.group;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.zenredor.sport.R;
import com.zenredor.sport.chat.ChatActivity;
import com.zenredor.sport.chat.StartGroupChatActivity;
import com.zenredor.sport.home.HomeActivityNew;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.Arrays;

import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

	@Test
	public void createsAGroupFromFriends() {
		GroupTesting.signedIn("13800000001");
		GroupTesting.friends("10002", "李四");
		HomeActivityNew home = Robolectric.buildActivity(HomeActivityNew.class).setup().get();
		home.mHomeFragment.onMenuItemClick(new RoboMenuItem(R.id.action_start_group_talk));
		Intent start = shadowOf(home).getNextStartedActivity();
		StartGroupChatActivity create = Robolectric.buildActivity(StartGroupChatActivity.class, start).setup().get();
		((EditText) create.findViewById(R.id.et_input)).setText("周末球友");
		((EditText) create.findViewById(R.id.et_input_discribe)).setText("一起打球");
		create.findViewById(R.id.tv_done).performClick();
		AppTest.settle();
		ListView friends = (ListView) create.findViewById(R.id.lv_sprotinterest);
		friends.performItemClick(friends.getAdapter().getView(0, null, friends), 0, 0);
		create.findViewById(R.id.tv_submit).performClick();
		AppTest.waitFor(() -> shadowOf(create).peekNextStartedActivity() != null);

		JSONObject stored = Backend.get().store.find("group_chats", "groupChatName", "周末球友");
		EMGroup group = EMGroupManager.getInstance().getGroup(stored.getString("groupId"));
		assertEquals(Arrays.asList("10001", "10002"), group.getMembers());
		assertEquals("[\"10001\",\"10002\"]", stored.getJSONArray("members").toJSONString());
		Intent chat = shadowOf(create).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
		assertEquals(group.getGroupId(), chat.getStringExtra("userId"));
	}
}
