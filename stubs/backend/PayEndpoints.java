/* Stand-in backend (see Backend.java): endpoints of payment and the member card (answers unpaid unless a test sets paid). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;
import java.util.Random;

/**
 * 支付：订单的支付方式（支付宝网页、会员卡）、微信预付单、融宝快捷支付与绑卡。
 * 第三方支付不重建：支付宝、微信、融宝都答“未支付”，只有测试调用 setPaid 才把订单记为已付。
 * 会员卡是场馆自己的储值卡（member_cards：card_no、user_id、venue_venue_id、voi_mobile、balance），余额够时扣款并记为已付。
 * 订单在 "orders" 表（场馆区建立，见 VenueEndpoints）：state 为 "unpaid" 时待付款，付款后为 "paid"。
 * 绑定的银行卡在 bank_cards，卡号前六位对应的银行在 card_bins，融宝发出的短信验证码在 rbpay_sms。
 */
public class PayEndpoints {

	private static final Random random = new Random();

	static void register(final Backend b) {
		final Store s = b.store;
		// 选定支付方式：2 支付宝给出支付页地址，0 会员卡给出卡号和接收验证码的手机
		b.route("/pay/updatePayType.do", req -> {
			JSONObject order = s.find("orders", "uoi_number", req.get("uoi_number"));
			if (order == null) {
				return Backend.fail("1", "订单不存在");
			}
			if (paid(order)) {
				return Backend.fail("1", "该订单已支付");
			}
			int payType = req.getInt("uoi_pay_type", -1);
			JSONObject data = new JSONObject();
			if (payType == 2) {
				data.put("payurl", b.baseUrl() + "/pay/alipayPage.do?uoi_number=" + order.getString("uoi_number"));
			} else if (payType == 0) {
				JSONObject card = memberCard(s, order);
				if (card == null) {
					return Backend.fail("1", "您还没有该场馆的会员卡");
				}
				data.put("card_no", card.getString("card_no"));
				data.put("uoi_total_price", order.getDoubleValue("uoi_total_price"));
				data.put("uoi_number", order.getString("uoi_number"));
				data.put("voi_mobile", card.getString("voi_mobile"));
			} else {
				return Backend.fail("2", "参数有误");
			}
			order.put("uoi_pay_type", String.valueOf(payType));
			return Backend.ok(data);
		});
		// 支付宝网页支付的页面：只显示订单和它的支付状态
		b.route("/pay/alipayPage.do", req -> {
			JSONObject order = s.find("orders", "uoi_number", req.get("uoi_number"));
			if (order == null) {
				return "<html><body><p>订单不存在</p></body></html>";
			}
			return "<html><head><meta charset=\"utf-8\"><title>支付宝支付</title></head><body>"
					+ "<p>订单号：" + order.getString("uoi_number") + "</p>"
					+ "<p>金额：¥" + order.getDoubleValue("uoi_total_price") + "</p>"
					+ "<p>状态：" + (paid(order) ? "已支付" : "未支付") + "</p>"
					+ "<a href=\"javascript:window.order.goorder()\">查看订单</a></body></html>";
		});
		// 会员卡支付：验证码是发到卡上手机的短信验证码，余额足够才扣款
		b.route("/pay/cardPay.do", req -> {
			JSONObject order = s.find("orders", "uoi_number", req.b64("uoi_number"));
			String mobile = req.b64("uvc_account");
			String code = LoginEndpoints.smsCode(mobile);
			if (order == null || code == null || !code.equals(req.b64("uvc_vcode"))) {
				return Backend.fail("1002", "验证码错误");
			}
			JSONObject card = memberCard(s, order);
			if (card == null || !mobile.equals(card.getString("voi_mobile"))) {
				return Backend.fail("1", "您还没有该场馆的会员卡");
			}
			if (paid(order)) {
				return Backend.fail("1", "该订单已支付");
			}
			double price = order.getDoubleValue("uoi_total_price");
			double balance = card.getDoubleValue("balance");
			if (balance < price) {
				return Backend.fail("1003", "会员卡余额不足");
			}
			card.put("balance", Math.round((balance - price) * 100) / 100.0);
			order.put("state", "paid");
			order.put("uoi_pay_type", "0");
			return Backend.ok(orderDone(s, order));
		});
		// 微信预付单：微信不重建，这里只给出预付单号；支付结果永远是未支付
		b.route("/rbpay/wxpay_order", req -> {
			JSONObject order = s.find("orders", "uoi_number", req.get("order_no"));
			if (order == null) {
				return Backend.fail("1", "订单不存在");
			}
			JSONObject data = new JSONObject();
			data.put("prepay_id", "wx" + s.newId());
			data.put("nonce_str", digits(16));
			data.put("package", "Sign=WXPay");
			return Backend.ok(data);
		});
		// 融宝：按卡号前六位查银行
		b.route("/rbpay/findCardInfos.do", req -> {
			String cardNo = req.get("card_no", "");
			JSONObject bin = cardNo.length() < 6 ? null : s.find("card_bins", "card_top", cardNo.substring(0, 6));
			if (bin == null) {
				return Backend.fail("1", "暂不支持该银行卡");
			}
			JSONObject data = new JSONObject();
			data.put("order_no", req.get("order_no"));
			data.put("card_no", cardNo);
			data.put("bank_card_type", bin.getString("bank_card_type"));
			data.put("bank_name", bin.getString("bank_name"));
			data.put("card_info", cardInfo(bin, cardNo.substring(cardNo.length() - 4)));
			return Backend.ok(data);
		});
		// 首次用卡（借记卡/信用卡）：登记卡和持卡人，给预留手机发验证码
		Backend.Handler newCard = req -> {
			String cardNo = req.get("card_no", "");
			JSONObject bin = cardNo.length() < 6 ? null : s.find("card_bins", "card_top", cardNo.substring(0, 6));
			if (bin == null) {
				return Backend.fail("1", "暂不支持该银行卡");
			}
			JSONObject card = new JSONObject();
			card.put("member_id", req.get("member_id"));
			card.put("card_top", cardNo.substring(0, 6));
			card.put("card_last", cardNo.substring(cardNo.length() - 4));
			card.put("phone", req.get("phone"));
			card.put("owner", req.b64("owner"));
			card.put("cert_no", req.get("cert_no"));
			card.put("bank_card_type", bin.getString("bank_card_type"));
			card.put("bank_name", bin.getString("bank_name"));
			card.put("card_info", cardInfo(bin, card.getString("card_last")));
			sendSms(s, req.get("order_no"), card);
			JSONObject data = new JSONObject();
			data.put("bank_name", card.getString("bank_name"));
			data.put("bank_card_type", card.getString("bank_card_type"));
			return Backend.ok(data);
		};
		b.route("/rbpay/pay_debit.do", newCard);
		b.route("/rbpay/pay_credit.do", newCard);
		// 用已绑的卡：给卡的预留手机发验证码
		b.route("/rbpay/pay_bindCard.do", req -> {
			JSONObject card = s.find("bank_cards", "bind_id", req.get("bind_id"));
			if (card == null || !card.getString("member_id").equals(req.get("member_id"))) {
				return Backend.fail("1", "银行卡未绑定");
			}
			sendSms(s, req.get("order_no"), card);
			return Backend.ok(null);
		});
		// 重发验证码
		b.route("/rbpay/findSMS.do", req -> {
			JSONObject sms = s.find("rbpay_sms", "order_no", req.get("order_no"));
			if (sms == null) {
				return Backend.fail("1", "请先提交银行卡信息");
			}
			sms.put("code", digits(6));
			return Backend.ok(null);
		});
		// 提交验证码：验证码对了新卡即绑定；付款结果看订单是否已付（融宝不重建，默认答复未支付）
		b.route("/rbpay/pay_submit.do", req -> {
			JSONObject sms = s.find("rbpay_sms", "order_no", req.get("order_no"));
			if (sms == null || !sms.getString("code").equals(req.get("check_code"))) {
				return Backend.fail("1", "验证码错误");
			}
			s.remove("rbpay_sms", "order_no", req.get("order_no"));
			JSONObject card = sms.getJSONObject("card");
			if (card.get("bind_id") == null) {
				card.put("bind_id", String.valueOf(s.newId()));
				s.insert("bank_cards", null, card);
			}
			JSONObject order = s.find("orders", "uoi_number", req.get("order_no"));
			if (order == null || !paid(order)) {
				return Backend.fail("2", "订单未支付");
			}
			JSONObject data = new JSONObject();
			data.put("total_fee", String.valueOf(order.getDoubleValue("uoi_total_price")));
			return Backend.ok(data);
		});
		Backend.Handler cards = req -> {
			List<JSONObject> list = s.findAll("bank_cards", "member_id", req.get("member_id"));
			JSONArray arr = new JSONArray();
			for (JSONObject card : list) {
				JSONObject c = new JSONObject();
				for (String k : new String[] {"bind_id", "card_top", "card_last", "phone", "bank_card_type", "bank_name", "card_info"}) {
					c.put(k, card.getString(k));
				}
				arr.add(c);
			}
			JSONObject data = new JSONObject();
			data.put("bind_card_list", arr);
			return arr.isEmpty() && req.path.contains("myCardInfos") ? Backend.fail("3", "没有绑定的银行卡") : Backend.ok(data);
		};
		b.route("/rbpay/findAllBindCardInfos.do", cards);
		b.route("/rbpay/myCardInfos.do", cards);
		b.route("/rbpay/cancel_bindCard.do", req -> {
			JSONObject card = s.find("bank_cards", "bind_id", req.get("bind_id"));
			if (card == null || !card.getString("member_id").equals(req.get("member_id"))) {
				return Backend.fail("1", "银行卡未绑定");
			}
			s.remove("bank_cards", "bind_id", req.get("bind_id"));
			return Backend.ok(null);
		});
	}

