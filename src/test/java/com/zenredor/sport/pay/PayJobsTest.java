/*
 * Walks each payment job through the app's own screens under Robolectric and checks every step
 * both on screen and in the backend store's rows. Each test signs in and gets its own order number
 * from the PayFlow helpers, then clicks from screen to screen, taking each newly started screen
 * with next(). PayEndpoints.setPaid marks an order paid partway through a test, so the same screen
 * or page can be checked before and after payment.
 */
package com.zenredor.sport.pay;

import static com.zenredor.sport.pay.PayFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zenredor.sport.R;
import com.zenredor.sport.StartProgram;
import com.zenredor.sport.SportApplication;
import com.zenredor.sport.activitynew.MyBankCardActivity;
import com.zenredor.sport.activitynew.OrderCommitCardActivity;
import com.zenredor.sport.activitynew.PayModeActivity;
import com.zenredor.sport.activitynew.PayWebViewActivity;
import com.zenredor.sport.activitynew.RongBaoEnterActivity;
import com.zenredor.sport.personalcenter.PersonalCenterActivity;
import com.zenredor.sport.testing.AppTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.Backend;
import backend.LoginEndpoints;
import backend.PayEndpoints;

/** The payment jobs, one test each. */
@RunWith(RobolectricTestRunner.class)
public class PayJobsTest {

	@Test
	public void payAVenueOrderStaysUnpaidUntilThePaymentIsMade() throws Exception {
		signIn(USER);
		// order(30.0) gives the number of a 30.0 order for the signed-in user; the pay screen and
		// every row lookup below use that number as uoi_number.
		String no = order(30.0);
		// The pay screen takes the order number and a float total as extras, and it shows the
		// total with one decimal and the currency sign after it, as "30.0¥".
		Activity pay = open(PayModeActivity.class, new Intent(RuntimeEnvironment.getApplication(), PayModeActivity.class)
				.putExtra("uoi_number", no).putExtra("totalMoney", 30.0f));
		assertEquals("30.0¥", text(pay, R.id.tv_totalmoney_ordercommit));
		ListView modes = pay.findViewById(R.id.lv_paylist_paymode);
		// Two modes are listed. The clicks below rely on their order: position 0 is the app-based
		// mode and position 1 is the web payment.
		assertEquals(2, modes.getAdapter().getCount());

		// 微信：本机没有微信
		modes.performItemClick(null, 0, 0);
		// Mode 0 needs its app installed on the device, and the Robolectric device has none, so
		// the commit ends in the toast.
		click(pay, R.id.tv_commit_venuelist);
		toast("您还没有安装微信，请安装微信后再试！");

		// 支付宝：网页支付，支付服务答复未支付
		modes.performItemClick(null, 1, 0);
		click(pay, R.id.tv_commit_venuelist);
		// Mode 1 must open the in-app web view, so the screen started by the commit has to be
		// PayWebViewActivity.
		Activity web = next(pay);
		assertEquals(PayWebViewActivity.class, web.getClass());
		// The URL the web view last loaded is fetched again with page(), so the payment status
		// page can be read as text.
		String url = shadowOf((WebView) web.findViewById(R.id.wv_loadurl_webview)).getLastLoadedUrl();
		assertTrue(page(url).contains("状态：未支付"));
		// Opening the web payment records pay type "2" on the order but leaves its state unpaid.
		assertEquals("unpaid", row("orders", "uoi_number", no).getString("state"));
		assertEquals("2", row("orders", "uoi_number", no).getString("uoi_pay_type"));

		// After the backend marks the order paid, the same URL reports paid, so the page shows the
		// order's current state.
		PayEndpoints.setPaid(no);
		assertTrue(page(url).contains("状态：已支付"));
		// Once the web view is closed, committing again on the pay screen is refused because the
		// order is already paid.
		web.finish();
		click(pay, R.id.tv_commit_venuelist);
		toast("该订单已支付");
	}

	@Test
	public void payWithTheMemberCard() throws Exception {
		signIn(USER);
		String no = order(30.0);
		// memberCardAnswer(no) is the member card service's answer for this order, and vipPay
		// opens the card payment screen from its data object.
		Activity vip = vipPay(memberCardAnswer(no).getJSONObject("data"));
		assertEquals("会员卡号：VIP20160001", text(vip, R.id.tv_cardnumber));
		assertEquals("手机号码：13800000001", text(vip, R.id.tv_telephone));
		click(vip, R.id.tv_codeobtain_ordercommit);
		// The SMS code exists on the backend only after the request has gone out, so the test
		// waits for it before typing it.
		AppTest.waitFor(() -> LoginEndpoints.smsCode(USER) != null);
		type(vip, R.id.et_telephoneinput_ordercommit, LoginEndpoints.smsCode(USER));
		click(vip, R.id.rl_submit);

		Activity done = next(vip);
		ListView lines = done.findViewById(R.id.vip_list);
		// The first line of the result list confirms the venue and the amount charged to the card.
		assertEquals("已经通过你在[ 和平羽毛球馆 ]的会员卡为您支付了30.0元", lines.getAdapter().getItem(0));
		assertEquals("paid", row("orders", "uoi_number", no).getString("state"));
		// The card starts at 100.0, as the balance check in the rules test shows, so 100.0 − 30.0
		// leaves 70.0.
		assertEquals(70.0, row("member_cards", "card_no", "VIP20160001").getDoubleValue("balance"), 0.001);
		click(done, R.id.finish);
		// Tapping finish leads to the order detail, which shows the venue and one code for the
		// order.
		Activity detail = next(done);
		assertEquals("和平羽毛球馆", text(detail, R.id.tv_venuename_orderdetail));
		assertEquals(1, ((ListView) detail.findViewById(R.id.mlv_code_orderdetail)).getAdapter().getCount());
	}

