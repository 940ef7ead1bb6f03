/* Stand-in backend (see Backend.java): endpoints of sign-in and registration (/login). */
package backend;

import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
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
			return code != null && code.equals(req.get("yzm")) ? Backend.ok(null) : Backend.fail("1001", "图形验证码错误");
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
			return Backend.ok(loginData(user));
		});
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
		JSONObject user = new JSONObject();
		user.put("account", account);
		user.put("mobile", account);
		user.put("ddhid", String.valueOf(s.newId()));
		user.put("hx_user_id", "hx" + digits(8));
		user.put("nick_name", "");
		user.put("photoUrl", "");
		user.put("isUsable", "0");
		user.put("isStop", "false");
		s.insert("users", null, user);
		chatAccount(user);
		return user;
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

	/** The user as LoginBean reads it. */
	static JSONObject loginData(JSONObject user) {
		JSONObject data = new JSONObject();
		data.putAll(user);
		data.remove("pass");
		data.put("isStop", user.getBooleanValue("isStop") ? "true" : "false");
		return data;
	}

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