	/**
	 * 测试专用：第三方支付答复“已支付”时的结果。订单记为已付（待消费）；会员卡订单给用户在该场馆的会员卡充入订单金额。
	 * App 和本 stand-in 都不调用它。
	 */
	public static void setPaid(String uoi_number) {
		Store s = Backend.get().store;
		JSONObject order = s.find("orders", "uoi_number", uoi_number);
		order.put("state", "paid");
		if (order.getIntValue("venue_product_type") == 2) {
			JSONObject card = memberCard(s, order);
			if (card == null) {
				card = new JSONObject();
				card.put("card_no", "VIP" + s.newId());
				card.put("user_id", order.getString("user_id"));
				card.put("venue_venue_id", order.getString("venue_venue_id"));
				card.put("voi_mobile", order.getString("account"));
				card.put("balance", 0);
				s.insert("member_cards", null, card);
			}
			card.put("balance", card.getDoubleValue("balance") + order.getDoubleValue("uoi_total_price"));
		}
	}

	/** The SMS code last sent by the Reapal stand-in to a phone, as the user reads it from the message. */
	public static String smsCode(String phone) {
		for (JSONObject sms : Backend.get().store.table("rbpay_sms")) {
			if (phone.equals(sms.getJSONObject("card").getString("phone"))) {
				return sms.getString("code");
			}
		}
		return null;
	}

