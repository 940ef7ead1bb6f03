/*
 * Checks the mine screen reached from the dashboard: the screen each entry starts, the chosen font
 * size carrying over to screens opened later, and signing out back to the entry screen. Entries
 * are checked through the intent each click starts, without opening those screens, so the whole
 * loop runs on one mine screen. Sign-out also needs the mine screen's result handed back to the
 * dashboard, which is why its opening intent is kept.
 */
package com.zenredor.sport.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.activitynew.MyBankCardActivity;
import com.zenredor.sport.activitynew.MyCollectionActivity;
import com.zenredor.sport.activitynew.MyOrderReadActivity;
import com.zenredor.sport.activitynew.SignedActivity;
import com.zenredor.sport.personalcenter.AboutUsActivity;
import com.zenredor.sport.personalcenter.GiveFeedbackActivity;
import com.zenredor.sport.personalcenter.ModifyPasswordActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.personalcenter.PersonalDataActivity;
import com.zenredor.sport.home.FirstWebViewActivity;
import com.zenredor.sport.shouhuan.ConnectShouHuanActivity;
import com.zenredor.sport.testing.AppTest;
import com.zenredor.sport.util.PreferenceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;

/** The dashboard's "mine" screen: its entries, the font size and signing out. */
@RunWith(RobolectricTestRunner.class)
public class MineScreenTest {

	@Test
	public void mineOpensFromTheDashboardAndEachEntryOpensItsScreen() throws Exception {
		PersonalCenterActivity mine = Screens.mine();
		// The mine screen shows the signed-in user's nickname.
		assertTrue(AppTest.visibleTexts(mine).contains("张三"));
		// 首页打开时记下的使用记录
		assertEquals("10001", Backend.get().store.table("business_logs").get(0).getString("userId"));
		// ids and screens are parallel arrays, where entry i must start screen i, so the two must
		// be edited together.
		int[] ids = {R.id.ll_personaldata_personalcenter, R.id.tv_myorder_personalcenter,
				R.id.tv_mycollection_personalcenter, R.id.tv_mybankcard_personalcenter,
				R.id.tv_signed_personalcenter, R.id.tv_shouhuan_personalcenter,
				R.id.tv_modifypassword_personalcenter, R.id.tv_feedback_personalcenter,
				R.id.tv_aboutus_personalcenter};
		Class<?>[] screens = {PersonalDataActivity.class, MyOrderReadActivity.class,
				MyCollectionActivity.class, MyBankCardActivity.class, SignedActivity.class,
				ConnectShouHuanActivity.class, ModifyPasswordActivity.class,
				GiveFeedbackActivity.class, AboutUsActivity.class};
		for (int i = 0; i < ids.length; i++) {
			mine.findViewById(ids[i]).performClick();
			// getNextStartedActivity removes the intent it returns, so each click is checked
			// against its own intent.
			Intent started = shadowOf(mine).getNextStartedActivity();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
		}
		// With no update available, the about screen shows "无".
		AboutUsActivity about = Screens.open(AboutUsActivity.class);
		assertEquals("无", Screens.text(about, R.id.tv_update));
	}

	@Test
	public void chosenFontSizeIsUsedByTheScreens() throws Exception {
		PersonalCenterActivity mine = Screens.mine();
		Screens.click(mine, R.id.ll_fontsize_personalcenter);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// Item 2 of the size dialog is the largest size, which is saved as scale 1.3 and labelled
		// "超大".
		dialog.getListView().performItemClick(null, 2, 2);
		Screens.settle();
		assertEquals(1.3f, PreferenceUtil.getCurrentFontSize(mine), 0f);
		// A screen opened afterwards has 1.3 as its configuration font scale, so the size reaches
		// new screens as well as the preference.
		ModifyPasswordActivity next = Screens.open(ModifyPasswordActivity.class);
		assertEquals(1.3f, next.getResources().getConfiguration().fontScale, 0f);
		assertEquals("超大", Screens.text(Screens.open(PersonalCenterActivity.class), R.id.tv_fontsize_personalcenter));
	}

	@Test
	public void signingOutLandsOnTheEntryScreen() throws Exception {
		Activity main = Screens.dashboard();
		// tapMine returns the intent that opened the mine screen, which is needed later to hand
		// its result back to the dashboard.
		Intent toMine = Screens.tapMine(main);
		PersonalCenterActivity mine = Screens.next(main);
		Screens.click(mine, R.id.btn_logout_personalcenter);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.settle();
		// Confirming sign-out clears the stored account, finishes the mine screen and opens the
		// entry screen.
		assertEquals("", PreferenceUtil.getCurrentAccount(mine));
		assertTrue(mine.isFinishing());
		assertEquals(FirstWebViewActivity.class, Screens.next(mine).getClass());
		// Once the mine screen's result reaches the dashboard, the dashboard finishes too.
		Screens.giveResult(main, toMine, mine);
		assertTrue(main.isFinishing());
		// A fresh launch with no account starts at the entry screen.
		assertEquals(FirstWebViewActivity.class, StartProgram.start().getClass());
	}
}
