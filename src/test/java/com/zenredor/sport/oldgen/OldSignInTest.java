/*
 * Walks the old registration and login screens and checks the outcome in the backend's store as
 * well as in the UI. Registration runs four screens in order: account and password, the code the
 * backend stored for the phone, profile fields picked through in-window dialogs, and then
 * interests, after which the success screen shows the new number. Other tests cover plain login,
 * recovering a password by code, and the refusals of a wrong password, an account already
 * registered and a wrong code.
 */
package com.zenredor.sport.oldgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activity.LoginActivity;
import com.zenredor.sport.activity.MainActivity;
import com.zenredor.sport.activity.RegisterSucActivity;
import com.zenredor.sport.dialog.AreaDialog;
import com.zenredor.sport.dialog.BirthDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.Backend;

/** The old sign-in: registration in four steps, and login with name and password. */
@RunWith(RobolectricTestRunner.class)
public class OldSignInTest {

	private static final String PHONE = "13900000009";

	@Test
	public void newUserRegistersAndReachesTheMainScreen() {
		Activity login = OldApp.launch();
		login.findViewById(R.id.register_bt).performClick();
		Activity step1 = OldApp.next(login);
		OldApp.type(step1, R.id.name_et, PHONE);
		OldApp.type(step1, R.id.pw_et, "run2026");
		OldApp.type(step1, R.id.re_pw_et, "run2026");
		step1.findViewById(R.id.next_bt).performClick();
		OldApp.settle();
		Activity step2 = OldApp.next(step1);
		// The code is read from the backend's old_codes row for the phone, so step 1 must have
		// settled before this read.
		OldApp.type(step2, R.id.code_et, Backend.get().store.find("old_codes", "account", PHONE).getString("code"));
		step2.findViewById(R.id.next_bt).performClick();
		OldApp.settle();
		// step 3: nickname, birthday and area, each picked in its dialog
		Activity step3 = OldApp.next(step2);
		// The nickname field sits inside the name_v row, so type searches from that view instead
		// of the whole screen.
		OldApp.type(step3.findViewById(R.id.name_v), R.id.content_xt, "跑者小王");
		// These rows act through touch listeners, so touch sends a down-up pair; each opens its
		// picker dialog inside the window.
		OldApp.touch(step3.findViewById(R.id.birth_v).findViewById(R.id.main_ly));
		// ok_xt is pressed without moving the picker, so the birthday and area stored below are
		// the dialogs' starting values.
		OldApp.touch(OldApp.find(step3.getWindow().getDecorView(), BirthDialog.class).findViewById(R.id.ok_xt));
		OldApp.touch(step3.findViewById(R.id.add_v).findViewById(R.id.main_ly));
		OldApp.touch(OldApp.find(step3.getWindow().getDecorView(), AreaDialog.class).findViewById(R.id.ok_xt));
		step3.findViewById(R.id.next_bt).performClick();
		// step 4: interests
		Activity interests = OldApp.next(step3);
		((android.view.ViewGroup) interests.findViewById(R.id.scroll_ly)).getChildAt(1).findViewById(R.id.main_ly).performClick();
		interests.findViewById(R.id.ok_bt).performClick();
		OldApp.settle();
		Activity done = OldApp.next(interests);

		JSONObject user = Backend.get().store.find("users", "account", PHONE);
		assertEquals(RegisterSucActivity.class, done.getClass());
		assertEquals(user.getString("ddh"), OldApp.text(done, R.id.num_xt));
		assertEquals("跑者小王", user.getString("nick_name"));
		// the chat account is opened with the typed password, so that is the chat id the server keeps
		assertEquals("run2026", user.getString("hx_user_id"));
		// Birthday, interest and countryId are joined so that one assert shows all three values
		// picked above.
		assertEquals("1980-01-01 2 10101", user.getString("birthday") + " " + user.getString("interest") + " " + user.getString("countryId"));
		done.findViewById(R.id.login_bt).performClick();
		// The success screen's login button starts the main screen directly; this is checked
		// without opening it.
		assertEquals(MainActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void userSignsInWithNameAndPassword() {
		Activity login = OldApp.signIn("13800000003", "abc123");
		assertEquals(MainActivity.class, OldApp.next(login).getClass());
		// A successful login leaves the user JSON in SportApplication.user, and its ddh is the
		// number shown after registration.
		assertEquals("80010003", SportApplication.user.getString("ddh"));
	}

	@Test
	public void aPasswordGotBackByCodeReplacesTheOldOne() {
		Activity login = OldApp.launch();
		login.findViewById(R.id.get_pw_xt).performClick();
		Activity step1 = OldApp.next(login);
		OldApp.type(step1, R.id.name_et, "13800000003");
		step1.findViewById(R.id.send_xt).performClick();
		OldApp.settle();
		OldApp.type(step1, R.id.code_et, Backend.get().store.find("old_codes", "account", "13800000003").getString("code"));
		step1.findViewById(R.id.next_bt).performClick();
		Activity step2 = OldApp.next(step1);
		OldApp.type(step2, R.id.pw_et, "new2026");
		OldApp.type(step2, R.id.re_pw_et, "new2026");
		step2.findViewById(R.id.next_bt).performClick();
		OldApp.settle();
		// Saving the new password finishes step 2, which leaves the login screen beneath it in use
		// for the checks below.
		assertTrue(step2.isFinishing());

		OldApp.type(login, R.id.name_et, "13800000003");
		OldApp.type(login, R.id.pw_et, "abc123");
		login.findViewById(R.id.login_bt).performClick();
		OldApp.settle();
		// The old password is refused first, which shows the new one replaced it rather than being
		// added beside it.
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		OldApp.type(login, R.id.pw_et, "new2026");
		login.findViewById(R.id.login_bt).performClick();
		OldApp.settle();
		assertEquals("80010003", SportApplication.user.getString("ddh"));
	}

	@Test
	public void wrongPasswordTakenAccountAndWrongCodeAreRefused() {
		Activity login = OldApp.signIn("13800000003", "abc999");
		assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
		// A refused login starts no screen.
		assertNull(shadowOf(login).getNextStartedActivity());

		login.findViewById(R.id.register_bt).performClick();
		Activity step1 = OldApp.next(login);
		OldApp.type(step1, R.id.name_et, "13800000003");
		OldApp.type(step1, R.id.pw_et, "abc123");
		OldApp.type(step1, R.id.re_pw_et, "abc123");
		step1.findViewById(R.id.next_bt).performClick();
		OldApp.settle();
		assertEquals("该账号已注册", ShadowToast.getTextOfLatestToast());

		// Step 1 stays open after the refusal, so changing only the account and pressing next
		// again continues the registration.
		OldApp.type(step1, R.id.name_et, PHONE);
		step1.findViewById(R.id.next_bt).performClick();
		OldApp.settle();
		Activity step2 = OldApp.next(step1);
		// A code different from the stored one; afterwards no user row for PHONE may exist.
		OldApp.type(step2, R.id.code_et, "000000x");
		step2.findViewById(R.id.next_bt).performClick();
		OldApp.settle();
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		assertNull(Backend.get().store.find("users", "account", PHONE));
	}
}