	private static boolean paid(JSONObject order) {
		return !"unpaid".equals(order.getString("state"));
	}

	/** 用户在订单所属场馆的会员卡 */
	private static JSONObject memberCard(Store s, JSONObject order) {
		for (JSONObject card : s.findAll("member_cards", "user_id", order.getString("user_id"))) {
			if (card.getString("venue_venue_id").equals(order.getString("venue_venue_id"))) {
				return card;
			}
		}
		return null;
	}

	/** 付款后的订单信息（场馆、须知、各项的验证码），VipPayActivity 按它生成 OrderDone */
	private static JSONObject orderDone(Store s, JSONObject order) {
		JSONObject v = s.find("venues", "venue_venue_id", order.getString("venue_venue_id"));
		JSONObject p = s.find("venue_products", "venue_product_id", order.getString("venue_product_id"));
		JSONObject data = new JSONObject();
		data.put("venue_name", v == null ? "" : v.getString("name"));
		data.put("venue_address", v == null ? "" : v.getString("address"));
		data.put("venue_phone", v == null ? "" : v.getString("phone"));
		data.put("prompt", p == null ? "" : p.getString("prompt"));
		data.put("week", "");
		data.put("uoi_total_price", order.getDoubleValue("uoi_total_price"));
		data.put("uoi_create_at", System.currentTimeMillis());
		data.put("venue_product_type", order.getIntValue("venue_product_type"));
		JSONArray list = new JSONArray();
		JSONArray items = order.getJSONArray("items");
		for (int i = 0; items != null && i < items.size(); i++) {
			JSONObject item = items.getJSONObject(i);
			JSONObject c = new JSONObject();
			c.put("uod_code", item.getString("uod_code"));
			c.put("user_order_detail_id", item.getIntValue("user_order_detail_id"));
			c.put("uod_venue_place_name", item.getString("fieldname"));
			c.put("uod_use_time", (item.getString("date") + " " + item.getString("time")).trim());
			c.put("uod_product_price", item.getDoubleValue("price"));
			c.put("uoi_third_title", p == null ? "" : p.getString("name"));
			list.add(c);
		}
		data.put("list", list);
		return data;
	}

	private static String cardInfo(JSONObject bin, String last) {
		return bin.getString("bank_name") + ("1".equals(bin.getString("bank_card_type")) ? "信用卡" : "储蓄卡") + " 尾号" + last;
	}

	private static void sendSms(Store s, String orderNo, JSONObject card) {
		s.remove("rbpay_sms", "order_no", orderNo);
		JSONObject sms = new JSONObject();
		sms.put("order_no", orderNo);
		sms.put("card", card);
		sms.put("code", digits(6));
		s.insert("rbpay_sms", null, sms);
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}
}
