/*
 * Drives the card purchase, pay-mode, member-card, bank-card binding and bank-card payment screens
 * under Robolectric, checking each rule against what the user sees and what the backend stored.
 * The helpers statically imported from PayFlow sign a user in, open an activity from an explicit
 * intent, click and type into views by id, return the next started activity and check the latest
 * toast. Orders live in the in-process Backend store. SMS codes are read back from LoginEndpoints
 * and PayEndpoints, so each code step first waits until a code has been recorded.
 */
package com.zenredor.sport.pay;

import static com.zenredor.sport.pay.PayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;

import com.zenredor.sport.R;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.MyBankCardActivity;
import com.zenredor.sport.activitynew.OrderCommitCardActivity;
import com.zenredor.sport.activitynew.PayModeActivity;
import com.zenredor.sport.activitynew.RongBaoCode1Activity;
import com.zenredor.sport.activitynew.RongBaoEnterActivity;
import com.zenredor.sport.activitynew.RongbaoPayOverActivity;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.Backend;
import backend.LoginEndpoints;
import backend.PayEndpoints;

/** The rules the payment jobs rest on, and their error paths. */
@RunWith(RobolectricTestRunner.class)
public class PayRulesTest {

	/**
	 * Builds an explicit intent from the application context; callers add the extras each screen
	 * reads, such as price, totalMoney or uoi_number.
	 */
	private static Intent intent(Class<?> cls) {
		return new Intent(SportApplication.getInstance(), cls);
	}

	@Test
	public void theCardCountSetsThePriceAndStaysAtLeastOne() {
		signIn(USER);
		Activity buy = open(OrderCommitCardActivity.class, intent(OrderCommitCardActivity.class).putExtra("price", "12.5"));
		// Two additions from one card make three cards at a unit price of 12.5, so the total is 3
		// × 12.5 = 37.5.
		click(buy, R.id.btn_add_ordercommit);
		click(buy, R.id.btn_add_ordercommit);
		assertEquals("37.5¥", text(buy, R.id.tv_totalmoney_ordercommit));
		// Three removals from three would reach zero, but the count stops at one, so the total
		// falls back to a single 12.5.
		for (int i = 0; i < 3; i++) {
			click(buy, R.id.btn_cut_ordercommit);
		}
		assertEquals("1", text(buy, R.id.tv_num_ordercommit));
		assertEquals("12.5¥", text(buy, R.id.tv_totalmoney_ordercommit));
	}

	@Test
	public void confirmingTheNumberDialogWithoutANewNumberKeepsTheAccount() throws Exception {
		signIn("13800000002");
		Activity buy = open(OrderCommitCardActivity.class, intent(OrderCommitCardActivity.class).putExtra("price", "500").putExtra("venue_product_id", 102));
		// Opens the phone-number dialog and confirms it untouched; the order must still move on to
		// the pay-mode screen.
		click(buy, R.id.rl_telephonechange_venuedeatil);
		click(buy, R.id.tv_confirm_ordercommit);
		click(buy, R.id.tv_commit_venuelist);
		assertEquals(PayModeActivity.class, next(buy).getClass());
	}

	@Test
	public void aPayModeMustBeChosenAndTheMemberCardMustBeHeld() throws Exception {
		signIn("13800000002");
		String no = order(30.0);
		// The order row's user_id is set to 10002 before the pay screen loads the order by its
		// number.
		Backend.get().store.find("orders", "uoi_number", no).put("user_id", "10002");
		Activity pay = open(PayModeActivity.class, intent(PayModeActivity.class).putExtra("uoi_number", no).putExtra("totalMoney", 30.0f));
		// Submitting with no pay mode selected must stop at a toast instead of starting a payment.
		click(pay, R.id.tv_commit_venuelist);
		toast("请选择一种支付方式");
		// The member-card query for this order returns the no-card message, so this account cannot
		// take the member-card path.
		assertEquals("您还没有该场馆的会员卡", memberCardAnswer(no).getString("msg"));
	}

	@Test
	public void theMemberCardBalanceMustCoverTheOrder() throws Exception {
		signIn(USER);
		// The order costs 150 while the card balance, checked below, is 100, so the member-card
		// payment must fail.
		String no = order(150.0);
		Activity vip = vipPay(memberCardAnswer(no).getJSONObject("data"));
		click(vip, R.id.tv_codeobtain_ordercommit);
		// The code is sent asynchronously, so the test waits until the login endpoint has recorded
		// one before typing it.
		AppTest.waitFor(() -> LoginEndpoints.smsCode(USER) != null);
		type(vip, R.id.et_telephoneinput_ordercommit, LoginEndpoints.smsCode(USER));
		click(vip, R.id.rl_submit);
		// App 对任何失败都提示验证码有误
		toast("输入验证码有误");
		// After the failure the order stays unpaid and the card keeps its full 100 balance, so
		// nothing was charged.
		assertEquals("unpaid", row("orders", "uoi_number", no).getString("state"));
		assertEquals(100.0, row("member_cards", "card_no", "VIP20160001").getDoubleValue("balance"), 0.001);
	}

