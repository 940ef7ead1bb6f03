/*
 * Stand-in backend (see Backend.java): endpoints of the card server (Comm.REQUEST_URL, under /card/).
 * JSON in and out; status is a hex code, "0" for success. Businesses ("card_businesses") name the
 * member card applet; verified devices by CPLC ("card_devices"), members ("card_members", with the
 * card number the server gives), orders ("card_orders", unpaid until a test marks one paid) and
 * install tasks ("card_tasks"). Opening a member card takes two steps of commands for the secure
 * element: install the applet, then make the business's directory holding the card number.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class CardEndpoints {

	/** The card manager's AID, as the SDK selects it. */
	private static final String ISD = "A0000001510000";

	static void register(Backend b) {
		final Store s = b.store;
		b.route("/card/business/getAppletInfo", req -> {
			JSONObject biz = s.find("card_businesses", "bizId", req.get("bizId"));
			if (biz == null) {
				return resp("2001", "业务不存在");
			}
			return resp("0", "成功").fluentPut("appletAid", biz.getString("appletAid"));
		});
		// 设备须带安全芯片：CPLC为42字节
		b.route("/card/device/verify", req -> {
			String cplc = req.get("cplc", "");
			if (!cplc.matches("[0-9A-Fa-f]{84}")) {
				return resp("2002", "设备不支持");
			}
			s.remove("card_devices", "cplc", cplc);
			s.insert("card_devices", null, new JSONObject().fluentPut("cplc", cplc).fluentPut("userId", req.get("userId")));
			return resp("0", "成功");
		});
		b.route("/card/user/register", req -> {
			if (s.find("card_devices", "cplc", req.get("cplc")) == null) {
				return resp("2003", "设备未校验");
			}
			if (s.find("card_businesses", "bizId", req.get("bizId")) == null) {
				return resp("2001", "业务不存在");
			}
			JSONObject m = member(s, req.get("userPhone"), req.get("bizId"));
			if (m == null) {
				m = s.insert("card_members", null, new JSONObject());
				m.put("cardNo", "8800" + String.format("%012d", s.newId()));
				m.put("opened", false);
			}
			for (String k : new String[] {"bizId", "userName", "userPhone", "cplc"}) {
				m.put(k, req.get(k));
			}
			return resp("0", "注册成功");
		});
		// 会员卡开卡订单：经支付渠道支付，新订单未支付
		b.route("/card/pay/getPayInfo", req -> {
			JSONObject biz = s.find("card_businesses", "bizId", req.get("bizId"));
			if (biz == null || member(s, req.get("userId"), req.get("bizId")) == null) {
				return resp("2004", "用户未注册");
			}
			JSONObject order = s.insert("card_orders", "orderId", new JSONObject());
			for (String k : new String[] {"bizId", "userId", "payWay", "productPrice", "productName"}) {
				order.put(k, req.get(k));
			}
			order.put("paid", false);
			return resp("0", "成功").fluentPut("orderId", order.getString("orderId")).fluentPut("payInfo",
					"orderId=" + order.getString("orderId") + "&amount=" + req.get("productPrice") + "&payWay=" + req.get("payWay"));
		});
		b.route("/card/pay/getOrderStatus", req -> orderStatus(s.find("card_orders", "orderId", req.get("orderId"))));
		// 开卡：订单已支付时下发第一步指令（安装会员卡应用）
		b.route("/card/appletManagement/appletInstall", req -> {
			JSONObject order = s.find("card_orders", "orderId", req.get("orderId"));
			if (order == null || !order.getBooleanValue("paid")) {
				return orderStatus(order);
			}
			String aid = s.find("card_businesses", "bizId", order.getString("bizId")).getString("appletAid");
			JSONObject task = s.insert("card_tasks", "taskSeqNum", new JSONObject().fluentPut("orderId", order.getString("orderId")).fluentPut("step", 1));
			return step(task, "00A40400" + lv(ISD), "80E60C00" + lv(lv("A000000151535041") + lv("A00000015153504131") + lv(aid) + "0100" + "00"));
		});
		// 指令执行结果：第一步成功后下发第二步（建业务目录并写入卡号），第二步成功后开卡完成
		b.route("/card/appletManagement/notifyResult", req -> {
			JSONObject task = s.find("card_tasks", "taskSeqNum", req.get("taskSeqNum"));
			if (task == null) {
				return resp("4002", "任务不存在");
			}
			JSONArray rapdus = req.json.getJSONArray("rapdus");
			for (int i = 0; rapdus != null && i < rapdus.size(); i++) {
				if (!"9000".equalsIgnoreCase(rapdus.getJSONObject(i).getString("sw"))) {
					return resp("4001", "指令执行失败");
				}
			}
			JSONObject order = s.find("card_orders", "orderId", task.getString("orderId"));
			String bizId = order.getString("bizId");
			JSONObject m = member(s, order.getString("userId"), bizId);
			if (task.getIntValue("step") == 1) {
				task.put("step", 2);
				String aid = s.find("card_businesses", "bizId", bizId).getString("appletAid");
				String file = bizId + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "01" + m.getString("cardNo");
				return step(task, "00A40400" + lv(aid), "80E00000" + lv(bizId), "00A40000" + lv(bizId), "00D69500" + lv(file));
			}
			m.put("opened", true);
			return resp("0", "开卡成功").fluentPut("finishFlag", 1);
		});
	}

	private static JSONObject member(Store s, String phone, String bizId) {
		for (JSONObject m : s.findAll("card_members", "userPhone", phone)) {
			if (m.getString("bizId").equals(bizId)) {
				return m;
			}
		}
		return null;
	}

	private static JSONObject orderStatus(JSONObject order) {
		if (order == null) {
			return resp("3002", "订单不存在");
		}
		return order.getBooleanValue("paid") ? resp("0", "订单已支付") : resp("3001", "订单未支付");
	}

	/** Commands for the secure element, each expected to answer 9000. */
	private static JSONObject step(JSONObject task, String... capdus) {
		JSONArray list = new JSONArray();
		for (int i = 0; i < capdus.length; i++) {
			list.add(new JSONObject().fluentPut("index", i).fluentPut("capdu", capdus[i]).fluentPut("expSw", "9000"));
		}
		return resp("0", "成功").fluentPut("taskSeqNum", task.getString("taskSeqNum")).fluentPut("finishFlag", 0)
				.fluentPut("rapduRespFlag", 1).fluentPut("capdus", list);
	}

	/** A length byte and the hex data. */
	private static String lv(String hex) {
		return String.format("%02X", hex.length() / 2) + hex;
	}

	private static JSONObject resp(String status, String desc) {
		return new JSONObject().fluentPut("version", "1.0").fluentPut("status", status).fluentPut("desc", desc);
	}
}
