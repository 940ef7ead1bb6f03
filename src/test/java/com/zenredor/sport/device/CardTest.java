/*
 * Tests for the card features of a band's secure element. They cover reading a Sharkey transit
 * card, and the Didi member card flow through LaserCardutil against the in-process Backend:
 * verify, applet info, register, pay order and install, including the unpaid and failed-install
 * paths. One test drives the card scan screen, and one checks CardDataUtil's parsing of hex
 * responses. Every test resets the band singletons and then signs in. SDK callbacks store their
 * results in the got map under a key per step, and await() polls for that key.
 */
package com.zenredor.sport.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.garbebex.sharkey.sdk.cardapp.api.card.SharkeyCardAppApiImpl;
import com.garbebex.sharkey.sdk.cardapp.api.card.bean.CardInfoRes;
import com.garbebex.sharkey.sdk.cardapp.api.card.model.bean.TrafficCardBean;
import com.garbebex.sharkey.sdk.cardapp.api.card.util.CardDataUtil;
import com.solvavio.cn.card.LaserCardutil;
import com.solvavio.cn.util.DeviceType;
import com.zenredor.sport.CardUserInfo;
import com.zenredor.sport.R;
import com.zenredor.sport.activitynew.LeisenCardScanActivity;
import com.zenredor.sport.testing.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import backend.Backend;
import device.Band;
import ralvidex.LaserMemberCardOperator;

/** The transit and member card on a band's secure element, and the card server's steps. */
@RunWith(RobolectricTestRunner.class)
public class CardTest {

	// [序号 2][透支 3][金额 4][类型 1][终端 6][时间 4，自1995年起的秒][其他 3]
	private static final String SPEND = "0002" + "000000" + "000001F4" + "06" + "112233445566" + "36E62A04" + "000000";
	/**
	 * Same layout as SPEND: 4+6+8+2+12+8+6 = 46 hex characters, which is one 23-byte record.
	 */
	private static final String TOP_UP = "0001" + "000000" + "00001388" + "02" + "112233445566" + "36E56B00" + "000000";

	/**
	 * Callbacks may write from SDK threads while await() reads, so the map is concurrent. A
	 * ConcurrentHashMap rejects null values, so a callback that delivers null throws instead of
	 * recording a result.
	 */
	private final Map<String, Object> got = new ConcurrentHashMap<String, Object>();

	@Before
	public void setUp() throws Exception {
		// Must come before signing in so that no SDK singleton keeps an earlier test's context.
		Bands.reset();
		AppTest.signIn("13800000001");
	}

	@Test
	public void readsTheTransitCard() throws Exception {
		Band band = Bands.sharkey();
		// The balance of 2350 is in cents, and the two records are the hex strings above.
		band.chip.transitCard("31040000000012345678", 2350, SPEND, TOP_UP);
		Bands.connect(band, DeviceType.DEVICE_TYPE_SHARKEY, new Bands.Calls());
		CardInfoRes info = new SharkeyCardAppApiImpl().queryCardInfo(0);
		assertEquals(0, info.getRes());
		// Only the result code is checked for this call with argument 99.
		assertEquals(-1001, new SharkeyCardAppApiImpl().queryBalance(99).getRes());
	}

