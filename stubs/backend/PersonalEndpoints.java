/* Stand-in backend (see Backend.java): endpoints of the personal centre: profile, photos, feedback, password. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PersonalEndpoints {

	static void register(final Backend b) {
		final Store s = b.store;
		// 个人资料：每项改动写回 users 表里的用户
		b.route("/ddh/changeUserNickName.do", req -> {
			user(s, req).put("nick_name", req.b64("nickname"));
			return Backend.ok(null);
		});
		b.route("/ddh/changeUserSign.do", req -> {
			user(s, req).put("sign", req.b64("sign"));
			return Backend.ok(null);
		});
		b.route("/ddh/changeUserSex.do", req -> {
			user(s, req).put("sex", req.get("sex"));
			return Backend.ok(null);
		});
		b.route("/ddh/changeUserBirthday.do", req -> {
			String birthday = req.get("birthday", "");
			if (birthday.isEmpty()) {
				return Backend.fail("0003", "请选择日期");
			}
			JSONObject user = user(s, req);
			user.put("birthday", birthday);
			JSONObject data = new JSONObject();
			data.put("age", age(birthday));
			return Backend.ok(data);
		});
		b.route("/ddh/changeUserArea.do", req -> {
			JSONObject user = user(s, req);
			user.put("provinceId", req.get("provinceId"));
			user.put("cityId", req.get("cityId"));
			user.put("countryId", req.get("countryId"));
			JSONObject data = new JSONObject();
			data.put("area", area(s, user));
			return Backend.ok(data);
		});
		// 运动兴趣：存兴趣编号，资料里给名称
		b.route("/ddh/changeUserInterest.do", req -> {
			user(s, req).put("interest", req.get("interests"));
			return Backend.ok(null);
		});
		// 相册：上传一张（还没有头像时它就是头像）、设为头像、删除
		b.route("/login/uploadHeadPic.do", req -> {
			JSONObject user = user(s, req);
			byte[] file = req.files.get("file");
			if (file == null) {
				return Backend.fail("1001", "请选择图片");
			}
			String pid = String.valueOf(s.newId());
			String url = b.baseUrl() + "/upload/userPhoto?pid=" + pid;
			JSONObject photo = new JSONObject();
			photo.put("pid", pid);
			photo.put("ddhid", user.getString("ddhid"));
			photo.put("small_url", url);
			photo.put("big_url", url);
			photo.put("relative_url", url);
			photo.put("isHeadPic", headPic(s, user) == null ? "1" : "0");
			photo.put("bytes", file);
			s.insert("user_photos", null, photo);
			if ("1".equals(photo.getString("isHeadPic"))) {
				user.put("photoUrl", url);
			}
			return Backend.ok(photoBean(photo));
		});
		b.route("/upload/userPhoto", req -> {
			JSONObject photo = s.find("user_photos", "pid", req.get("pid"));
			return photo == null ? Backend.fail("404", "图片不存在") : photo.getBytes("bytes");
		});
		b.route("/ddh/changeUserPhoto.do", req -> {
			JSONObject user = user(s, req);
			JSONObject chosen = null;
			for (JSONObject p : s.findAll("user_photos", "ddhid", user.getString("ddhid"))) {
				boolean head = p.getString("relative_url").equals(req.get("photoUrl"));
				p.put("isHeadPic", head ? "1" : "0");
				if (head) {
					chosen = p;
				}
			}
			if (chosen == null) {
				return Backend.fail("1002", "图片不存在");
			}
			user.put("photoUrl", chosen.getString("small_url"));
			JSONObject data = new JSONObject();
			data.put("url", chosen.getString("small_url"));
			return Backend.ok(data);
		});
		b.route("/ddh/delUserPhoto.do", req -> {
			JSONObject user = user(s, req);
			JSONObject photo = s.find("user_photos", "pid", req.get("photoId"));
			if (photo == null || !photo.getString("ddhid").equals(user.getString("ddhid"))) {
				return Backend.fail("1002", "图片不存在");
			}
			s.remove("user_photos", "pid", photo.getString("pid"));
			if ("1".equals(photo.getString("isHeadPic"))) {
				user.put("photoUrl", "");
			}
			return Backend.ok(null);
		});
		// 意见反馈：app 先把内容 URL 编码一次再提交
		b.route("/ddh/saveFeedback.do", req -> {
			JSONObject row = new JSONObject();
			row.put("ddhid", req.get("ddhid"));
			row.put("message", URLDecoder.decode(req.get("message", ""), "UTF-8"));
			s.insert("feedbacks", "id", row);
			JSONObject ok = Backend.ok(null);
			ok.put("msg", "感谢您的反馈");
			return ok;
		});
		// 修改密码：三项都是 MD5
		b.route("/login/changePass.do", req -> {
			JSONObject user = user(s, req);
			if (!req.get("pwd_old", "").equals(user.getString("pass"))) {
				return Backend.fail("1003", "原密码错误");
			}
			if (!req.get("password", "").equals(req.get("password2"))) {
				return Backend.fail("1004", "两次输入的密码不一致");
			}
			user.put("pass", req.get("password"));
			JSONObject ok = Backend.ok(null);
			ok.put("msg", "密码修改成功");
			return ok;
		});
		b.route("/login/logout.do", req -> {
			JSONObject user = user(s, req);
			user.remove("deviceId");
			return Backend.ok(null);
		});
		// 用户业务日志（BaseActivity.saveUserBussinessLog）
		b.route("/login/saveUserBussinessLog.do", req -> {
			JSONObject row = new JSONObject();
			row.putAll(req.params);
			row.remove("FKEY");
			s.insert("business_logs", "id", row);
			return Backend.ok(null);
		});

		// 下面三个地址属于别的区域（好友资料、兴趣列表、版本检查）；那边还没登记时由这里提供
		fallback(b, "/userFriend/getDDHInfoById.do", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("fid", req.get("ddhid")));
			return user == null ? Backend.fail("1001", "用户不存在") : Backend.ok(profile(s, user));
		});
		fallback(b, "/interest/getInterestList.do", req -> Backend.ok(s.table("interests")));
		fallback(b, "/system/checkUpdate.do", req -> {
			JSONObject data = new JSONObject();
			data.put("isUpdate", "0");
			data.put("mustUpdate", "0");
			data.put("updateUrl", "");
			return Backend.ok(data);
		});
	}

	private static void fallback(Backend b, String path, Backend.Handler h) {
		try {
			b.route(path, h);
		} catch (IllegalStateException e) {
			// 那个区域已经登记了，用它的
		}
	}

	private static JSONObject user(Store s, Request req) {
		JSONObject user = s.find("users", "ddhid", req.get("ddhid"));
		if (user == null) {
			throw new IllegalArgumentException("no user " + req.get("ddhid"));
		}
		return user;
	}

	/** 用户资料，UserProfileBean 的样子（好友资料 /userFriend/getDDHInfoById.do 可用它，再加上好友字段） */
	public static JSONObject profile(Store s, JSONObject user) {
		String ddhid = user.getString("ddhid");
		JSONObject p = new JSONObject();
		p.put("ddh", ddhid);
		p.put("nick_name", user.getString("nick_name"));
		p.put("sex", "1".equals(user.getString("sex")) ? 1 : 0);
		p.put("sign", user.getString("sign"));
		p.put("photoUrl", user.getString("photoUrl"));
		p.put("area", area(s, user));
		p.put("birthday", user.getString("birthday"));
		p.put("age", user.getString("birthday") == null ? null : age(user.getString("birthday")));
		p.put("interest", interestNames(s, user.getString("interest")));
		JSONArray photos = new JSONArray();
		for (JSONObject photo : s.findAll("user_photos", "ddhid", ddhid)) {
			photos.add(photoBean(photo));
		}
		p.put("photos", photos);
		return p;
	}

	private static JSONObject photoBean(JSONObject photo) {
		JSONObject o = new JSONObject();
		o.putAll(photo);
		o.remove("bytes");
		o.remove("ddhid");
		return o;
	}

	private static JSONObject headPic(Store s, JSONObject user) {
		for (JSONObject p : s.findAll("user_photos", "ddhid", user.getString("ddhid"))) {
			if ("1".equals(p.getString("isHeadPic"))) {
				return p;
			}
		}
		return null;
	}

	/** 省-市-区 */
	static String area(Store s, JSONObject user) {
		List<String> names = new ArrayList<String>();
		for (String key : new String[] {"provinceId", "cityId", "countryId"}) {
			JSONObject r = s.find("areas", "id", user.getString(key));
			if (r != null) {
				names.add(r.getString("title"));
			}
		}
		return String.join("-", names);
	}

	private static String interestNames(Store s, String ids) {
		if (ids == null || ids.isEmpty()) {
			return "";
		}
		List<String> names = new ArrayList<String>();
		for (String id : ids.split(",")) {
			JSONObject i = s.find("interests", "iid", id.trim());
			if (i != null) {
				names.add(i.getString("iname"));
			}
		}
		return String.join(",", names);
	}

	static String age(String birthday) {
		try {
			Calendar born = Calendar.getInstance();
			born.setTime(new SimpleDateFormat("yyyy-MM-dd").parse(birthday));
			Calendar now = Calendar.getInstance();
			int age = now.get(Calendar.YEAR) - born.get(Calendar.YEAR);
			if (now.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
				age--;
			}
			return String.valueOf(age);
		} catch (java.text.ParseException e) {
			return "0";
		}
	}
}
