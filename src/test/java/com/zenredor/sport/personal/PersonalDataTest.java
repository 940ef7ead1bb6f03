/*
 * Tests the personal data screen against the backend's users and user_photos rows. Text fields and
 * wheel-popup fields are saved and shown again when the screen reopens. Pictures go through
 * camera, crop and upload onto the photo wall, and sport interests come back from their own
 * screen. Each screen is read only after loaded() sees the photo grid's adapter. Screens that
 * return a result have their starting intent peeked before next() opens them, and that intent is
 * later passed to Screens.giveResult.
 */
package com.zenredor.sport.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alibaba.fastjson.JSONObject;
import com.zenredor.sport.R;
import com.zenredor.sport.personalcenter.BigImageActivity;
import com.zenredor.sport.personalcenter.CropImageActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.personalcenter.PersonalDataActivity;
import com.zenredor.sport.personalcenter.SportInterestActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.Constant;
import com.zenredor.sport.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import backend.Backend;

/** The personal data screen: its fields, the photo wall and the avatar, the sport interests. */
@RunWith(RobolectricTestRunner.class)
public class PersonalDataTest {

	/**
	 * Reads the row again on every call, so it always reflects the latest save.
	 */
	private static JSONObject user() {
		return Backend.get().store.find("users", "ddhid", "10001");
	}

	/** The personal data screen, once its profile has loaded. */
	private static PersonalDataActivity loaded(PersonalDataActivity data) {
		// The grid's adapter is set only once the profile arrives, so a null adapter means the
		// profile is still loading.
		final GridView head = (GridView) data.findViewById(R.id.gv_head);
		AppTest.waitFor(() -> head.getAdapter() != null);
		return data;
	}

	private static PersonalDataActivity openData() {
		return loaded(Screens.<PersonalDataActivity>open(PersonalDataActivity.class));
	}

	private static void type(PersonalDataActivity data, int id, String text) {
		EditText field = (EditText) data.findViewById(id);
		field.setText(text);
		// After setText the test fires the done action, which is what sends the field, then
		// settles so the save completes.
		field.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Screens.settle();
	}

	/** Opens a field's wheel popup, turns its wheel at wheelId to item and saves. */
	private static void pick(PersonalDataActivity data, int rowId, int wheelId, int item) {
		Screens.click(data, rowId);
		PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		android.view.View wheel = pop.getContentView().findViewById(wheelId);
		// The three popups use WheelView classes from separate packages, so the view is cast to
		// whichever one it is, and anything else is taken as the birthday wheel.
		if (wheel instanceof com.zenredor.sport.pop.sex.WheelView) {
			((com.zenredor.sport.pop.sex.WheelView) wheel).setCurrentItem(item);
		} else if (wheel instanceof com.zenredor.sport.pop.area.WheelView) {
			((com.zenredor.sport.pop.area.WheelView) wheel).setCurrentItem(item);
		} else {
			((com.zenredor.sport.pop.birthday.WheelView) wheel).setCurrentItem(item);
		}
		// tv_save applies the wheel's current item, so setCurrentItem must come first.
		pop.getContentView().findViewById(R.id.tv_save).performClick();
		Screens.settle();
	}

	@Test
	public void eachFieldIsSavedAndShownAgain() throws Exception {
		PersonalCenterActivity mine = Screens.mine();
		Screens.click(mine, R.id.ll_personaldata_personalcenter);
		PersonalDataActivity data = loaded(Screens.<PersonalDataActivity>next(mine));
		assertEquals("张三", Screens.text(data, R.id.tv_nickname_value));
		assertEquals("10001", Screens.text(data, R.id.tv_dongdonghao));

		type(data, R.id.tv_nickname_value, "跑者小张");
		type(data, R.id.et_sign_value, "每天一万步");
		// Sex item 1 is saved as "0" and shown as 女; area item 1 stores cityId 201; year item 100
		// gives the birth year the later checks expect.
		pick(data, R.id.rl_sex, R.id.wheelcity_country, 1);
		pick(data, R.id.rl_area, R.id.wheelcity_country, 1);
		pick(data, R.id.rl_age, R.id.year, 100);
		assertEquals("跑者小张", user().getString("nick_name"));
		assertEquals("每天一万步", user().getString("sign"));
		assertEquals("0", user().getString("sex"));
		assertEquals("201", user().getString("cityId"));

		data.finish();
		PersonalDataActivity again = openData();
		assertEquals("跑者小张", Screens.text(again, R.id.tv_nickname_value));
		assertEquals("每天一万步", Screens.text(again, R.id.et_sign_value));
		assertEquals("女", Screens.text(again, R.id.tv_sex_value));
		assertEquals("天津市-天津市-和平区", Screens.text(again, R.id.tv_area_value));
		assertTrue(user().getString("birthday").startsWith("2000-"));
		// Age is this year minus the birth year, or one less if the birthday has not yet come this
		// year, so either value is accepted.
		int age = Calendar.getInstance().get(Calendar.YEAR) - 2000;
		assertTrue(Screens.text(again, R.id.tv_age_value).matches(age + "|" + (age - 1)));
		// The nickname is also kept in preferences under the account's phone number.
		assertEquals("跑者小张", PreferenceUtil.getNickname(again, "13800000001"));
	}