	@Test
	public void buyAMemberCard() throws Exception {
		signIn("13800000002");
		// Here the price is a string extra, unlike the float totals elsewhere. The venue name
		// arrives only after the product loads, hence the wait.
		Activity buy = open(OrderCommitCardActivity.class, new Intent(RuntimeEnvironment.getApplication(), OrderCommitCardActivity.class)
				.putExtra("price", "500").putExtra("venue_product_id", 102));
		AppTest.waitFor(() -> "和平羽毛球馆".equals(text(buy, R.id.tv_venuename_ordercommit)));
		// One add click takes the count from 1 to 2, so the total is 2 × 500 = 1000.0.
		click(buy, R.id.btn_add_ordercommit);
		assertEquals("1000.0¥", text(buy, R.id.tv_totalmoney_ordercommit));
		click(buy, R.id.tv_commit_venuelist);
		// Committing creates the order and hands its number to the pay screen as an extra, which
		// is how the test learns it.
		Activity pay = next(buy);
		assertEquals("1000.0¥", text(pay, R.id.tv_totalmoney_ordercommit));
		String no = pay.getIntent().getStringExtra("uoi_number");
		assertEquals(1000.0, row("orders", "uoi_number", no).getDoubleValue("uoi_total_price"), 0.001);

		// 支付宝网页支付未完成：订单待付款，还没有会员卡
		((ListView) pay.findViewById(R.id.lv_paylist_paymode)).performItemClick(null, 1, 0);
		click(pay, R.id.tv_commit_venuelist);
		assertEquals(PayWebViewActivity.class, next(pay).getClass());
		// While the web payment is open but unpaid, user 10002 has no member card yet.
		assertNull(row("member_cards", "user_id", "10002"));

		// A card appears only once the order is paid, and it holds the full 1000.0 as balance
		// along with the buyer's phone.
		PayEndpoints.setPaid(no);
		assertEquals(1000.0, row("member_cards", "user_id", "10002").getDoubleValue("balance"), 0.001);
		assertEquals("13800000002", row("member_cards", "user_id", "10002").getString("voi_mobile"));
	}

	@Test
	public void bindABankCardThroughTheCodeSteps() throws Exception {
		signIn(USER);
		String no = order(30.0);
		// 启动和前面的下单页留下的：用户、订单号、联系电话、标题、订单类型
		SportApplication app = SportApplication.getInstance();
		app.setUoi_number(no);
		app.setPhoneNum(USER);
		app.setTitle("星光体育馆");
		app.setOrder_type("1");

		Activity enter = open(RongBaoEnterActivity.class, new Intent(app, RongBaoEnterActivity.class).putExtra("totalMoney", 30.0f));
		// A number the app recognises leads to the savings card form, which names the bank and the
		// card type and shows the last four digits.
		type(enter, R.id.edit_tv, "6222021234567890");
		click(enter, R.id.next_button);
		Activity savings = next(enter);
		assertEquals("中国工商银行储蓄卡 尾号7890", text(savings, R.id.tv_cardinfo_creditcardbind));
		assertEquals("¥30.0", text(savings, R.id.tv_paymoney_creditcardbind));
		type(savings, R.id.et_name_creditcardbind, "王五");
		type(savings, R.id.et_idcard_creditcardbind, "110101199001011234");
		type(savings, R.id.et_telephone_creditcardbind, "13900000003");
		((CheckBox) savings.findViewById(R.id.cb_agreement)).setChecked(true);
		// The agreement box was ticked just before; without it the step is refused, as the credit
		// card case in the rules test shows.
		click(savings, R.id.btn_next_paymode);

		Activity code = next(savings);
		// The code screen masks the phone, keeping the first three and the last four digits.
		assertTrue(text(code, R.id.textView1).contains("139****0003"));
		// PayEndpoints.smsCode reads the code sent to that phone from the backend.
		type(code, R.id.et_code, PayEndpoints.smsCode("13900000003"));
		click(code, R.id.nextBut);

		// 卡已绑定；付款仍未完成
		toast("订单未支付");
		// The new card is member 10001's second bank card (index 1), after the one card ending
		// 1234 that the list test shows.
		assertEquals("7890", Backend.get().store.findAll("bank_cards", "member_id", "10001").get(1).getString("card_last"));
		// Binding does not pay: no screen follows and the order stays unpaid.
		assertNull(shadowOf(code).getNextStartedActivity());
		assertEquals("unpaid", row("orders", "uoi_number", no).getString("state"));
	}

	@Test
	public void listMyBankCardsFromThePersonalCentre() throws Exception {
		AppTest.signIn(USER);
		Activity main = StartProgram.start();
		click(main, R.id.btn_mine_homeactivity);
		// Idling the main looper for 500 ms lets delayed work from the tap run before the started
		// screen is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		Activity centre = next(main);
		assertEquals(PersonalCenterActivity.class, centre.getClass());
		click(centre, R.id.tv_mybankcard_personalcenter);
		Activity cards = next(centre);
		assertEquals(MyBankCardActivity.class, cards.getClass());
		ListView list = cards.findViewById(R.id.lv_mybankcard);
		// The adapter stays null until the card list has loaded.
		AppTest.waitFor(() -> list.getAdapter() != null);
		// Member 10001 starts with exactly one card, ending 1234.
		assertEquals(1, list.getAdapter().getCount());
		TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_bankname_mybankcard);
		assertEquals("中国工商银行储蓄卡 尾号1234", row.getText().toString());
	}
}
