/*
 * Tests sign-in with phone and SMS code on LoginShortcutActivity against the backend. openLogin
 * starts from the launch path. requestSmsCode gets through the picture-code dialog using the codes
 * that LoginEndpoints recorded. signIn ticks the agreement, submits, and returns the started
 * intent or null. The tests then check saved preferences, the chat login, SMS autofill, and the
 * send button's rules and countdown.
 */
package com.zenredor.sport.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.jungly.gridpasswordview.GridPasswordView;
import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.Backend;
import backend.LoginEndpoints;

/** Sign-in with phone and SMS code on LoginShortcutActivity, opened from the entry screen's login link. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

	/** From the start: the entry screen's login link opens the sign-in screen. */
	static LoginShortcutActivity openLogin() throws Exception {
		Activity first = StartProgram.start();
		// tv_login on the entry screen starts the sign-in screen, and the test builds that screen
		// from the recorded intent.
		first.findViewById(R.id.tv_login).performClick();
		Intent i = shadowOf(first).getNextStartedActivity();
		return Robolectric.buildActivity(LoginShortcutActivity.class, i).setup().get();
	}

	/** Types the phone, asks for a code, reads the picture and types its code: the SMS code is sent. */
	static String requestSmsCode(LoginShortcutActivity login, String phone) {
		((EditText) login.findViewById(R.id.et_telphone)).setText(phone);
		// The click first opens a picture-code dialog; the SMS code is sent only after the right
		// picture code is typed.
		login.findViewById(R.id.tv_sendcode).performClick();
		AppTest.waitFor(() -> LoginEndpoints.picCode(phone) != null);
		typePicture(LoginEndpoints.picCode(phone));
		// Success is seen through the toast, and the SMS code is then read from the backend's
		// record, not from the device.
		AppTest.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		return LoginEndpoints.smsCode(phone);
	}

	static void typePicture(String code) {
		// The code goes into the first child EditText of the GridPasswordView in the latest
		// dialog; no button is pressed afterwards, because typing alone leads to the check.
		GridPasswordView box = ShadowDialog.getLatestDialog().findViewById(R.id.gpv_normal);
		((EditText) box.getChildAt(0)).setText(code);
	}

	static Intent signIn(LoginShortcutActivity login, String code) {
		((EditText) login.findViewById(R.id.et_code)).setText(code);
		login.findViewById(R.id.cb_agree).performClick();
		login.findViewById(R.id.btn_login).performClick();
		// Waits for either outcome: an activity started, or a toast other than the earlier
		// 验证码发送成功. && binds tighter than ||, so the two toast checks form one clause.
		AppTest.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null || ShadowToast.getTextOfLatestToast() != null
				&& !ShadowToast.getTextOfLatestToast().equals("验证码发送成功"));
		// null when sign-in was refused, which the wrong-code test asserts.
		return shadowOf(login).getNextStartedActivity();
	}

	@Test
	public void signInWithPhoneAndSmsCodeOpensTheDashboard() throws Exception {
		LoginShortcutActivity login = openLogin();
		Intent next = signIn(login, requestSmsCode(login, "13800000001"));

		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		Context c = RuntimeEnvironment.getApplication();
		assertEquals("13800000001", PreferenceUtil.getCurrentAccount(c));
		// The account from the store's starting data has ddhid 10001, and the chat user name is
		// that ddhid, not the phone.
		assertEquals("10001", PreferenceUtil.getUserDdhid(c, "13800000001"));
		assertEquals("hx10001", PreferenceUtil.getHuanXinPwd(c, "13800000001"));
		assertEquals("10001", EMChatManager.getInstance().getCurrentUser());
		assertTrue(ShadowToast.showedToast("登录成功"));
	}

	@Test
	public void wrongSmsCodeIsRefusedWithTheServersMessage() throws Exception {
		LoginShortcutActivity login = openLogin();
		requestSmsCode(login, "13800000001");
		// A value the backend never sent, so the server refuses it and no activity starts.
		assertNull(signIn(login, "000000x"));
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		// Nothing is saved on failure, and the current account reads as an empty string.
		assertEquals("", PreferenceUtil.getCurrentAccount(login));
	}

	@Test
	public void stoppedAccountIsMarkedAndKeptOutOfChat() throws Exception {
		// Marks the user as stopped directly in the store before signing in.
		Backend.get().store.find("users", "account", "13800000002").put("isStop", "true");
		LoginShortcutActivity login = openLogin();
		Intent next = signIn(login, requestSmsCode(login, "13800000002"));

		// A stopped account still reaches MainActivity, but it is flagged locally and is not
		// logged into chat.
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(PreferenceUtil.isAccountStoped(login, "13800000002"));
		assertFalse(EMChat.getInstance().isLoggedIn());
	}

	@Test
	public void codeFromTheServiceSmsIsFilledIn() throws Exception {
		LoginShortcutActivity login = openLogin();
		String body = "您的验证码：123456";
		// UTF-16BE gives the UCS2 body named in the header comment; the header's last byte holds
		// the body length in bytes.
		byte[] text = body.getBytes("UTF-16BE");
		// SMS-DELIVER：发信人 1069000000000000，UCS2 正文
		byte[] head = {0, 4, 16, (byte) 0x81, 0x01, (byte) 0x96, 0, 0, 0, 0, 0, 0, 0, 8, 0x42, 1, 1, 0, 0, 0, 0, (byte) text.length};
		byte[] pdu = java.util.Arrays.copyOf(head, head.length + text.length);
		System.arraycopy(text, 0, pdu, head.length, text.length);
		// Delivered as an SMS_RECEIVED broadcast with a pdus extra; idling the main looper lets
		// the sign-in screen's handling run before the code field is read.
		login.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED").putExtra("pdus", new Object[] {pdu}));
		ShadowLooper.idleMainLooper();
		assertEquals("123456", ((EditText) login.findViewById(R.id.et_code)).getText().toString());
	}

	@Test
	public void phoneNumberCodeButtonCountdownAndPictureCodeRules() throws Exception {
		LoginShortcutActivity login = openLogin();
		TextView send = login.findViewById(R.id.tv_sendcode);
		// With an empty phone the click only shows a toast, and for an invalid number no dialog
		// opens, as asserted below.
		send.performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.et_telphone)).setText("12345678901");
		send.performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		// 图形验证码错了：对话框里显示服务器的提示，不发短信
		((EditText) login.findViewById(R.id.et_telphone)).setText("13800000001");
		send.performClick();
		AppTest.waitFor(() -> LoginEndpoints.picCode("13800000001") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Types whichever of 0000 and 1111 differs from the real code, so the wrong-code path is
		// always taken.
		typePicture("0000".equals(LoginEndpoints.picCode("13800000001")) ? "1111" : "0000");
		TextView tip = dialog.findViewById(R.id.tv_tip);
		AppTest.waitFor(() -> "图形验证码错误".equals(tip.getText().toString()));
		// A wrong picture code sends no SMS, so the backend has no code recorded for this phone.
		assertNull(LoginEndpoints.smsCode("13800000001"));

		// 正确后按钮倒计时 60 秒，期间不能再点
		typePicture(LoginEndpoints.picCode("13800000001"));
		AppTest.waitFor(() -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// Advancing one second lets the countdown tick, so the label shows the remaining seconds.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertTrue(send.getText().toString().endsWith("秒后重新获取"));
		assertFalse(send.isClickable());
		// Going 61 seconds past the start outlasts the 60-second countdown, restoring the label
		// and making the button clickable again.
		ShadowLooper.idleMainLooper(Duration.ofSeconds(61).toMillis(), java.util.concurrent.TimeUnit.MILLISECONDS);
		assertEquals("重新获取", send.getText().toString());
		assertTrue(send.isClickable());
	}
}
