/*
 * Sets up app state and waits for asynchronous work in Robolectric tests. signIn recreates what an
 * earlier sign-in left behind, taking every value from the users table in Backend's store. settle
 * and waitFor loop on the main looper with a 15 s limit, sleeping 20 ms between rounds so other
 * threads can progress. visibleTexts walks the view tree to list what a user could read.
 */
package com.zenredor.sport.testing;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChat;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.litesuits.orm.db.DataBaseConfig;
import com.zenredor.sport.HuanXinHelper;
import com.zenredor.sport.bean.LoginBean;
import com.zenredor.sport.util.PreferenceUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import backend.Backend;

/** Helpers for tests that run the app's screens against the backend stand-in. */
public final class AppTest {

	private AppTest() {
	}

	/**
	 * Leaves the app as a user who signed in earlier finds it: the account and what sign-in stores
	 * for it (preferences, the login record in the user's database), taken from the backend
	 * stand-in's user with that phone number, and the chat login that the chat SDK keeps.
	 */
	public static void signIn(String account) {
		Context context = RuntimeEnvironment.getApplication();
		// The account must exist in users. Otherwise user is null and the getString calls that
		// follow throw.
		JSONObject user = Backend.get().store.find("users", "account", account);
		PreferenceUtil.saveCurrentAccount(context, account);
		// The user's hx_user_id is saved as the chat password.
		PreferenceUtil.saveHuanXinPwd(context, account, user.getString("hx_user_id"));
		PreferenceUtil.saveUserInfo(context, user.getString("ddhid"), user.getString("nick_name"),
				user.getString("photoUrl"), account, user.getString("isUsable"));
		// 这台手机上的数据库（前一个测试同名的数据库不算）
		LiteOrmInstance.reset();
		LiteOrmInstance.init(new DataBaseConfig(context, "sport_db" + user.getString("ddhid")));
		// The JSON round trip converts the store record into a LoginBean.
		LiteOrmInstance.getSingleInstance().save(JSON.parseObject(user.toJSONString(), LoginBean.class));
		// 登录时聊天也登录了：SDK 记下了账号，HuanXinHelper 记下了当前用户。应用（和 SDK）在这之前已经启动，
		// 所以 SDK 像下次启动时那样自动登录
		context.getSharedPreferences("easemob_chat", Context.MODE_PRIVATE).edit().putString("user", user.getString("ddhid"))
				.putString("password", user.getString("hx_user_id")).commit();
		EMChat.getInstance().init(context);
		HuanXinHelper.getInstance().setCurrentUserName(user.getString("ddhid"));
	}

	/**
	 * Runs the main looper until nothing is queued and the backend has been quiet for a while, counted
	 * from this call too, so that a request just handed to the HTTP client's threads is waited for.
	 */
	public static void settle() {
		settle(400);
	}

	/** As settle(), with the backend quiet for quietMs. */
	public static void settle(long quietMs) {
		// start is passed to busy, so a request begun just before this call still counts as
		// activity.
		long start = System.currentTimeMillis();
		long end = start + 15000;
		while (System.currentTimeMillis() < end) {
			Shadows.shadowOf(Looper.getMainLooper()).idle();
			// Both conditions must hold in the same round. After 15 s the method returns without
			// failing.
			if (!Backend.get().busy(quietMs, start) && Shadows.shadowOf(Looper.getMainLooper()).isIdle()) {
				return;
			}
			sleep(20);
		}
	}

	/** Runs the main looper until the condition holds (or fails after 15 s). */
	public static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 15000;
		try {
			// The condition is checked first, so one already true returns without running the
			// looper.
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("condition not met in time");
				}
				Shadows.shadowOf(Looper.getMainLooper()).idle();
				sleep(20);
			}
		} catch (RuntimeException | Error e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The texts of the visible TextViews (buttons included) of a screen, in layout order. */
	public static List<String> visibleTexts(Activity activity) {
		List<String> out = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	private static void collect(View v, List<String> out) {
		// A view that is not VISIBLE hides its whole subtree, so its children are not visited.
		if (v.getVisibility() != View.VISIBLE) {
			return;
		}
		if (v instanceof TextView) {
			CharSequence t = ((TextView) v).getText();
			if (t != null && t.length() > 0) {
				// Empty or null texts are left out.
				out.add(t.toString());
			}
		}
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), out);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			// The interrupt flag is restored and the waiting loop carries on.
			Thread.currentThread().interrupt();
		}
	}
}