	/** The user adds a picture to the photo wall: camera, crop, upload. */
	static void addPhoto(PersonalDataActivity data) throws Exception {
		GridView head = (GridView) data.findViewById(R.id.gv_head);
		// The last grid cell is the add button, so its position is count − 1.
		int add = head.getAdapter().getCount() - 1;
		head.performItemClick(null, add, add);
		Screens.clickText(ShadowDialog.getLatestDialog(), "拍照");
		Intent camera = shadowOf(data).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// 相机把照片写到 app 给的位置
		File picture = new File(Constant.TMPFILE);
		picture.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(picture);
		Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		shadowOf(data).receiveResult(camera, Activity.RESULT_OK, null);
		Screens.settle();
		// The crop screen's intent is peeked, not taken, so next() can still open it and
		// giveResult can answer it.
		Intent toCrop = shadowOf(data).peekNextStartedActivity();
		CropImageActivity crop = Screens.next(data);
		crop.findViewById(R.id.save).performClick();
		// Saving uploads the crop, and the crop screen finishes only after that.
		AppTest.waitFor(crop::isFinishing);
		Screens.giveResult(data, toCrop, crop);
	}

	@Test
	public void anAvatarIsSetFromACroppedPicture() throws Exception {
		Screens.dashboard();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		PersonalDataActivity data = openData();
		addPhoto(data);
		JSONObject photo = Backend.get().store.find("user_photos", "ddhid", "10001");
		// The first photo becomes the avatar: isHeadPic is "1" and its small URL becomes the
		// user's photoUrl.
		assertEquals("1", photo.getString("isHeadPic"));
		assertEquals(photo.getString("small_url"), user().getString("photoUrl"));
		Bitmap stored = BitmapFactory.decodeByteArray(photo.getBytes("bytes"), 0, photo.getBytes("bytes").length);
		assertEquals(stored.getWidth(), stored.getHeight());
		GridView head = (GridView) data.findViewById(R.id.gv_head);
		// The stored image is square after cropping, and the grid holds the photo plus the add
		// cell, hence 2.
		assertEquals(2, head.getAdapter().getCount());
	}

	@Test
	public void aPhotoIsAddedMadeTheAvatarAndRemoved() throws Exception {
		Screens.dashboard();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		PersonalDataActivity data = openData();
		addPhoto(data);
		addPhoto(data);
		GridView head = (GridView) data.findViewById(R.id.gv_head);
		// Two photos plus the add cell make 3.
		assertEquals(3, head.getAdapter().getCount());
		String second = Backend.get().store.findAll("user_photos", "ddhid", "10001").get(1).getString("small_url");

		// Position 1 is the second photo, which the big image screen shows as 2 of 2.
		head.performItemClick(null, 1, 1);
		Intent toBig = shadowOf(data).peekNextStartedActivity();
		BigImageActivity big = Screens.next(data);
		assertEquals("2/2", Screens.text(big, R.id.tv_page));
		// Setting it as the avatar updates both the user row and the cached photo URL once the
		// result is handed back.
		Screens.click(big, R.id.tv_setting);
		Screens.giveResult(data, toBig, big);
		assertEquals(second, user().getString("photoUrl"));
		assertEquals(second, PreferenceUtil.getPhotoUrl(data, "13800000001"));

		// Photo 0 is deleted after the confirm dialog, and going back returns the result to the
		// data screen.
		head.performItemClick(null, 0, 0);
		toBig = shadowOf(data).peekNextStartedActivity();
		big = Screens.next(data);
		Screens.click(big, R.id.tv_delete);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		Screens.click(big, R.id.action_back);
		Screens.giveResult(data, toBig, big);
		// One photo row is left, and the grid shows it plus the add cell.
		assertEquals(1, Backend.get().store.findAll("user_photos", "ddhid", "10001").size());
		assertEquals(2, head.getAdapter().getCount());
	}

	/**
	 * Collects the adapter's items in order so the grid can be compared with a plain list.
	 */
	private static List<Object> items(GridView grid) {
		List<Object> out = new ArrayList<Object>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			out.add(grid.getAdapter().getItem(i));
		}
		return out;
	}

	@Test
	public void chosenSportInterestsAreSavedAndShown() throws Exception {
		Screens.dashboard();
		PersonalDataActivity data = openData();
		GridView sports = (GridView) data.findViewById(R.id.gv_mysport);
		// The user starts with these two interests shown.
		assertEquals(Arrays.asList("跑步", "篮球"), items(sports));
		Screens.click(data, R.id.rl_mysport);
		Intent toInterests = shadowOf(data).peekNextStartedActivity();
		SportInterestActivity interests = Screens.next(data);
		ListView list = (ListView) interests.findViewById(R.id.lv_sprotinterest);
		// Picking positions 2 and 4 replaces the earlier choice, and the result reaches the grid
		// only through giveResult.
		list.performItemClick(null, 2, 2);
		list.performItemClick(null, 4, 4);
		Screens.click(interests, R.id.action_more);
		assertTrue(interests.isFinishing());
		Screens.giveResult(data, toInterests, interests);
		assertEquals(Arrays.asList("足球", "乒乓球"), items(sports));
		// The saved ids are each position plus one: 2 and 4 become "3,5".
		assertEquals("3,5", user().getString("interest"));
		data.finish();
		// A reopened screen reads the interests back from the store.
		assertEquals(Arrays.asList("足球", "乒乓球"), items((GridView) openData().findViewById(R.id.gv_mysport)));
	}
}
