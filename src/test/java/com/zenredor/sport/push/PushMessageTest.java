/*
 * Signs the seeded user in, starts the program and logs the chat account in, then delivers custom
 * push messages as JSON text and checks what the app changed. Each push is followed by
 * AppTest.settle so the receiver's work is finished before anything is asserted.
 */
package com.zenredor.sport.push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.easemob.chat.EMChat;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.DynamicMessageBean;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.PreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import cn.jpush.android.api.JPushInterface;

/** Custom push messages, sent as the push service sends them, reach JpushReceiver. */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

	private Context context;

	@Before
	public void signedInWithChat() throws Exception {
		context = RuntimeEnvironment.getApplication();
		AppTest.signIn("13800000001");
		// The chat login has to be in place before each test, because type 5 is checked to log it
		// out.
		new LoginService(StartProgram.start()).loginHuanxin("10001", "hx10001");
		AppTest.settle();
	}

	private void push(String message) {
		JPushInterface.deliverCustomMessage(context, message, null);
		AppTest.settle();
	}

	@Test
	public void type5StopsTheAccountAndType7ReopensIt() {
		assertTrue(EMChat.getInstance().isLoggedIn());
		push("{\"type\":5}");
		assertTrue(PreferenceUtil.isAccountStoped(context, "13800000001"));
		assertFalse(EMChat.getInstance().isLoggedIn());

		push("{\"type\":7}");
		assertFalse(PreferenceUtil.isAccountStoped(context, "13800000001"));
		// Logging back in happens asynchronously, so this polls instead of asserting once.
		AppTest.waitFor(() -> EMChat.getInstance().isLoggedIn());
	}

	@Test
	public void commentNoticesAreStoredUnreadAndCanBeDeletedByColumn() {
		push("{\"type\":3,\"data\":{\"dyqId\":\"7\",\"content\":\"好\",\"usernicename\":\"李四\"}}");
		push("{\"type\":3,\"data\":{\"dyqId\":\"8\",\"content\":\"赞\",\"usernicename\":\"李四\"}}");
		assertEquals(2, HuanXinHelper.getInstance().getUnreadDynamicCountTotal());

		// Deletes straight from the ORM table by column, bypassing the app. The unread total then
		// drops from 2 to 1, which shows the count is taken from the stored rows each time it is
		// asked for.
		LiteOrmInstance.getSingleInstance().delete(DynamicMessageBean.class,
				WhereBuilder.create(DynamicMessageBean.class, "dyqId=?", new String[] { "7" }));
		assertEquals(1, HuanXinHelper.getInstance().getUnreadDynamicCountTotal());
		assertEquals("8", ((DynamicMessageBean) LiteOrmInstance.getSingleInstance().query(new QueryBuilder(DynamicMessageBean.class)).get(0)).getDyqId());
	}
}
