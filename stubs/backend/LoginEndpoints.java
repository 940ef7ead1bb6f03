/*
 * Stand-in backend (see Backend.java): endpoints of sign-in, registration, password and profile
 * (/login, /interest, /user/sendCode.do), the service agreement page and the entry screen's match list.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Random;

import javax.imageio.ImageIO;

public class LoginEndpoints {

	private static final Random random = new Random();

	static void register(final Backend b) {
		final Store s = b.store;
		// 图形验证码：一张写着 4 位数字的图片
		b.route("/login/getPicCode", req -> {
			String code = digits(4);
			put(s, "pic_codes", req.get("account"), code);
			return picture(code);
		});
		b.route("/login/checkPicCode", req -> {
			String code = get(s, "pic_codes", req.get("account"));
			if (code == null || !code.equals(req.get("yzm"))) {
				return Backend.fail("1001", "图形验证码错误");
			}
			// 图形验证码正确后发出短信验证码
			put(s, "sms_codes", req.get("account"), digits(6));
			return Backend.ok(null);
		});
		// 短信验证码：服务器保存发出的验证码，用户从短信里读到它
		b.route("/login/sendCodeSimple.do", req -> {
			put(s, "sms_codes", req.get("account"), digits(6));
			return Backend.ok(null);
		});
		// 极速登录注册：验证码正确时，新号码注册为新用户
		b.route("/login/simpleRegister.do", req -> {
			String account = req.get("account");
			String code = get(s, "sms_codes", account);
			if (code == null || !code.equals(req.get("yzm"))) {
				return Backend.fail("1002", "验证码错误");
			}
			JSONObject user = s.find("users", "account", account);
			boolean isReg = user == null;
			if (isReg) {
				user = newUser(s, account);
			}
			JSONObject data = new JSONObject();
			data.put("ddhid", user.getString("ddhid"));
			data.put("isReg", isReg ? "1" : "0");
			return Backend.ok(data);
		});
		// 免密登录：simpleRegister 之后调用
		b.route("/login/noPassLogin.do", req -> {
			JSONObject user = s.find("users", "account", req.get("account"));
			if (user == null) {
				return Backend.fail("1003", "用户不存在");
			}
			user.put("deviceId", req.get("deviceNo"));
			return Backend.ok(loginData(s, user));
		});
		// 注册：先发验证码，再校验验证码并设置密码
		b.route("/login/sendCode4Reg.do", req -> {
			if (s.find("users", "account", req.get("account")) != null) {
				return Backend.fail("1004", "该手机号已注册");
			}
			put(s, "sms_codes", req.get("account"), digits(6));
			return Backend.ok(null);
		});
		b.route("/login/checkCode4Reg.do", req -> {
			String account = req.get("account");
			if (!codeOk(s, account, req.get("yzm"))) {
				return Backend.fail("1002", "验证码错误");
			}
			if (s.find("users", "account", account) != null) {
				return Backend.fail("1004", "该手机号已注册");
			}
			JSONObject user = newUser(s, account);
			user.put("pass", req.get("password"));
			JSONObject data = new JSONObject();
			data.put("ddhid", user.getIntValue("ddhid"));
			return Backend.ok(data);
		});
		// 忘记密码：向已注册的手机号发验证码，凭验证码重设密码
		b.route("/login/sendCode4User.do", req -> {
			if (s.find("users", "account", req.get("account")) == null) {
				return Backend.fail("1003", "该手机号未注册");
			}
			put(s, "sms_codes", req.get("account"), digits(6));
			return Backend.ok(null);
		});
		b.route("/login/updatePass.do", req -> {
			JSONObject user = s.find("users", "account", req.get("account"));
			if (user == null) {
				return Backend.fail("1003", "该手机号未注册");
			}
			if (!codeOk(s, req.get("account"), req.get("yzm"))) {
				return Backend.fail("1002", "验证码错误");
			}
			user.put("pass", req.get("password"));
			return Backend.ok(null);
		});
		// 账号密码登录（密码为 MD5）
		b.route("/login/login.do", req -> {
			JSONObject user = s.find("users", "account", req.get("account"));
			if (user == null || !String.valueOf(req.get("password")).equals(user.getString("pass"))) {
				return Backend.fail("1005", "用户名或密码错误");
			}
			user.put("deviceId", req.get("deviceNo"));
			return Backend.ok(loginData(s, user));
		});
		// 完善资料：两个入口，昵称都是 Base64 两次编码
		Backend.Handler saveInfo = req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhid"));
			if (user == null) {
				return Backend.fail("1003", "用户不存在");
			}
			user.put("nick_name", req.b64("nickname"));
			for (String k : new String[] {"sex", "birthday", "provinceId", "cityId", "countryId", "interest"}) {
				user.put(k, req.get(k, ""));
			}
			if (req.get("facephoto") != null && req.get("facephoto").length() > 0) {
				user.put("photoUrl", req.get("facephoto"));
			}
			user.put("isUsable", "1");
			return Backend.ok(null);
		};
		b.route("/login/saveUserInfo.do", saveInfo);
		b.route("/login/completeUserInfo.do", saveInfo);
		// 上传头像（先不记到用户上，完善资料时一起保存）：保存图片，返回它的地址
		b.route("/login/uploadHeadPic_noSaveDB.do", req -> uploadHead(b, req));
		b.route("/login/headPic", req -> {
			JSONObject pic = s.find("head_pics", "id", req.get("id"));
			return pic == null ? Backend.fail("404", "图片不存在") : Base64.getDecoder().decode(pic.getString("png"));
		});
		b.route("/login/findAreaInfos.do", req -> Backend.ok(areaTree(s, "0")));
		// 运动兴趣列表
		b.route("/interest/getInterestList.do", req -> Backend.ok(s.table("interests")));
		b.route("/interest/getTeamInterestList.do", req -> Backend.ok(s.table("interests")));
		// 支付等页面的短信验证码（手机号 Base64 两次编码）
		b.route("/user/sendCode.do", req -> {
			put(s, "sms_codes", req.b64("uvc_account"), digits(6));
			return Backend.ok(null);
		});
		// 登录/注册页的服务协议
		b.route("/m/service.html", req -> "<html><head><meta charset=\"utf-8\"><title>服务协议</title></head><body>"
				+ "<h3>用户服务协议</h3><p>欢迎使用本运动平台。注册或登录即表示您同意遵守本协议：请如实填写个人资料，"
				+ "妥善保管账号与验证码，不得发布违法或侵权内容；平台依法保护您的个人信息。</p></body></html>");
		// 入口页的赛事列表
		b.route("/matchs/getNewMatchList", req -> {
			StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>赛事</title></head><body><h3>最新赛事</h3><ul>");
			int size = req.getInt("pageSize", 10), from = (req.getInt("pageIndex", 1) - 1) * size;
			java.util.List<JSONObject> rows = s.table("new_matches");
			for (int i = from; i < rows.size() && i < from + size; i++) {
				JSONObject m = rows.get(i);
				html.append("<li>").append(m.getString("title")).append(" · ").append(m.getString("time"))
						.append(" · ").append(m.getString("place")).append("</li>");
			}
			return html.append("</ul></body></html>").toString();
		});
	}

	private static boolean codeOk(Store s, String account, String yzm) {
		String code = get(s, "sms_codes", account);
		return code != null && code.equals(yzm);
	}

	private static JSONObject uploadHead(Backend b, Request req) {
		byte[] png = req.files.get("file");
		if (png == null) {
			return Backend.fail("1006", "请选择图片");
		}
		JSONObject pic = new JSONObject();
		pic.put("png", Base64.getEncoder().encodeToString(png));
		b.store.insert("head_pics", "id", pic);
		String url = b.baseUrl() + "/login/headPic?id=" + pic.getString("id");
		JSONObject data = new JSONObject();
		data.put("relative_url", url);
		return Backend.ok(data);
	}

	/** 省、市、区：pid 为上一级的 id，省的 pid 为 0 */
	private static JSONArray areaTree(Store s, String pid) {
		JSONArray out = new JSONArray();
		for (JSONObject a : s.findAll("areas", "pid", pid)) {
			JSONObject node = new JSONObject();
			node.putAll(a);
			node.put("childs", areaTree(s, a.getString("id")));
			out.add(node);
		}
		return out;
	}

	private static String areaName(Store s, String id) {
		JSONObject a = s.find("areas", "id", id);
		return a == null ? "" : a.getString("title");
	}

	/** The SMS code last sent to a phone, as the user reads it from the message. */
	public static String smsCode(String account) {
		return get(Backend.get().store, "sms_codes", account);
	}

	/** The code drawn on the picture last sent for a phone. */
	public static String picCode(String account) {
		return get(Backend.get().store, "pic_codes", account);
	}

	/** A new user with a fresh ddhid and chat password; the profile is still to be completed. */
	static JSONObject newUser(Store s, String account) {
		JSONObject user = blankUser(s, account);
		// 聊天密码与种子数据同式；测试间聊天账号还在时，同一 ddhid 仍能登录
		user.put("hx_user_id", "hx" + user.getString("ddhid"));
		chatAccount(user);
		return user;
	}

	/** A new user's row, stored: a fresh ddhid and an empty profile. */
	static JSONObject blankUser(Store s, String account) {
		JSONObject user = new JSONObject();
		user.put("account", account);
		user.put("mobile", account);
		user.put("ddhid", String.valueOf(s.newId()));
		user.put("nick_name", "");
		user.put("photoUrl", "");
		user.put("sex", "1");
		user.put("birthday", "");
		user.put("isUsable", "0");
		user.put("isStop", "false");
		return s.insert("users", null, user);
	}

	/** The backend opens each user's chat account (user = ddhid, password = hx_user_id). */
	static void chatAccounts(Store s) {
		for (JSONObject user : s.table("users")) {
			chatAccount(user);
		}
	}

	private static void chatAccount(JSONObject user) {
		try {
			EMChatManager.getInstance().createAccountOnServer(user.getString("ddhid"), user.getString("hx_user_id"));
		} catch (EaseMobException e) {
			// 已经开通
		}
	}

	/** The user as LoginBean reads it: area names and the chosen interests (id, name) filled in. */
	static JSONObject loginData(Store s, JSONObject user) {
		JSONObject data = new JSONObject();
		data.putAll(user);
		data.remove("pass");
		data.remove("interest");
		data.put("isStop", user.getBooleanValue("isStop") ? "true" : "false");
		data.put("provinceName", areaName(s, user.getString("provinceId")));
		data.put("cityName", areaName(s, user.getString("cityId")));
		data.put("countryName", areaName(s, user.getString("countryId")));
		JSONArray interests = new JSONArray();
		for (String id : user.getString("interest") == null ? new String[0] : user.getString("interest").split(",")) {
			JSONObject i = s.find("interests", "iid", id.trim());
			if (i != null) {
				JSONObject one = new JSONObject();
				one.put("id", i.getString("iid"));
				one.put("name", i.getString("iname"));
				interests.add(one);
			}
		}
		data.put("interests", interests);
		return data;
	}

	/**
	 * The code is only stored here and no text message goes out, whereas a real verification
	 * service delivers it by SMS. The stored code is what codeOk compares against, and tests read
	 * it back through smsCode or picCode.
	 */
	private static void put(Store s, String table, String account, String code) {
		s.remove(table, "account", account);
		JSONObject row = new JSONObject();
		row.put("account", account);
		row.put("code", code);
		s.insert(table, null, row);
	}

	private static String get(Store s, String table, String account) {
		JSONObject row = s.find(table, "account", account);
		return row == null ? null : row.getString("code");
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/** 七段数码管样式画出数字，不依赖字体 */
	private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

	private static byte[] picture(String code) throws java.io.IOException {
		BufferedImage img = new BufferedImage(24 * code.length() + 8, 44, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, img.getWidth(), img.getHeight());
		g.setColor(new Color(0x1565C0));
		for (int i = 0; i < code.length(); i++) {
			int m = SEGMENTS[code.charAt(i) - '0'];
			int x = 8 + 24 * i, y = 6;
			int[][] seg = {{x, y, 14, 3}, {x + 13, y, 3, 16}, {x + 13, y + 16, 3, 16}, {x, y + 29, 14, 3},
					{x, y + 16, 3, 16}, {x, y, 3, 16}, {x, y + 14, 14, 3}};
			for (int k = 0; k < 7; k++) {
				if ((m >> k & 1) != 0) {
					g.fillRect(seg[k][0], seg[k][1], seg[k][2], seg[k][3]);
				}
			}
		}
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
