/*
 * Drives the registration and forgotten-password screens through Robolectric and checks both what
 * the screen shows and the rows the backend store holds. Fields are filled by view id and buttons
 * are clicked directly. Asynchronous server replies are awaited with AppTest.waitFor on a
 * condition. The static helpers build on one another: register goes from the sign-in screen
 * through AccountActivity's front fragment to profile completion, and pick and takePhoto work the
 * picker popups and the avatar sheet for both profile tests. Two tests point a static UrlDataUtil
 * path at an unreachable address and restore it in finally, because later tests share that field.
 */
package com.zenredor.sport.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.Fragment;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.easemob.easeui.utils.LiteOrmInstance;
import com.zenredor.sport.R;
import com.zenredor.sport.home.MainActivity;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.PreferenceUtil;
import com.zenredor.sport.util.UrlDataUtil;
import com.zenredor.sport.widget.AbstractWheelView;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.MD5Util;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import backend.Backend;
import backend.LoginEndpoints;

/** Registration (AccountActivity / RegistFragment) and the forgotten password, from the sign-in screen. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTest {

	/**
	 * Casts whatever view the id finds to EditText, so an id naming another kind of view throws
	 * ClassCastException and an id missing from root throws NullPointerException.
	 */
	static void type(android.view.View root, int id, String text) {
		((EditText) root.findViewById(id)).setText(text);
	}

	/**
	 * Which step of the account flow is showing is read from the fragment now in R.id.container;
	 * findFragmentById returns null while the container is empty.
	 */
	static Fragment front(AccountActivity a) {
		return a.getSupportFragmentManager().findFragmentById(R.id.container);
	}

	/** Sign-in screen, "注册新账号", phone, code from the SMS, password twice: lands on profile completion. */
	static AccountActivity register(String phone, String password) throws Exception {
		// Robolectric records started activities but does not launch them, so the Intent that
		// tv_oldlogin starts is taken from the shadow and the registration activity is built by
		// hand.
		LoginShortcutActivity login = SignInTest.openLogin();
		login.findViewById(R.id.tv_oldlogin).performClick();
		Intent i = shadowOf(login).getNextStartedActivity();
		// setup() runs the activity through create, start and resume, so the front fragment
		// already has a view on the next line.
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, i).setup().get();
		View form = front(account).getView();
		type(form, R.id.et_telphone, phone);
		form.findViewById(R.id.btn_send_code).performClick();
		// The code arrives asynchronously; the wait ends once LoginEndpoints has recorded one for
		// this phone, and that exact code is then typed.
		AppTest.waitFor(() -> LoginEndpoints.smsCode(phone) != null);
		type(form, R.id.et_code, LoginEndpoints.smsCode(phone));
		type(form, R.id.et_password, password);
		type(form, R.id.et_password_confirm, password);
		// cb_agree must be ticked before btn_regist, otherwise the form stops at the terms toast
		// checked in registeredNumbersPasswordsAndUnknownNumbersAreChecked.
		form.findViewById(R.id.cb_agree).performClick();
		form.findViewById(R.id.btn_regist).performClick();
		// Success is judged only by the front fragment turning into ImprovedDataFragment, and the
		// activity is returned still on that step.
		AppTest.waitFor(() -> front(account) instanceof ImprovedDataFragment);
		return account;
	}

	@Before
	public void freshUserDatabase() {
		// 每个测试的新用户都是同一个 ddhid，库名相同时 LiteOrmInstance 会沿用上一个测试打开的库
		LiteOrmInstance.reset();
	}

	@Test
	public void registerANewAccountAndLandOnProfileCompletion() throws Exception {
		register("13900000001", "abc123");
		// The store keeps the MD5 digest made by MD5Util rather than the typed password, so the
		// assertion compares digests.
		assertEquals(MD5Util.makeMD5("abc123"), Backend.get().store.find("users", "account", "13900000001").getString("pass"));
	}

	/** The sheet, dialog or popup in front: clicks the view showing text. */
	static void clickText(android.view.View root, String text) {
		// The text has to match exactly, and the walk does not stop at a match, so every view in
		// the tree showing that text is clicked.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
			root.performClick();
		} else if (root instanceof ViewGroup) {
			// Recurses depth-first into each child; views that are neither TextView nor ViewGroup
			// are skipped.
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				clickText(((ViewGroup) root).getChildAt(i), text);
			}
		}
	}

	/** Opens a picker row, turns its wheels to the given items and presses 确定. */
	static void pick(View form, int row, int[] wheels, int... items) {
		// The row click is expected to open a PopupWindow, and the helper reads the popup
		// Robolectric saw last, so it must run right after the click and for one picker at a time.
		form.findViewById(row).performClick();
		View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		// wheels and items are paired by index, and items needs at least as many entries as
		// wheels; an empty wheels array just saves whatever the popup already shows.
		for (int i = 0; i < wheels.length; i++) {
			((AbstractWheelView) pop.findViewById(wheels[i])).setCurrentItem(items[i]);
		}
		pop.findViewById(R.id.tv_save).performClick();
	}

	/** Avatar: the head opens the sheet, 拍照 takes a picture, the crop screen returns it. */
	static void takePhoto(Activity host, View head) throws Exception {
		// The camera permission is granted before the head is clicked, so the flow does not depend
		// on a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		head.performClick();
		clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "拍照");
		Intent camera = shadowOf(host).getNextStartedActivity();
		// Writes an 8x8 PNG into Constant.TMPFILE as the picture the camera would have taken,
		// before the camera result is delivered.
		try (FileOutputStream out = new FileOutputStream(Constant.TMPFILE)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The camera intent is answered with RESULT_OK and no data; the crop screen started in
		// reply is then answered with an empty Intent.
		shadowOf(host).receiveResult(camera, Activity.RESULT_OK, null);
		shadowOf(host).receiveResult(shadowOf(host).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
	}

	@Test
	public void completeTheProfileAndSeeItAgain() throws Exception {
		AccountActivity account = register("13900000002", "abc123");
		// 昵称：点昵称一行，另一页里输入并保存，回到资料页
		front(account).getView().findViewById(R.id.rl_nickname).performClick();
		AppTest.waitFor(() -> front(account) instanceof YourNicknameFragment);
		type(front(account).getView(), R.id.et_input, "王五");
		front(account).getView().findViewById(R.id.tv_done).performClick();
		AppTest.waitFor(() -> front(account) instanceof ImprovedDataFragment);
		View form = front(account).getView();
		assertEquals("王五", ((TextView) form.findViewById(R.id.tv_nickname_value)).getText().toString());
		// Sex wheel index 1 is saved as "0" in the user row asserted below, so the wheel index and
		// the stored value differ.
		pick(form, R.id.rl_sex, new int[] {R.id.wheelcity_country}, 1);
		// Wheel indexes are zero-based: year 95, month 5 and day 14 come out as 1995-06-15 below,
		// so year index 0 gives 1900.
		pick(form, R.id.rl_birthday, new int[] {R.id.year, R.id.month, R.id.day}, 95, 5, 14);
		// Wheel indexes 1, 0, 2 lead to countryId "20103" and to the label 天津市-天津市-南开区 asserted at
		// the end.
		pick(form, R.id.rl_area, new int[] {R.id.wheelcity_country, R.id.wheelcity_city, R.id.wheelcity_ccity}, 1, 0, 2);
		// 再打开一次地区，不转轮子就保存
		pick(form, R.id.rl_area, new int[0]);
		// 运动爱好：另一页里选两项，保存后回到资料页
		form.findViewById(R.id.rl_like).performClick();
		// Waits for the adapter as well as the fragment, because the interest list is filled from
		// a server reply and an earlier click would find no items.
		AppTest.waitFor(() -> front(account) instanceof SportInterestFragment
				&& ((ListView) front(account).getView().findViewById(R.id.lv_sprotinterest)).getAdapter() != null);
		ListView list = front(account).getView().findViewById(R.id.lv_sprotinterest);
		// Positions 0 and 1 are saved as interest "1,2", each one higher than its list position.
		list.performItemClick(null, 0, 0);
		list.performItemClick(null, 1, 0);
		front(account).getView().findViewById(R.id.action_more).performClick();
		AppTest.waitFor(() -> front(account) instanceof ImprovedDataFragment);
		// 服务器不收资料（账号不在了）：留在这一页，显示服务器的话
		JSONObject user = Backend.get().store.find("users", "account", "13900000002");
		String ddhid = user.getString("ddhid");
		user.put("ddhid", "gone");
		form.findViewById(R.id.btn_login).performClick();
		AppTest.waitFor(() -> ShadowToast.showedToast("用户不存在"));
		// After the toast, settle lets queued work run, so the null check shows that the failed
		// save started no activity and the page stays open.
		AppTest.settle();
		assertEquals(null, shadowOf(account).peekNextStartedActivity());
		// The real ddhid is put back before the second save so that the save can succeed.
		user.put("ddhid", ddhid);
		takePhoto(account, form.findViewById(R.id.riv_head));
		form.findViewById(R.id.btn_login).performClick();
		// A successful save shows up as a started activity, which is MainActivity.
		AppTest.waitFor(() -> shadowOf(account).peekNextStartedActivity() != null);

		assertEquals(MainActivity.class.getName(), shadowOf(account).getNextStartedActivity().getComponent().getClassName());
		assertEquals("王五", user.getString("nick_name"));
		assertEquals("0", user.getString("sex"));
		assertEquals("1995-06-15", user.getString("birthday"));
		assertEquals("20103", user.getString("countryId"));
		assertEquals("1,2", user.getString("interest"));
		// A photoUrl under the backend's baseUrl shows the avatar from takePhoto was uploaded.
		assertTrue(user.getString("photoUrl").startsWith(Backend.get().baseUrl()));

		// 再次打开完善资料页（主页“运动交友”的入口），显示保存的资料
		Intent again = new Intent(account, ImprovedDataActivity.class).putExtra("ddhid", user.getString("ddhid"))
				.putExtra("account", "13900000002").putExtra("whichFrom", 3);
		ImprovedDataActivity shown = Robolectric.buildActivity(ImprovedDataActivity.class, again).setup().get();
		// The sport grid's adapter being set marks the end of loading; the text fields are read
		// only after that.
		AppTest.waitFor(() -> ((GridView) shown.findViewById(R.id.gv_sport)).getAdapter() != null);
		assertEquals("王五", ((TextView) shown.findViewById(R.id.tv_nickname_value)).getText().toString());
		assertEquals("1995-06-15", ((TextView) shown.findViewById(R.id.tv_birthday_value)).getText().toString());
		assertEquals("天津市-天津市-南开区", ((TextView) shown.findViewById(R.id.tv_area_value)).getText().toString());
	}

	@Test
	public void newSmsUserCompletesTheProfileBeforeMeetingSportFriends() throws Exception {
		LoginShortcutActivity login = SignInTest.openLogin();
		SignInTest.signIn(login, SignInTest.requestSmsCode(login, "13900000003"));
		JSONObject user = Backend.get().store.find("users", "account", "13900000003");
		// Right after SMS sign-in the new account's stored isUsable is "0", which stands for an
		// unfinished profile here.
		assertEquals("0", PreferenceUtil.getIsUsable(login, "13900000003"));
		// 主页“运动交友”对资料不全的用户打开的页面
		Intent intent = new Intent(login, ImprovedDataActivity.class).putExtra("ddhid", user.getString("ddhid"))
				.putExtra("account", "13900000003").putExtra("whichFrom", 3);
		ImprovedDataActivity page = Robolectric.buildActivity(ImprovedDataActivity.class, intent).setup().get();
		// This page is an activity rather than a fragment, so its decor view serves as the form
		// root.
		View form = page.getWindow().getDecorView();
		AppTest.waitFor(() -> ((GridView) page.findViewById(R.id.gv_sport)).getAdapter() != null);
		// On this page the nickname is typed straight into tv_nickname_value, with no separate
		// nickname page.
		type(form, R.id.tv_nickname_value, "赵六");
		// The female row saves sex as "0", the same value wheel index 1 gave in
		// completeTheProfileAndSeeItAgain.
		page.findViewById(R.id.rl_female).performClick();
		// Indexes 100, 0, 0 give 2000-01-01, the same year offset as 95 giving 1995.
		pick(form, R.id.rl_birthday, new int[] {R.id.year, R.id.month, R.id.day}, 100, 0, 0);
		// Indexes 0, 0, 1 lead to countryId "10102" as asserted below.
		pick(form, R.id.rl_area, new int[] {R.id.wheelcity_country, R.id.wheelcity_city, R.id.wheelcity_ccity}, 0, 0, 1);
		((GridView) page.findViewById(R.id.gv_sport)).performItemClick(null, 5, 0);
		takePhoto(page, page.findViewById(R.id.rl_head));
		page.findViewById(R.id.btn_login).performClick();
		// Completion is awaited on both sides: the server's isUsable and the local preference must
		// both turn "1".
		AppTest.waitFor(() -> "1".equals(user.getString("isUsable")) && PreferenceUtil.getIsUsable(page, "13900000003").equals("1"));

		assertEquals("赵六", user.getString("nick_name"));
		assertEquals("0", user.getString("sex"));
		assertEquals("2000-01-01", user.getString("birthday"));
		assertEquals("10102", user.getString("countryId"));
		assertEquals("6", user.getString("interest"));
		assertTrue(user.getString("photoUrl").startsWith(Backend.get().baseUrl()));
	}

	@Test
	public void registeredNumbersPasswordsAndUnknownNumbersAreChecked() throws Exception {
		LoginShortcutActivity login = SignInTest.openLogin();
		login.findViewById(R.id.tv_oldlogin).performClick();
		AccountActivity account = Robolectric.buildActivity(AccountActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		View form = front(account).getView();
		type(form, R.id.et_telphone, "13800000001");
		form.findViewById(R.id.btn_send_code).performClick();
		// 13800000001 already has an account, so the code request is refused with this toast and
		// no code is sent.
		AppTest.waitFor(() -> ShadowToast.showedToast("该手机号已注册"));
		type(form, R.id.et_code, "123456");
		// Five characters, one below the six-character minimum.
		type(form, R.id.et_password, "abc12");
		type(form, R.id.et_password_confirm, "abc12");
		form.findViewById(R.id.btn_regist).performClick();
		// These checks run before any request, so the toast can be read at once without waiting.
		assertEquals("密码长度应为6-20位", ShadowToast.getTextOfLatestToast());
		// The confirmation is set first, so the two fields differ: abc124 against abc123.
		type(form, R.id.et_password_confirm, "abc123");
		type(form, R.id.et_password, "abc124");
		form.findViewById(R.id.btn_regist).performClick();
		assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_password, "abc123");
		// Every field is now valid, but cb_agree was never ticked.
		form.findViewById(R.id.btn_regist).performClick();
		assertEquals("请阅读并同意服务条款", ShadowToast.getTextOfLatestToast());

		login.findViewById(R.id.tv_forgetpwd).performClick();
		AppTest.settle();
		// The forgotten-password form is a fragment inside the sign-in activity's container2, not
		// a separate activity.
		View reset = login.getSupportFragmentManager().findFragmentById(R.id.container2).getView();
		type(reset, R.id.et_telphone, "13900000009");
		reset.findViewById(R.id.btn_send_code).performClick();
		AppTest.waitFor(() -> ShadowToast.showedToast("该手机号未注册"));
		// 网络不通时，发送验证码的按钮可以再按
		String sendCode = UrlDataUtil.sendCode4User_path;
		// Nothing answers at this address, so the request fails on the network.
		UrlDataUtil.sendCode4User_path = "http://127.0.0.1:1/login/sendCode4User.do";
		try {
			reset.findViewById(R.id.btn_send_code).performClick();
			// The button is disabled as soon as it is clicked and only becomes clickable again
			// after the failed request ends; the wait checks that it does.
			assertFalse(reset.findViewById(R.id.btn_send_code).isClickable());
			AppTest.waitFor(() -> reset.findViewById(R.id.btn_send_code).isClickable());
		} finally {
			UrlDataUtil.sendCode4User_path = sendCode;
		}
	}

	@Test
	public void resetAForgottenPasswordWithACode() throws Exception {
		LoginShortcutActivity login = SignInTest.openLogin();
		login.findViewById(R.id.tv_forgetpwd).performClick();
		AppTest.settle();
		Fragment f = login.getSupportFragmentManager().findFragmentById(R.id.container2);
		View form = f.getView();
		type(form, R.id.et_telphone, "13800000001");
		form.findViewById(R.id.btn_send_code).performClick();
		// The code is recorded asynchronously, so the test waits for it before typing.
		AppTest.waitFor(() -> LoginEndpoints.smsCode("13800000001") != null);
		type(form, R.id.et_code, LoginEndpoints.smsCode("13800000001"));
		type(form, R.id.et_password, "newpass1");
		// 网络不通时，确定按钮可以再按
		String updatePass = UrlDataUtil.updatePass_path;
		// The same unreachable address as above, this time for the update request.
		UrlDataUtil.updatePass_path = "http://127.0.0.1:1/login/updatePass.do";
		try {
			form.findViewById(R.id.btn_confirm).performClick();
			assertFalse(form.findViewById(R.id.btn_confirm).isClickable());
			AppTest.waitFor(() -> form.findViewById(R.id.btn_confirm).isClickable());
		} finally {
			UrlDataUtil.updatePass_path = updatePass;
		}
		// With the path restored, the second click reaches the server.
		form.findViewById(R.id.btn_confirm).performClick();
		AppTest.waitFor(() -> ShadowToast.showedToast("修改成功"));
		AppTest.settle();

		assertEquals(MD5Util.makeMD5("newpass1"), Backend.get().store.find("users", "account", "13800000001").getString("pass"));
		// After a successful reset container2 is empty again, so the reset fragment has been
		// removed.
		assertTrue(login.getSupportFragmentManager().findFragmentById(R.id.container2) == null);
	}
}