	@Test
	public void aCardIsBoundOnlyWithAKnownBankAndTheRightCode() throws Exception {
		signIn(USER);
		SportApplication.getInstance().setUoi_number(order(30.0));
		Activity enter = open(RongBaoEnterActivity.class, intent(RongBaoEnterActivity.class).putExtra("totalMoney", 30.0f));
		// A number this short is refused first; the full number typed next is refused because its
		// bank is unsupported.
		type(enter, R.id.edit_tv, "62220212");
		click(enter, R.id.next_button);
		toast("请输入正确的银行卡号");
		type(enter, R.id.edit_tv, "6011000012345678");
		click(enter, R.id.next_button);
		toast("暂不支持该银行卡");

		// A supported number opens the credit-card form, which is titled with the bank and the
		// last four digits.
		type(enter, R.id.edit_tv, "6225751234567890");
		click(enter, R.id.next_button);
		Activity credit = next(enter);
		assertEquals("招商银行信用卡 尾号7890", text(credit, R.id.tv_icon_creditcardbind));
		type(credit, R.id.et_name_creditcardbind, "王五");
		type(credit, R.id.et_ccv2_creditcardbind, "123");
		type(credit, R.id.et_validity_creditcardbind, "2027 年 03 月");
		type(credit, R.id.et_idcard_creditcardbind, "110101199001011234");
		type(credit, R.id.et_telephone_creditcardbind, "13900000004");
		// This first submit is refused because the agreement box is still unchecked.
		click(credit, R.id.btn_next_paymode);
		toast("请同意安全协议");
		((CheckBox) credit.findViewById(R.id.box_pay)).setChecked(true);
		click(credit, R.id.btn_next_paymode);
		Activity code = next(credit);
		// Types whichever six digits differ from the code actually sent, so the code check is sure
		// to fail.
		type(code, R.id.et_code, "000000".equals(PayEndpoints.smsCode("13900000004")) ? "111111" : "000000");
		click(code, R.id.nextBut);
		toast("验证码错误");
		// The failed code binds nothing new, so member 10001 still holds exactly one card.
		assertEquals(1, Backend.get().store.findAll("bank_cards", "member_id", "10001").size());
	}

	@Test
	public void aBoundCardPaysOnlyWhenThePaymentIsMade() throws Exception {
		signIn(USER);
		String no = order(30.0);
		SportApplication.getInstance().setUoi_number(no);
		SportApplication.getInstance().setUoi_number_old(no);
		SportApplication.getInstance().setOrder_type("1");
		// Besides these extras, the screen reads the order number and order type from
		// SportApplication, which are set just above.
		Activity pay = open(RongBaoCode1Activity.class, intent(RongBaoCode1Activity.class).putExtra("totalMoney", 30.0f)
				.putExtra("phone", USER).putExtra("bank_name", "中国工商银行").putExtra("card_info", "中国工商银行储蓄卡 尾号1234")
				.putExtra("bind_id", "9001").putExtra("card_top", "622202").putExtra("card_last", "1234").putExtra("bank_card_type", "0"));
		((CheckBox) pay.findViewById(R.id.box_pay)).setChecked(true);
		click(pay, R.id.tv_codeobtain_sendcode);
		AppTest.waitFor(() -> PayEndpoints.smsCode(USER) != null);
		type(pay, R.id.et_code_sendcode, PayEndpoints.smsCode(USER));
		click(pay, R.id.next_btn);
		// A correct code is still refused while the backend records the order as unpaid.
		toast("订单未支付");

		// Once the order is marked paid, a new code and submit must reach the success screen
		// showing the 30.0 amount.
		PayEndpoints.setPaid(no);
		click(pay, R.id.tv_codeobtain_sendcode);
		AppTest.waitFor(() -> PayEndpoints.smsCode(USER) != null);
		type(pay, R.id.et_code_sendcode, PayEndpoints.smsCode(USER));
		click(pay, R.id.next_btn);
		Activity over = next(pay);
		assertEquals(RongbaoPayOverActivity.class, over.getClass());
		assertEquals("您已经成功支付30.0元", text(over, R.id.tv_paymoney));
	}

	@Test
	public void unbindingTheLastCardShowsTheEmptyList() {
		signIn(USER);
		Activity cards = open(MyBankCardActivity.class, intent(MyBankCardActivity.class));
		ListView list = cards.findViewById(R.id.lv_mybankcard);
		AppTest.waitFor(() -> list.getAdapter() != null);
		// The long-click listener is called directly for position 0, the only card, and then the
		// confirm dialog's positive button is pressed.
		list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Unbinding finishes asynchronously; the test waits until the empty-list layout becomes
		// visible.
		AppTest.waitFor(() -> cards.findViewById(R.id.rl_unbind_mybankcard).getVisibility() == View.VISIBLE);
		// The backend no longer holds any bank card for member 10001.
		assertNull(row("bank_cards", "member_id", "10001"));
	}
}
