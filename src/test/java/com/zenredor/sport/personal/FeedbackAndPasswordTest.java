/*
 * Tests the feedback form and the password change, reached from the mine screen or opened
 * directly, checking the toast, whether the screen finishes and what the backend store holds. A
 * password is checked through user 10001's stored hash, compared with Request.md5 of the expected
 * password, so a refused change shows up as the original hash staying in place.
 */
package com.zenredor.sport.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.personalcenter.GiveFeedbackActivity;
import com.zenredor.sport.personalcenter.ModifyPasswordActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.Backend;
import backend.Request;

/** Feedback and the password change, opened from the "mine" screen. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackAndPasswordTest {

	private static void fill(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/**
	 * Fills the old password, the new one and its repeat, then taps done. Each call overwrites all
	 * three fields, so one screen can run case after case.
	 */
	private static void changePassword(Activity a, String old, String password, String again) {
		fill(a, R.id.pwd_old, old);
		fill(a, R.id.password, password);
		fill(a, R.id.password2, again);
		Screens.click(a, R.id.tv_done);
	}

	/**
	 * Reads user 10001's stored pass, which holds an md5 hash, not the typed text.
	 */
	private static String pass() {
		return Backend.get().store.find("users", "ddhid", "10001").getString("pass");
	}

	@Test
	public void feedbackIsSent() throws Exception {
		PersonalCenterActivity mine = Screens.mine();
		Screens.click(mine, R.id.tv_feedback_personalcenter);
		GiveFeedbackActivity feedback = Screens.next(mine);
		// The text includes an &, which checks that it reaches the store unchanged.
		fill(feedback, R.id.et_feedback, "订场很方便 & 希望多些羽毛球馆");
		Screens.click(feedback, R.id.btn_commit);
		assertTrue(feedback.isFinishing());
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		List<JSONObject> sent = Backend.get().store.table("feedbacks");
		assertEquals("订场很方便 & 希望多些羽毛球馆", sent.get(0).getString("message"));
		// The feedback is filed under the signed-in user's id.
		assertEquals("10001", sent.get(0).getString("ddhid"));
	}

	@Test
	public void passwordIsChangedOnlyWithTheRightOldOne() throws Exception {
		PersonalCenterActivity mine = Screens.mine();
		Screens.click(mine, R.id.tv_modifypassword_personalcenter);
		ModifyPasswordActivity modify = Screens.next(mine);
		// A wrong old password is refused: the screen stays open and the stored hash is unchanged.
		changePassword(modify, "654321", "run_2024", "run_2024");
		assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
		assertFalse(modify.isFinishing());
		assertEquals(Request.md5("123456"), pass());

		changePassword(modify, "123456", "run_2024", "run_2024");
		assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
		assertTrue(modify.isFinishing());
		assertEquals(Request.md5("run_2024"), pass());
	}

	@Test
	public void badInputIsRefusedBeforeSending() throws Exception {
		Screens.dashboard();
		GiveFeedbackActivity feedback = Screens.open(GiveFeedbackActivity.class);
		Screens.click(feedback, R.id.btn_commit);
		assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(Backend.get().store.table("feedbacks").isEmpty());

		ModifyPasswordActivity modify = Screens.open(ModifyPasswordActivity.class);
		// Each case breaks one rule: empty, too short, repeats that differ, and a character other
		// than a digit, letter or underscore. The old password is left empty only for the empty
		// case.
		String[][] cases = {{"", "请输入密码"}, {"abc", "密码长度应为6-20位"}, {"abc123x", "两次输入的密码不一致"},
				{"abc-123", "密码只能是数字、字母、下划线的组合"}};
		for (String[] c : cases) {
			// For the mismatch case the repeat drops the final x, so the two entries differ.
			changePassword(modify, c[0].isEmpty() ? "" : "123456", c[0], c[0].equals("abc123x") ? "abc123" : c[0]);
			assertEquals(c[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the refused cases touched the stored hash.
		assertEquals(Request.md5("123456"), pass());
	}
}
