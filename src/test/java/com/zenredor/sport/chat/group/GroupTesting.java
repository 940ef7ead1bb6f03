package com.zenredor.sport.chat.group;

import com.alibaba.fastjson.JSONObject;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.account.LoginService;
import com.zenredor.sport.bean.ExpandListChild;
import com.zenredor.sport.bean.ExpandListGroup;
import com.zenredor.sport.home.LauncherActivity;
import com.zenredor.sport.testing.AppTest;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import backend.Backend;

/** Shared steps of the group and public-account tests. */
final class GroupTesting {

	private GroupTesting() {
	}

	/** A user who signed in earlier starts the app and is signed in to chat, as the friends button does. */
	static String signedIn(String account) {
		AppTest.signIn(account);
		// 启动页恢复登录状态后打开首页；这里只要登录状态
		Shadows.shadowOf(Robolectric.buildActivity(LauncherActivity.class).setup().get()).clearNextStartedActivities();
		JSONObject user = Backend.get().store.find("users", "account", account);
		new LoginService().loginHuanxin(user.getString("ddhid"), user.getString("hx_user_id"));
		AppTest.settle();
		return user.getString("ddhid");
	}

	/** The friend list the app keeps after loading it ("全部好友", group id 1). */
	static void friends(String... idAndNick) {
		ExpandListGroup all = new ExpandListGroup();
		all.setGroupId("1");
		all.setGroupName("全部好友");
		for (int i = 0; i < idAndNick.length; i += 2) {
			ExpandListChild friend = new ExpandListChild();
			friend.setFriendId(idAndNick[i]);
			friend.setFddhNickName(idAndNick[i + 1]);
			all.getFriend().add(friend);
		}
		LiteOrmInstance.getSingleInstance().delete(ExpandListGroup.class);
		LiteOrmInstance.getSingleInstance().save(all);
	}
}