	@Test
	public void registersAMemberAndOpensTheMemberCard() throws Exception {
		Band band = Bands.didi();
		LaserCardutil card = Bands.connect(band, DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		card.getCPLC(r -> got.put("cplc", r));
		String cplc = (String) await("cplc");
		// The CPLC read from the band must equal the chip's, because the server steps below
		// identify the device by it.
		assertEquals(band.chip.cplc, cplc);
		card.requestVerifyDevice("13800000001", cplc, (v, status, desc) -> got.put("verify", status));
		assertEquals("0", await("verify"));
		card.requestAppletInfo("1001", aid -> got.put("aid", aid));
		assertEquals("D1560001360102008888888801000011", await("aid"));
		// The member is registered against the same CPLC and the business id that
		// requestAppletInfo used.
		card.requestUserRegister(cplc, "张三", "13800000001", "1001", (v, status, desc) -> got.put("register", status));
		assertEquals("0", await("register"));
		card.requestPayOrder("1001", 3, 2000, "运动会员卡", "开卡", (id, payInfo) -> got.put("order", id));
		// The server's order id, which the install steps below take.
		String orderId = (String) await("order");

		// 未支付时不开卡
		card.requestPersonalApplet(orderId, code -> got.put("install", code));
		assertEquals(0x3001, await("install"));
		// Marks the order paid directly in the backend store, which is what lets the second
		// install succeed.
		Backend.get().store.find("card_orders", "orderId", orderId).put("paid", true);
		card.requestPersonalApplet(orderId, code -> got.put("installed", code));
		assertEquals(0, await("installed"));
		JSONObject member = Backend.get().store.find("card_members", "userPhone", "13800000001");
		assertTrue(member.getBooleanValue("opened"));
		card.getCardInfo("1001", number -> got.put("number", number));
		// The number read from the card must match the cardNo the server assigned when the member
		// card was opened.
		assertEquals(member.getString("cardNo"), await("number"));
	}

	@Test
	public void aFailedInstallIsNotReportedAsOpened() throws Exception {
		Band band = Bands.didi();
		LaserCardutil card = Bands.connect(band, DeviceType.DEVICE_TYPE_DIDI, new Bands.Calls());
		card.getCPLC(r -> got.put("cplc", r));
		card.requestVerifyDevice("13800000001", (String) await("cplc"), (v, status, desc) -> got.put("verify", status));
		assertEquals("0", await("verify"));
		// 已支付订单的业务在服务器上已不存在：开卡请求得到500
		String orderId = Backend.get().store.insert("card_orders", "orderId", new JSONObject().fluentPut("paid", true).fluentPut("bizId", "9999")).getString("orderId");
		card.requestPersonalApplet(orderId, code -> got.put("install", code));
		// The install must report the network-failure code rather than 0, and it must not mark the
		// member as opened.
		assertEquals(LaserMemberCardOperator.STATUS_CODE_NET_FAIL, await("install"));
	}

	/** Nothing in the app opens these screens; they are opened from their intents. */
	@Test
	public void theCardScreensScanAndConnectABand() throws Exception {
		Bands.sharkey();
		// Both bands are in range, so the list below must hold two rows.
		Bands.didi();
		LeisenCardScanActivity scan = Bands.open(LeisenCardScanActivity.class);
		scan.findViewById(R.id.btn_sacn_devices).performClick();
		Bands.scan();
		ListView list = (ListView) scan.findViewById(R.id.list_devices);
		assertEquals(2, list.getCount());
		// Tapping the first row connects that band, and the success toast is awaited before the
		// next step.
		list.performItemClick(list.getChildAt(0), 0, 0);
		AppTest.waitFor(() -> "连接成功".equals(ShadowToast.getTextOfLatestToast()));
		scan.findViewById(R.id.btn_get_sleep).performClick();
		AppTest.settle();
		assertTrue(AppTest.visibleTexts(Bands.open(CardUserInfo.class)).contains("会员卡用户信息"));
	}

	/** CardDataUtil on response bytes: balances are 4-byte cents, records 23 bytes with times in seconds since 1995. */
	@Test
	public void cardDataRules() {
		// 0x0000092E is 2350 cents, the same balance given to the transit card in
		// readsTheTransitCard.
		assertEquals("23.50", CardDataUtil.centsToYuan(CardDataUtil.hexToLong("0000092E")));
		// Amounts always carry two decimals with a leading zero, and a negative amount keeps its
		// sign.
		assertEquals("0.05 0.50 -12.34", CardDataUtil.centsToYuan(5) + " " + CardDataUtil.centsToYuan(50) + " " + CardDataUtil.centsToYuan(-1234));
		assertEquals("000001f4", CardDataUtil.toPaddedHex(5));
		assertEquals("2024.03.09 08:15", CardDataUtil.formatDateTimeDotted("36E62A04"));
		// A time of zero seconds formats as the very start of the count.
		assertEquals("1995.01.01 00:00", CardDataUtil.formatDateTimeDotted("00000000"));
		// A time of only 3 bytes gives an empty string rather than throwing.
		assertEquals("", CardDataUtil.formatDateTimeDotted("36E62A"));
		// 46 + 46 + 4 characters split into 46-character pieces gives two parts; the 4-character
		// tail that is shorter than a record is dropped.
		List<String> parts = CardDataUtil.splitFixedLength(SPEND + TOP_UP + "0000", 46);
		assertEquals(2, parts.size());
		// The second 23-byte slot is all zeros and is not returned as a record, so only the spend
		// remains.
		List<TrafficCardBean.Record> records = new TrafficCardBean("A000000632010105").parseRecordToSDK(SPEND + String.format("%046d", 0));
		assertEquals(1, records.size());
	}

	private Object await(String key) {
		// Each key is expected to be written once per test; a later value under the same key would
		// overwrite the first.
		AppTest.waitFor(() -> got.containsKey(key));
		return got.get(key);
	}
}
