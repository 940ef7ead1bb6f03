/*
 * Stand-in backend (see Backend.java): endpoints of the old generation's server (WebService.URL),
 * called as "/x.do?method=y". Values sent through ConvertUtil.encode arrive URL-encoded twice.
 */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

import javax.imageio.ImageIO;

class OldEndpoints {

	private static final Random random = new Random();

	static void register(final Backend b) {
		final Store s = b.store;
		// 图片：一张纯色小图
		b.route("/old/pic", req -> picture());

		/* ---------- 启动：城市、兴趣、频道、版本、设备 ---------- */
		on(b, "/city.do", "getCityList", req -> {
			JSONObject data = new JSONObject();
			data.put("datelong", String.valueOf(System.currentTimeMillis()));
			data.put("list", cityTree(s, "0"));
			return Backend.ok(data);
		});
		on(b, "/interest.do", "getInterest", req -> {
			JSONArray arr = new JSONArray();
			for (JSONObject i : s.table("interests")) {
				arr.add(interest(b, i));
			}
			return Backend.ok(arr);
		});
		on(b, "/channel.do", "getChannelList", req -> {
			JSONObject data = new JSONObject();
			data.put("datelong", String.valueOf(System.currentTimeMillis()));
			data.put("list", s.table("old_channels"));
			return Backend.ok(data);
		});
		on(b, "/system.do", "getVersion", req -> {
			JSONObject v = s.table("old_versions").get(0);
			if (newer(v.getString("number"), req.get("number", ""))) {
				JSONObject o = Backend.fail("1012", "发现新版本" + v.getString("number") + "，是否更新？");
				o.put("data", v);
				return o;
			}
			return Backend.fail("0000", "已是最新版本");
		});
		// 天气：城市今天起三天的预报
		on(b, "/systemweather.do", "getWeather", req -> {
			JSONObject w = s.find("old_weather", "system_city_id", req.get("system_city_id"));
			if (w == null) {
				w = s.table("old_weather").get(0);
			}
			JSONObject data = new JSONObject();
			data.put("pm25", w.getIntValue("pm25"));
			JSONArray days = new JSONArray();
			for (int i = 0; i < w.getJSONArray("weather_data").size(); i++) {
				JSONObject d = new JSONObject();
				d.putAll(w.getJSONArray("weather_data").getJSONObject(i));
				d.put("background", url(b, d.getString("background")));
				d.put("weatherUrl", url(b, d.getString("weatherUrl")));
				days.add(d);
			}
			data.put("weather_data", days);
			return Backend.ok(data);
		});
		on(b, "/user.do", "recordDevice", req -> {
			s.remove("old_devices", "user_id", req.get("user_id"));
			s.insert("old_devices", null, new JSONObject(new java.util.LinkedHashMap<String, Object>(req.params)));
			return Backend.ok(null);
		});

		/* ---------- 登录、注册、密码 ---------- */
		on(b, "/login.do", "login", req -> {
			JSONObject user = s.find("users", "account", req.get("loginname"));
			if (user == null || !String.valueOf(req.get("pass")).equals(user.getString("pass"))) {
				return Backend.fail("1005", "用户名或密码错误");
			}
			user.put("deviceId", req.get("deviceNo"));
			return Backend.ok(userData(b, user));
		});
		// 注册第一步：账号未注册时发出验证码
		on(b, "/login.do", "sendCode", req -> {
			if (s.find("users", "account", req.get("account")) != null) {
				return Backend.fail("1004", "该账号已注册");
			}
			putCode(s, req.get("account"));
			return Backend.ok(null);
		});
		// 注册第二步：校验验证码，建账号（聊天账号由应用自己开通）
		on(b, "/login.do", "JsonRegDdhAction", req -> {
			String account = req.get("account");
			if (!codeOk(s, account, req.get("yzm"))) {
				return Backend.fail("1002", "验证码错误");
			}
			if (s.find("users", "account", account) != null) {
				return Backend.fail("1004", "该账号已注册");
			}
			JSONObject user = LoginEndpoints.blankUser(s, account);
			user.put("ddh", "8" + user.getString("ddhid"));
			user.put("mobile", account.contains("@") ? "" : account);
			user.put("email", account.contains("@") ? account : "");
			user.put("pass", req.get("password"));
			user.put("hx_user_id", req.get("hxuserid"));
			JSONObject data = new JSONObject();
			for (String k : new String[] {"ddhid", "ddh", "mobile", "email"}) {
				data.put(k, user.getString(k));
			}
			return Backend.ok(data);
		});
		// 注册第三步：完善资料（昵称 URL 编码两次，兴趣 Base64 两次）
		on(b, "/ddh.do", "regeistThree", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhid"));
			if (user == null) {
				return Backend.fail("1003", "用户不存在");
			}
			user.put("nick_name", dec(req, "nickName"));
			user.put("birthday", req.get("birthDay", ""));
			user.put("sex", req.get("sex", "1"));
			for (String k : new String[] {"provinceId", "cityId", "countryId"}) {
				user.put(k, req.get(k, ""));
			}
			user.put("interest", req.b64("interest"));
			if (req.get("imgName", "").length() > 0) {
				user.put("photoUrl", req.get("imgName"));
			}
			user.put("isUsable", "1");
			return Backend.ok(userData(b, user));
		});
		// 注册时上传头像：保存图片，返回地址
		on(b, "/user.do", "uploadUserHead", req -> {
			if (req.files.get("pic") == null) {
				return Backend.fail("1006", "请选择图片");
			}
			JSONObject pic = new JSONObject();
			pic.put("ddhid", req.get("ddhid"));
			pic.put("png", java.util.Base64.getEncoder().encodeToString(req.files.get("pic")));
			s.insert("old_head_pics", "id", pic);
			JSONObject data = new JSONObject();
			data.put("imgurl", b.baseUrl() + "/old/head?id=" + pic.getString("id"));
			return Backend.ok(data);
		});
		b.route("/old/head", req -> {
			JSONObject pic = s.find("old_head_pics", "id", req.get("id"));
			return pic == null ? Backend.fail("404", "图片不存在") : java.util.Base64.getDecoder().decode(pic.getString("png"));
		});
		on(b, "/user.do", "delFacephoto", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhid"));
			if (user == null) {
				return Backend.fail("1003", "用户不存在");
			}
			JSONArray photos = facephotos(b, user);
			for (int i = photos.size() - 1; i >= 0; i--) {
				if (photos.getJSONObject(i).getString("id").equals(req.get("facephotosid"))) {
					photos.remove(i);
				}
			}
			user.put("facephotos", photos);
			user.put("photoUrl", photos.isEmpty() ? "" : photos.getJSONObject(0).getString("pictureSrcUrl"));
			return Backend.ok(photos);
		});
		on(b, "/ddh.do", "updateUserInfo", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhId"));
			if (user == null) {
				return Backend.fail("1003", "用户不存在");
			}
			user.put("nick_name", dec(req, "nickName"));
			user.put("sign", dec(req, "sign"));
			user.put("interest", dec(req, "interest"));
			user.put("birthday", req.get("birthDay", ""));
			user.put("sex", req.get("sex", "1"));
			user.put("provinceId", req.get("provinceId", ""));
			user.put("cityId", req.get("cityId", ""));
			user.put("countryId", req.get("countryId", ""));
			return Backend.ok(userData(b, user));
		});
		on(b, "/user.do", "changePassWord", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhid"));
			if (user == null || !String.valueOf(req.get("oldpass")).equals(user.getString("pass"))) {
				return Backend.fail("1007", "原密码错误");
			}
			user.put("pass", req.get("newpass"));
			return Backend.ok(null);
		});
		// 找回密码：向已注册的账号发验证码
		on(b, "/user.do", "sendCode", req -> {
			JSONObject user = s.find("users", "account", req.get("account"));
			if (user == null) {
				return Backend.fail("1003", "该账号未注册");
			}
			JSONObject data = new JSONObject();
			data.put("nickName", user.getString("nick_name"));
			// GetPw1Activity 把 sendNum 当作发出的验证码来核对
			data.put("sendNum", putCode(s, req.get("account")));
			data.put("ddhid", user.getString("ddhid"));
			data.put("account", user.getString("account"));
			return Backend.ok(data);
		});
		on(b, "/user.do", "updatePassWord", req -> {
			JSONObject user = s.find("users", "account", req.get("account"));
			if (user == null) {
				return Backend.fail("1003", "该账号未注册");
			}
			if (!codeOk(s, req.get("account"), req.get("yzm"))) {
				return Backend.fail("1002", "验证码错误");
			}
			user.put("pass", req.get("password"));
			return Backend.ok(null);
		});

		friends(b);
		venues(b);
		news(b);
		accounts(b);
	}

	/* ---------- 伙伴、分组、黑名单、陌生人 ---------- */
	private static void friends(final Backend b) {
		final Store s = b.store;
		on(b, "/DdhRelationship.do", "getFriendsAll", req -> Backend.ok(friendsAll(b, req.get("ddhId"))));
		// 分组：1 新建，2 删除（组内伙伴回到默认组），3 改名
		on(b, "/friendgroup.do", "dealFriendGroup", req -> {
			String me = req.get("ddhId");
			int type = req.getInt("type", 0);
			if (type == 1) {
				JSONObject g = new JSONObject();
				g.put("ddhId", me);
				g.put("groupName", dec(req, "name"));
				s.insert("old_friend_groups", "groupId", g);
			} else {
				JSONObject g = group(s, me, req.get("id"));
				if (g == null) {
					return Backend.fail("1010", "分组不存在");
				}
				if (type == 2) {
					s.table("old_friend_groups").remove(g);
					for (JSONObject f : s.findAll("old_friendships", "ddhId", me)) {
						if (g.getString("groupId").equals(f.getString("friendGroupId"))) {
							f.put("friendGroupId", "0");
						}
					}
				} else {
					g.put("groupName", dec(req, "name"));
				}
			}
			return Backend.ok(friendsAll(b, me));
		});
		on(b, "/DdhRelationship.do", "modifyFriendgroup", req -> {
			JSONObject f = friendship(s, req.get("ddhId"), dec(req, "friendId"));
			if (f == null) {
				return Backend.fail("1011", "对方还不是您的伙伴");
			}
			f.put("friendGroupId", req.get("friendGroupId", "0"));
			f.put("remark", dec(req, "nickName"));
			return Backend.ok(friendsAll(b, req.get("ddhId")));
		});
		on(b, "/DdhRelationship.do", "modifyFriendgroupBatch", req -> {
			for (String id : dec(req, "friendIdStr").split(",")) {
				JSONObject f = friendship(s, req.get("ddhId"), id.trim());
				if (f != null) {
					f.put("friendGroupId", req.get("friendGroupId", "0"));
				}
			}
			return Backend.ok(friendsAll(b, req.get("ddhId")));
		});
		// 同意好友验证：双方互为伙伴
		on(b, "/DdhRelationship.do", "addFriend", req -> {
			String me = req.get("ddhId"), other = req.get("friendId");
			if (s.find("users", "ddhid", other) == null) {
				return Backend.fail("1003", "用户不存在");
			}
			befriend(s, me, other, req.get("friendGroupId", "0"), dec(req, "nickName"));
			befriend(s, other, me, "0", "");
			return Backend.ok(friendsAll(b, me));
		});
		on(b, "/DdhRelationship.do", "delFriendship", req -> {
			String me = req.get("ddhId"), other = req.get("friendId");
			s.table("old_friendships").remove(friendship(s, me, other));
			s.table("old_friendships").remove(friendship(s, other, me));
			return Backend.ok(null);
		});
		// 黑名单：1 拉黑，2 拉黑并举报，3 移出黑名单
		on(b, "/DdhRelationship.do", "delBlackGroup", req -> {
			String me = req.get("ddhId"), other = req.get("friendId");
			int type = req.getInt("type", 1);
			JSONObject f = friendship(s, me, other);
			if (f == null) {
				if (type == 3) {
					return Backend.fail("0005", "对方不在黑名单中");
				}
				f = befriend(s, me, other, "0", "");
				f.put("stranger", true);
			}
			f.put("black", type != 3);
			if (type == 2) {
				JSONObject r = new JSONObject();
				r.put("ddhId", me);
				r.put("friendId", other);
				r.put("time", now());
				s.insert("old_reports", null, r);
			}
			if (type == 3 && f.getBooleanValue("stranger")) {
				s.table("old_friendships").remove(f);
			}
			return Backend.ok(null);
		});
		on(b, "/DdhRelationship.do", "getFriendsBlack", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject f : s.findAll("old_friendships", "ddhId", req.get("ddhId"))) {
				if (f.getBooleanValue("black")) {
					rows.add(friendRow(b, f));
				}
			}
			return Backend.ok(page(rows, req));
		});
		on(b, "/DdhRelationship.do", "isShowNearBy", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhId"));
			return user == null ? Backend.fail("1003", "用户不存在") : Backend.ok(!"0".equals(user.getString("showNearBy")));
		});
		on(b, "/DdhRelationship.do", "updatehowNearBy", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhId"));
			if (user == null) {
				return Backend.fail("1003", "用户不存在");
			}
			user.put("showNearBy", req.get("isShow"));
			return Backend.ok(null);
		});
		// 查找伙伴：按滴滴号、账号或昵称
		on(b, "/ddh.do", "searchFriend", req -> {
			String key = dec(req, "searchName");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject u : s.table("users")) {
				String ddh = u.getString("ddh") == null ? u.getString("ddhid") : u.getString("ddh");
				if (!u.getString("ddhid").equals(req.get("ddhId")) && key.length() > 0 && (key.equals(ddh)
						|| key.equals(u.getString("account")) || String.valueOf(u.getString("nick_name")).contains(key))) {
					// SearchPersonItem 按 "id" 打开资料页
					JSONObject row = userData(b, u);
					row.put("id", u.getString("ddhid"));
					rows.add(row);
				}
			}
			return Backend.ok(page(rows, req));
		});
		on(b, "/ddh.do", "getFriendInfo", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("friendId"));
			if (user == null) {
				return Backend.fail("1003", "用户不存在");
			}
			JSONObject data = userData(b, user);
			JSONObject f = friendship(s, req.get("ddhId"), req.get("friendId"));
			data.put("isFriend", f != null && !f.getBooleanValue("stranger"));
			data.put("isBlack", f != null && f.getBooleanValue("black"));
			data.put("remark", f == null || f.getString("remark") == null ? "" : f.getString("remark"));
			return Backend.ok(data);
		});
		// 按 id 取用户：好友申请列表用 ID/nick_name/photoUrl，群成员用 ddhId/nickName/photoUrl
		on(b, "/user.do", "getDdhListByIds", req -> Backend.ok(usersByIds(b, dec(req, "ddhids"))));
		on(b, "/ddh.do", "getUserPhoto", req -> Backend.ok(usersByIds(b, dec(req, "ddhIds"))));
		on(b, "/user.do", "saveLatAndLon", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhid"));
			if (user != null) {
				user.put("latitude", req.get("latitude"));
				user.put("longitude", req.get("longitude"));
			}
			return Backend.ok(null);
		});
		// 附近的陌生人：有位置、允许被查看、不是伙伴，按性别和兴趣筛选
		on(b, "/stranger.do", "getStrangerList", req -> {
			String me = req.get("ddhid"), interest = dec(req, "interest");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject u : s.table("users")) {
				if (u.getString("ddhid").equals(me) || u.getString("latitude") == null || "0".equals(u.getString("showNearBy"))
						|| friendship(s, me, u.getString("ddhid")) != null
						|| (req.get("sex") != null && !req.get("sex").equals(u.getString("sex")))) {
					continue;
				}
				JSONObject d = userData(b, u);
				String names = "";
				boolean match = interest.length() == 0;
				for (int i = 0; i < d.getJSONArray("interests").size(); i++) {
					JSONObject in = d.getJSONArray("interests").getJSONObject(i);
					names += (names.length() == 0 ? "" : " ") + in.getString("iName");
					match |= interest.contains(in.getString("iName")) || ("," + interest + ",").contains("," + in.getString("iId") + ",");
				}
				if (match) {
					JSONObject row = new JSONObject();
					row.put("ddhId", d.getString("ddhid"));
					row.put("ddh_nickName", d.getString("nick_name"));
					row.put("ddh_photoUrl", d.getString("photoUrl"));
					row.put("ddh_sex", d.getIntValue("sex"));
					row.put("ddh_interest", names);
					row.put("juli_gongli", distance(req.get("mylatitude"), req.get("mylongitude"), u.getString("latitude"), u.getString("longitude")));
					rows.add(row);
				}
			}
			return Backend.ok(rows);
		});
	}

	/** 伙伴和分组（默认分组 0 总在最前） */
	private static JSONObject friendsAll(Backend b, String me) {
		Store s = b.store;
		JSONArray all = new JSONArray(), groups = new JSONArray();
		JSONObject def = new JSONObject();
		def.put("groupId", "0");
		def.put("groupName", "我的伙伴");
		groups.add(def);
		for (JSONObject g : s.findAll("old_friend_groups", "ddhId", me)) {
			JSONObject one = new JSONObject();
			one.put("groupId", g.getString("groupId"));
			one.put("groupName", g.getString("groupName"));
			groups.add(one);
		}
		for (JSONObject f : s.findAll("old_friendships", "ddhId", me)) {
			if (!f.getBooleanValue("black") && !f.getBooleanValue("stranger")) {
				JSONObject row = friendRow(b, f);
				JSONObject g = group(s, me, row.getString("friendGroupId"));
				row.put("groupName", g == null ? "我的伙伴" : g.getString("groupName"));
				all.add(row);
			}
		}
		JSONObject data = new JSONObject();
		data.put("all", all);
		data.put("group", groups);
		return data;
	}

	private static JSONObject friendRow(Backend b, JSONObject f) {
		JSONObject u = b.store.find("users", "ddhid", f.getString("friendId"));
		JSONObject row = new JSONObject();
		row.put("friendId", f.getString("friendId"));
		row.put("friendGroupId", f.getString("friendGroupId"));
		row.put("remark", f.getString("remark") == null ? "" : f.getString("remark"));
		row.put("fddh", u == null ? "" : u.getString("ddh") == null ? u.getString("ddhid") : u.getString("ddh"));
		row.put("fddhNickName", u == null ? "" : u.getString("nick_name"));
		row.put("photoUrl", u == null ? "" : url(b, u.getString("photoUrl")));
		return row;
	}

	private static JSONObject group(Store s, String me, String id) {
		for (JSONObject g : s.findAll("old_friend_groups", "ddhId", me)) {
			if (g.getString("groupId").equals(id)) {
				return g;
			}
		}
		return null;
	}

	static JSONObject friendship(Store s, String me, String other) {
		for (JSONObject f : s.findAll("old_friendships", "ddhId", me)) {
			if (f.getString("friendId").equals(other)) {
				return f;
			}
		}
		return null;
	}

	private static JSONObject befriend(Store s, String me, String other, String group, String remark) {
		JSONObject f = friendship(s, me, other);
		if (f == null) {
			f = new JSONObject();
			f.put("ddhId", me);
			f.put("friendId", other);
			s.insert("old_friendships", null, f);
		}
		f.remove("stranger");
		f.put("friendGroupId", group == null || group.length() == 0 ? "0" : group);
		f.put("remark", remark);
		return f;
	}

	private static JSONArray usersByIds(Backend b, String ids) {
		JSONArray arr = new JSONArray();
		for (String id : ids.split(",")) {
			JSONObject u = b.store.find("users", "ddhid", id.trim());
			if (u != null) {
				JSONObject d = userData(b, u);
				d.put("ddhId", d.getString("ddhid"));
				arr.add(d);
			}
		}
		return arr;
	}

	/** 两点间的距离（公里） */
	private static double distance(String lat1, String lon1, String lat2, String lon2) {
		try {
			double a = Math.toRadians(Double.parseDouble(lat1)), b = Math.toRadians(Double.parseDouble(lat2));
			double d = Math.toRadians(Double.parseDouble(lon2) - Double.parseDouble(lon1));
			double c = Math.sin(a) * Math.sin(b) + Math.cos(a) * Math.cos(b) * Math.cos(d);
			return Math.round(6371 * Math.acos(Math.min(1, c)) * 100) / 100.0;
		} catch (Exception e) {
			return 0;
		}
	}

	/* ---------- 场馆、收藏、预定、订单、支付 ---------- */
	private static void venues(final Backend b) {
		final Store s = b.store;
		on(b, "/venues.do", "getVenuesInfo", req -> {
			JSONObject v = s.find("old_venues", "vId", req.get("vId"));
			if (v == null) {
				return Backend.fail("1020", "场馆不存在");
			}
			JSONObject data = new JSONObject();
			data.putAll(v);
			data.remove("slots");
			data.put("vv_photo_640_300", url(b, v.getString("vv_photo_640_300")));
			JSONArray pics = new JSONArray();
			for (int i = 0; i < v.getJSONArray("picture").size(); i++) {
				JSONObject p = new JSONObject();
				p.putAll(v.getJSONArray("picture").getJSONObject(i));
				p.put("vp_img_name", url(b, p.getString("vp_img_name")));
				pics.add(p);
			}
			data.put("picture", pics);
			data.put("isniv", collect(s, req.get("ddhid"), 3, v.getString("vId")) == null ? 0 : 1);
			return Backend.ok(data);
		});
		// 收藏（tableMark 3 为场馆）
		on(b, "/collect.do", "nivCollectAdd", req -> {
			if (collect(s, req.get("ddhId"), req.getInt("tableMark", 3), req.get("tableId")) == null) {
				JSONObject c = new JSONObject();
				c.put("ddhId", req.get("ddhId"));
				c.put("tableMark", req.getInt("tableMark", 3));
				c.put("tableId", req.get("tableId"));
				s.insert("old_collects", "id", c);
			}
			return Backend.ok(null);
		});
		on(b, "/collect.do", "nivCollectList", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : s.findAll("old_collects", "ddhId", req.get("ddhId"))) {
				JSONObject v = s.find("old_venues", "vId", c.getString("tableId"));
				if (v != null && c.getIntValue("tableMark") == req.getInt("tableMark", 3)) {
					JSONObject row = new JSONObject();
					row.put("id", c.getString("id"));
					row.put("venue_venue_id", v.getString("vId"));
					row.put("vv_name", v.getString("venueName"));
					row.put("vv_address", v.getString("address"));
					row.put("vv_photo_url", url(b, v.getString("vv_photo_640_300")));
					rows.add(row);
				}
			}
			return Backend.ok(page(rows, req));
		});
		on(b, "/collect.do", "nivCollectDel", req -> {
			JSONObject c = s.find("old_collects", "id", req.get("id"));
			if (c == null || !c.getString("ddhId").equals(req.get("ddhId"))) {
				return Backend.fail("1021", "收藏不存在");
			}
			s.table("old_collects").remove(c);
			return Backend.ok(null);
		});
		on(b, "/collect.do", "nivCollectRequestDel", req -> {
			s.table("old_collects").remove(collect(s, req.get("ddhId"), req.getInt("tableMark", 3), req.get("tableId")));
			return Backend.ok(null);
		});
		// 某天的场次价格：余量 = 场地数 - 当天未关闭订单已订的数量
		on(b, "/venues.do", "getPriceTemplate", req -> {
			JSONObject v = s.find("old_venues", "vId", req.get("venue_venue_id"));
			if (v == null) {
				return Backend.fail("1020", "场馆不存在");
			}
			String day = day(Long.parseLong(req.get("vptu_effect_time_long", "0")));
			JSONArray arr = new JSONArray();
			for (int i = 0; i < v.getJSONArray("slots").size(); i++) {
				JSONObject slot = v.getJSONArray("slots").getJSONObject(i);
				JSONObject row = new JSONObject();
				row.put("venue_price_template_user_id", slot.getString("id") + "-" + day);
				row.put("vptu_hh", slot.getString("start"));
				row.put("vptu_hh_end", slot.getString("end"));
				row.put("vptu_number", slot.getIntValue("number") - booked(s, v.getString("vId"), slot.getString("id"), day));
				row.put("vptu_price", slot.getIntValue("price"));
				arr.add(row);
			}
			return Backend.ok(arr);
		});
		// 下单：str = MD5(ddhid + MD5(下单时间))；价格按服务器的场次价计算
		on(b, "/venues.do", "createOrder", req -> {
			String ddhid = req.get("ddhid");
			if (!Request.md5(ddhid + Request.md5(req.get("vuo_order_datelong"))).equals(req.get("str"))) {
				return Backend.fail("1013", "订单校验失败");
			}
			JSONObject v = s.find("old_venues", "vId", req.get("venue_venue_id"));
			JSONObject user = s.find("users", "ddhid", ddhid);
			if (v == null || user == null) {
				return Backend.fail("1020", "场馆不存在");
			}
			JSONArray items = JSONArray.parseArray(dec(req, "data"));
			JSONArray details = new JSONArray();
			int total = 0, count = 0;
			String day = null;
			for (int i = 0; i < items.size(); i++) {
				JSONObject it = items.getJSONObject(i);
				String[] id = it.getString("venue_price_template_user_id").split("-");
				JSONObject slot = null;
				for (int k = 0; k < v.getJSONArray("slots").size(); k++) {
					if (v.getJSONArray("slots").getJSONObject(k).getString("id").equals(id[0])) {
						slot = v.getJSONArray("slots").getJSONObject(k);
					}
				}
				int n = it.getIntValue("vptu_number");
				if (slot == null || id.length < 2 || n < 1) {
					return Backend.fail("1015", "场次不存在");
				}
				if (slot.getIntValue("number") - booked(s, v.getString("vId"), slot.getString("id"), id[1]) < n) {
					return Backend.fail("1014", "该场次已订满，请重新选择");
				}
				day = id[1];
				JSONObject d = new JSONObject();
				d.put("slot", slot.getString("id"));
				d.put("day", id[1]);
				d.put("sportdatetime", slot.getString("start").substring(0, 5) + "-" + slot.getString("end").substring(0, 5));
				d.put("vptu_number", n);
				details.add(d);
				total += n * slot.getIntValue("price");
				count += n;
			}
			if (details.isEmpty()) {
				return Backend.fail("1015", "请选择场次");
			}
			JSONObject o = new JSONObject();
			o.put("venue_user_order_id", s.newId());
			o.put("vuo_number", "DD" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + o.getString("venue_user_order_id"));
			o.put("ddhid", ddhid);
			o.put("venue_venue_id", v.getString("vId"));
			o.put("vv_name", v.getString("venueName"));
			o.put("vv_address", v.getString("address"));
			o.put("vv_photo_url", v.getString("vv_photo_640_300"));
			o.put("sport_item_id", req.get("sport_item_id"));
			o.put("sport_item_name", dec(req, "sport_item_name"));
			o.put("vuo_mobile", req.get("mobile"));
			o.put("vuo_details", details);
			o.put("vuo_count", count);
			o.put("vuo_total_price", total);
			o.put("vuo_create_at", now());
			o.put("vuo_created", System.currentTimeMillis());
			o.put("vptu_effect_time", day.substring(0, 4) + "-" + day.substring(4, 6) + "-" + day.substring(6) + " 00:00:00");
			o.put("vuo_status", 6);
			s.insert("old_orders", null, o);
			return Backend.ok(order(b, o));
		});
		on(b, "/business.do", "userBusinessList", req -> {
			int state = req.getInt("businessState", -1);
			List<JSONObject> rows = new ArrayList<JSONObject>();
			List<JSONObject> mine = s.findAll("old_orders", "ddhid", req.get("ddhId"));
			for (int i = mine.size() - 1; i >= 0; i--) {
				JSONObject o = order(b, mine.get(i));
				if (state == -1 || o.getIntValue("vuo_status") == state) {
					rows.add(o);
				}
			}
			return Backend.ok(page(rows, req));
		});
		on(b, "/business.do", "userBusinessDetailed", req -> {
			JSONObject o = s.find("old_orders", "venue_user_order_id", req.get("id"));
			if (o == null || !o.getString("ddhid").equals(req.get("ddhId"))) {
				return Backend.fail("1016", "订单不存在");
			}
			return Backend.ok(order(b, o));
		});
		// 取消预定：只有未付款的订单可以取消
		on(b, "/business.do", "userCancelOrder", req -> {
			JSONObject o = s.find("old_orders", "venue_user_order_id", req.get("venue_user_order_id"));
			if (o == null || !o.getString("ddhid").equals(req.get("ddhid"))) {
				return Backend.fail("1016", "订单不存在");
			}
			if (status(o) != 6) {
				return Backend.fail("1017", "该订单不能取消");
			}
			o.put("vuo_status", 3);
			return Backend.ok(null);
		});
		// 支付宝支付：返回收银台页面的地址；支付服务不在这里，订单保持未付款
		on(b, "/alipay.do", "alipay", req -> {
			JSONObject o = s.find("old_orders", "venue_user_order_id", req.get("venue_user_order_id"));
			if (o == null || !o.getString("ddhid").equals(req.get("ddhid"))) {
				return Backend.fail("1016", "订单不存在");
			}
			if (status(o) != 6) {
				return Backend.fail("1018", "订单已关闭或已支付");
			}
			return Backend.ok(b.baseUrl() + "/alipay/pay.html?order=" + o.getString("venue_user_order_id") + "&bank=" + req.get("bank_code"));
		});
		b.route("/alipay/pay.html", req -> {
			JSONObject o = s.find("old_orders", "venue_user_order_id", req.get("order"));
			if (o == null) {
				return "<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>订单不存在</p></body></html>";
			}
			return "<html><head><meta charset=\"utf-8\"><title>支付宝收银台</title></head><body>"
					+ "<h3>订单号：" + o.getString("vuo_number") + "</h3><p>" + o.getString("vv_name") + " "
					+ o.getString("sport_item_name") + "</p><p>应付金额：" + o.getIntValue("vuo_total_price") + "元</p>"
					+ (status(o) == 6 ? "<p>支付未完成，订单仍为未付款，请在15分钟内完成支付。</p>" : "<p>订单已支付或已关闭。</p>")
					+ "<a href=\"javascript:pay.goorder()\">查看我的订单</a> <a href=\"javascript:pay.govenues()\">返回场馆</a>"
					+ "</body></html>";
		});
	}

	private static JSONObject collect(Store s, String me, int mark, String tableId) {
		for (JSONObject c : s.findAll("old_collects", "ddhId", me)) {
			if (c.getIntValue("tableMark") == mark && c.getString("tableId").equals(tableId)) {
				return c;
			}
		}
		return null;
	}

	/** 某场次某天已订的数量（未关闭的订单） */
	private static int booked(Store s, String vId, String slot, String day) {
		int n = 0;
		for (JSONObject o : s.findAll("old_orders", "venue_venue_id", vId)) {
			int st = status(o);
			if (st == 6 || st == 1 || st == 2) {
				for (int i = 0; i < o.getJSONArray("vuo_details").size(); i++) {
					JSONObject d = o.getJSONArray("vuo_details").getJSONObject(i);
					if (d.getString("slot").equals(slot) && d.getString("day").equals(day)) {
						n += d.getIntValue("vptu_number");
					}
				}
			}
		}
		return n;
	}

	/** 订单状态：6 未付款（15 分钟内未支付即关闭，为 3），1 已付款，2 已消费，3/5 已关闭，4 已过期 */
	private static int status(JSONObject o) {
		if (o.getIntValue("vuo_status") == 6 && System.currentTimeMillis() - o.getLongValue("vuo_created") > 15 * 60 * 1000) {
			o.put("vuo_status", 3);
		}
		return o.getIntValue("vuo_status");
	}

	private static JSONObject order(Backend b, JSONObject o) {
		JSONObject data = new JSONObject();
		data.putAll(o);
		data.put("vuo_status", status(o));
		data.put("vuo_number", o.getString("vuo_number"));
		data.put("vv_photo_url", url(b, o.getString("vv_photo_url")));
		return data;
	}

	private static String day(long time) {
		return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
	}

	/* ---------- 资讯、活动、报名、投票、收藏 ---------- */
	private static void news(final Backend b) {
		final Store s = b.store;
		on(b, "/newsv2.do", "getNewsListIsBroadcasting", req -> Backend.ok(newsRows(b, req, true)));
		on(b, "/newsv2.do", "getNewsList", req -> Backend.ok(page(newsRows(b, req, false), req)));
		on(b, "/newsv2.do", "getNewsInfo", req -> {
			JSONObject n = s.find("old_news", "news_id", req.get("news_id"));
			if (n == null) {
				return Backend.fail("1030", "资讯不存在");
			}
			n.put("n_read_number", n.getIntValue("n_read_number") + 1);
			JSONObject data = news(b, n);
			data.put("iscollect", userCollect(s, req.get("user_id"), 1, n.getString("news_id")) == null ? 0 : 1);
			JSONArray parts = new JSONArray();
			for (int i = 0; i < n.getJSONArray("newsData").size(); i++) {
				JSONObject d = new JSONObject();
				d.putAll(n.getJSONArray("newsData").getJSONObject(i));
				if (d.getIntValue("nd_type") != 1) {
					d.put("nd_content", url(b, d.getString("nd_content")));
				}
				parts.add(d);
			}
			data.put("newsData", parts);
			return Backend.ok(data);
		});
		on(b, "/activityv2.do", "getActivityListIsBroadcasting", req -> Backend.ok(activityRows(b, req, true)));
		on(b, "/activityv2.do", "getActivityList", req -> Backend.ok(page(activityRows(b, req, false), req)));
		on(b, "/activityv2.do", "getActivityInfo", req -> {
			JSONObject a = s.find("old_activities", "activity_id", req.get("activity_id"));
			if (a == null) {
				return Backend.fail("1031", "活动不存在");
			}
			a.put("a_hits_number", a.getIntValue("a_hits_number") + 1);
			return Backend.ok(activity(b, a, req.get("user_id")));
		});
		// 投票：每人每个选手一票
		on(b, "/userv2.do", "saveUserActivityContestantVote", req -> {
			JSONObject a = s.find("old_activities", "activity_id", req.get("activity_id"));
			JSONObject c = a == null ? null : contestant(a, req.get("activity_contestant_id"));
			if (c == null) {
				return Backend.fail("1032", "选手不存在");
			}
			for (JSONObject v : s.findAll("old_votes", "user_id", req.get("user_id"))) {
				if (v.getString("activity_contestant_id").equals(req.get("activity_contestant_id"))) {
					return Backend.fail("1033", "您已经投过票了");
				}
			}
			JSONObject v = new JSONObject();
			v.put("user_id", req.get("user_id"));
			v.put("activity_id", req.get("activity_id"));
			v.put("activity_contestant_id", req.get("activity_contestant_id"));
			v.put("uacv_create_datetime", now());
			s.insert("old_votes", null, v);
			c.put("ac_poll", c.getIntValue("ac_poll") + 1);
			return Backend.ok(null);
		});
		// 收藏资讯(1)或活动(2)：type 1 收藏，2 取消
		on(b, "/userv2.do", "userCollectOperation", req -> {
			String me = req.get("user_id"), pk = req.get("uc_third_pk");
			int ucType = req.getInt("uc_type", 1);
			JSONObject c = userCollect(s, me, ucType, pk);
			if (req.getInt("type", 1) == 2) {
				s.table("old_user_collects").remove(c);
			} else if (c == null) {
				c = new JSONObject();
				c.put("user_id", me);
				c.put("uc_type", ucType);
				c.put("uc_third_pk", pk);
				c.put("uc_create_datetime", now());
				s.insert("old_user_collects", "user_collect_id", c);
			}
			JSONObject n = ucType == 1 ? s.find("old_news", "news_id", pk) : null;
			if (n != null) {
				n.put("n_collect_number", n.getIntValue("n_collect_number") + (req.getInt("type", 1) == 2 ? -1 : 1));
			}
			return Backend.ok(null);
		});
		on(b, "/userv2.do", "getUserCollect", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject c : s.findAll("old_user_collects", "user_id", req.get("user_id"))) {
				boolean isNews = c.getIntValue("uc_type") == 1;
				JSONObject src = isNews ? s.find("old_news", "news_id", c.getString("uc_third_pk"))
						: s.find("old_activities", "activity_id", c.getString("uc_third_pk"));
				if (src != null) {
					JSONObject row = new JSONObject();
					row.putAll(c);
					row.put("uc_title", src.getString(isNews ? "n_title" : "a_title"));
					row.put("uc_img_url", url(b, src.getString("img")));
					row.put("channel_id", src.getIntValue("channel_id"));
					row.put("uc_isactivity_a_type", isNews ? 0 : src.getIntValue("a_type"));
					rows.add(row);
				}
			}
			return Backend.ok(page(rows, req));
		});
		on(b, "/userv2.do", "cancelCollectByCollectList", req -> {
			for (String id : req.get("user_collect_ids", "").split(",")) {
				JSONObject c = s.find("old_user_collects", "user_collect_id", id.trim());
				if (c != null && c.getString("user_id").equals(req.get("user_id"))) {
					s.table("old_user_collects").remove(c);
				}
			}
			return Backend.ok(null);
		});
		on(b, "/userv2.do", "sendCode", req -> {
			putCode(s, req.get("account"));
			return Backend.ok(null);
		});
		// 报名：手机验证码正确、未报过名
		on(b, "/userv2.do", "saveUserActivityApply", req -> {
			JSONObject a = s.find("old_activities", "activity_id", req.get("activity_id"));
			if (a == null) {
				return Backend.fail("1031", "活动不存在");
			}
			if (!codeOk(s, req.get("uvc_account"), req.get("uvc_vcode"))) {
				return Backend.fail("1002", "验证码错误");
			}
			for (JSONObject x : s.findAll("old_applies", "user_id", req.get("user_id"))) {
				if (x.getString("activity_id").equals(req.get("activity_id"))) {
					return Backend.fail("1034", "您已经报过名了");
				}
			}
			JSONObject x = new JSONObject();
			x.put("user_id", req.get("user_id"));
			x.put("activity_id", req.get("activity_id"));
			x.put("uvc_account", req.get("uvc_account"));
			x.put("venue_activity_venue_list_id", req.get("venue_activity_venue_list_id"));
			x.put("uaa_create_datetime", now());
			s.insert("old_applies", null, x);
			a.put("a_apply_number", a.getIntValue("a_apply_number") + 1);
			return Backend.ok(null);
		});
		on(b, "/userv2.do", "getUserActivityApply", req -> {
			JSONArray arr = new JSONArray();
			for (JSONObject x : s.findAll("old_applies", "user_id", req.get("user_id"))) {
				JSONObject a = s.find("old_activities", "activity_id", x.getString("activity_id"));
				JSONObject row = new JSONObject();
				row.put("activity_id", x.getString("activity_id"));
				row.put("uaa_title", a.getString("a_title"));
				row.put("uaa_img", url(b, a.getString("img")));
				row.put("uaa_create_datetime", x.getString("uaa_create_datetime"));
				row.put("activity_type", a.getIntValue("a_type"));
				arr.add(row);
			}
			return Backend.ok(arr);
		});
	}

	private static List<JSONObject> newsRows(Backend b, Request req, boolean broadcasting) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject n : b.store.findAll("old_news", "channel_id", req.get("channel_id"))) {
			if (!broadcasting || n.getBooleanValue("broadcasting")) {
				rows.add(news(b, n));
			}
		}
		return rows;
	}

	private static JSONObject news(Backend b, JSONObject n) {
		JSONObject d = new JSONObject();
		d.putAll(n);
		d.remove("newsData");
		d.put("news_id_width_height_min", url(b, n.getString("img")));
		d.put("news_id_width_height_max", url(b, n.getString("img")));
		d.put("a_share_url", b.baseUrl() + "/old/share.html?news=" + n.getString("news_id"));
		return d;
	}

	private static List<JSONObject> activityRows(Backend b, Request req, boolean broadcasting) {
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject a : b.store.findAll("old_activities", "channel_id", req.get("channel_id"))) {
			if (!broadcasting || a.getBooleanValue("broadcasting")) {
				rows.add(activity(b, a, null));
			}
		}
		return rows;
	}

	/** 活动详情：图片地址、是否收藏、当前用户投过的选手 */
	private static JSONObject activity(Backend b, JSONObject a, String user) {
		Store s = b.store;
		JSONObject d = new JSONObject();
		d.putAll(a);
		for (String k : new String[] {"activity_id_width_height", "activity_id_width225_height360"}) {
			d.put(k, url(b, a.getString("img")));
		}
		d.put("a_share_url", b.baseUrl() + "/old/share.html?activity=" + a.getString("activity_id"));
		d.put("iscollect", userCollect(s, user, 2, a.getString("activity_id")) == null ? 0 : 1);
		JSONArray cs = new JSONArray(), votes = new JSONArray();
		JSONArray src = a.getJSONArray("activityContestants") == null ? new JSONArray() : a.getJSONArray("activityContestants");
		for (int i = 0; i < src.size(); i++) {
			JSONObject c = new JSONObject();
			c.putAll(src.getJSONObject(i));
			c.put("activity_contestant_id_width262_height164", url(b, c.getString("img")));
			c.put("activity_contestant_id_width640_height400", url(b, c.getString("img")));
			cs.add(c);
			for (JSONObject v : s.findAll("old_votes", "user_id", user)) {
				if (v.getString("activity_contestant_id").equals(c.getString("activity_contestant_id"))) {
					JSONObject mine = new JSONObject();
					mine.putAll(c);
					mine.put("uacv_create_datetime", v.getString("uacv_create_datetime"));
					votes.add(mine);
				}
			}
		}
		d.put("activityContestants", cs);
		d.put("userActivityContestantVote", votes);
		return d;
	}

	private static JSONObject contestant(JSONObject a, String id) {
		JSONArray cs = a.getJSONArray("activityContestants");
		for (int i = 0; cs != null && i < cs.size(); i++) {
			if (cs.getJSONObject(i).getString("activity_contestant_id").equals(id)) {
				return cs.getJSONObject(i);
			}
		}
		return null;
	}

	private static JSONObject userCollect(Store s, String me, int type, String pk) {
		for (JSONObject c : s.findAll("old_user_collects", "user_id", me)) {
			if (c.getIntValue("uc_type") == type && c.getString("uc_third_pk").equals(pk)) {
				return c;
			}
		}
		return null;
	}

	/* ---------- 公众号、消息收藏 ---------- */
	private static void accounts(final Backend b) {
		final Store s = b.store;
		// 分享出去的资讯、活动、公众号消息页面
		b.route("/old/share.html", req -> {
			JSONObject n = s.find("old_news", "news_id", req.get("news"));
			JSONObject a = s.find("old_activities", "activity_id", req.get("activity"));
			JSONObject m = s.find("old_gz_msgs", "push_message_id", req.get("msg"));
			String title = n != null ? n.getString("n_title") : a != null ? a.getString("a_title") : m != null ? m.getString("pm_title") : "页面不存在";
			String body = n != null ? n.getString("n_intro") : a != null ? a.getString("a_introduce") : m != null ? m.getString("pm_profile") : "";
			return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3><p>"
					+ body + "</p></body></html>";
		});
		on(b, "/gz.do", "searchGzManagerList", req -> {
			String key = dec(req, "nickname");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject g : s.table("old_public_accounts")) {
				if (g.getString("nickname").contains(key) || key.equals(g.getString("ddw"))) {
					rows.add(account(b, g, null));
				}
			}
			return Backend.ok(page(rows, req));
		});
		// 关注(1)或取消关注(2)，返回用户关注的公众号
		on(b, "/gz.do", "isConcern", req -> {
			String me = req.get("ddhid"), gzid = req.get("gzid");
			if (s.find("old_public_accounts", "gzid", gzid) == null) {
				return Backend.fail("1040", "公众号不存在");
			}
			for (JSONObject f : s.findAll("old_follows", "ddhid", me)) {
				if (f.getString("gzid").equals(gzid)) {
					s.table("old_follows").remove(f);
				}
			}
			if (req.getInt("type", 1) == 1) {
				JSONObject f = new JSONObject();
				f.put("ddhid", me);
				f.put("gzid", gzid);
				s.insert("old_follows", null, f);
			}
			return Backend.ok(follows(b, me));
		});
		on(b, "/gz.do", "getOneGzManagerUserList", req -> Backend.ok(follows(b, req.get("ddhid"))));
		on(b, "/gz.do", "getGzHistoryInfoList", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : s.findAll("old_gz_msgs", "gzid", req.get("gzid"))) {
				JSONObject row = new JSONObject();
				row.putAll(m);
				row.put("pm_thumbnail", url(b, m.getString("pm_thumbnail")));
				row.put("pm_pagename", url(b, m.getString("pm_pagename")));
				row.put("share_url", b.baseUrl() + "/old/share.html?msg=" + m.getString("push_message_id"));
				rows.add(row);
			}
			return Backend.ok(page(rows, req));
		});
		// 收藏聊天或公众号消息：tableMark 1 位置，2 图片（上传），3 公众号消息，其他为文字
		on(b, "/collect.do", "messageCollectAdd", req -> {
			JSONObject c = new JSONObject();
			c.put("ddhId", req.get("ddhId"));
			c.put("tableMark", req.getInt("tableMark", 0));
			c.put("friendId", req.get("friendId"));
			c.put("type", req.getInt("type", 1));
			c.put("datetimeinfo", req.get("datetimeinfo"));
			c.put("create_at", now());
			if (req.files.get("pic") != null) {
				JSONObject pic = new JSONObject();
				pic.put("png", java.util.Base64.getEncoder().encodeToString(req.files.get("pic")));
				s.insert("old_head_pics", "id", pic);
				c.put("content", "/old/head?id=" + pic.getString("id"));
			} else {
				c.put("content", dec(req, "content"));
			}
			s.insert("old_msg_collects", "id", c);
			return Backend.ok(null);
		});
		on(b, "/collect.do", "messageCollectList", req -> Backend.ok(page(msgCollects(b, req.get("ddhId"), ""), req)));
		on(b, "/collect.do", "messageCollectSearch", req -> Backend.ok(page(msgCollects(b, req.get("ddhId"), dec(req, "nickname")), req)));
		on(b, "/collect.do", "messageCollectDel", req -> {
			JSONObject c = s.find("old_msg_collects", "id", req.get("id"));
			if (c == null || !c.getString("ddhId").equals(req.get("ddhId"))) {
				return Backend.fail("1041", "收藏不存在");
			}
			s.table("old_msg_collects").remove(c);
			return Backend.ok(null);
		});
	}

	/** 用户关注的公众号 */
	private static JSONArray follows(Backend b, String me) {
		JSONArray arr = new JSONArray();
		for (JSONObject f : b.store.findAll("old_follows", "ddhid", me)) {
			arr.add(account(b, b.store.find("old_public_accounts", "gzid", f.getString("gzid")), me));
		}
		return arr;
	}

	private static JSONObject account(Backend b, JSONObject g, String me) {
		JSONObject d = new JSONObject();
		d.putAll(g);
		d.put("photoUrl", url(b, g.getString("photoUrl")));
		if (me != null) {
			d.put("ddhid", me);
		}
		return d;
	}

	private static List<JSONObject> msgCollects(Backend b, String me, String nickname) {
		Store s = b.store;
		List<JSONObject> rows = new ArrayList<JSONObject>();
		List<JSONObject> mine = s.findAll("old_msg_collects", "ddhId", me);
		for (int i = mine.size() - 1; i >= 0; i--) {
			JSONObject c = mine.get(i);
			JSONObject from = c.getIntValue("type") == 1 ? s.find("users", "ddhid", c.getString("friendId"))
					: s.find("old_public_accounts", "gzid", c.getString("friendId"));
			String nick = from == null ? "" : from.getString(c.getIntValue("type") == 1 ? "nick_name" : "nickname");
			if (nick.contains(nickname)) {
				JSONObject row = new JSONObject();
				row.putAll(c);
				row.put("id", c.getIntValue("id"));
				row.put("nickname", nick);
				row.put("photoUrl", from == null ? "" : url(b, from.getString("photoUrl")));
				String content = c.getString("content");
				row.put("content", content.startsWith("{") ? JSONObject.parseObject(content) : url(b, content));
				rows.add(row);
			}
		}
		return rows;
	}

	/** Registers an old-style call, e.g. on(b, "/login.do", "login", h) for "/login.do?method=login". */
	static void on(Backend b, String path, String method, Backend.Handler h) {
		b.route(path + "?method=" + method, h);
	}

	/** A value the app sent through ConvertUtil.encode (URL-encoded twice). */
	static String dec(Request req, String name) {
		String v = req.get(name);
		if (v == null) {
			return "";
		}
		try {
			return URLDecoder.decode(URLDecoder.decode(v, "UTF-8"), "UTF-8");
		} catch (Exception e) {
			return v;
		}
	}

	/** A picture path kept in the store ("/old/pic?...") as the app loads it. */
	static String url(Backend b, String v) {
		return v != null && v.startsWith("/") ? b.baseUrl() + v : v;
	}

	/** 省、市、区按旧接口的 MC/ID/list 组成树 */
	private static JSONArray cityTree(Store s, String pid) {
		JSONArray out = new JSONArray();
		for (JSONObject a : s.findAll("areas", "pid", pid)) {
			JSONObject node = new JSONObject();
			node.put("ID", a.getString("id"));
			node.put("MC", a.getString("title"));
			node.put("list", cityTree(s, a.getString("id")));
			out.add(node);
		}
		return out;
	}

	static JSONObject interest(Backend b, JSONObject i) {
		JSONObject one = new JSONObject();
		one.put("iId", i.getIntValue("iid"));
		one.put("iName", i.getString("iname"));
		one.put("img_name", b.baseUrl() + "/old/pic?interest=" + i.getString("iid"));
		return one;
	}

	private static boolean newer(String latest, String current) {
		String[] a = latest.split("\\."), c = current.split("\\.");
		for (int i = 0; i < a.length; i++) {
			int x = Integer.parseInt(a[i]), y = i < c.length && c[i].matches("\\d+") ? Integer.parseInt(c[i]) : 0;
			if (x != y) {
				return x > y;
			}
		}
		return false;
	}

	/** The user as the old screens read it (login, registration, profile). */
	static JSONObject userData(Backend b, JSONObject user) {
		Store s = b.store;
		JSONObject data = new JSONObject();
		data.put("ddhid", user.getString("ddhid"));
		data.put("ID", user.getString("ddhid"));
		data.put("ddh", user.getString("ddh") == null ? user.getString("ddhid") : user.getString("ddh"));
		data.put("account", user.getString("account"));
		data.put("nick_name", user.getString("nick_name"));
		data.put("nickName", user.getString("nick_name"));
		data.put("hx_user_id", user.getString("hx_user_id"));
		data.put("sex", user.getIntValue("sex"));
		data.put("birthday", user.getString("birthday"));
		data.put("age", String.valueOf(age(user.getString("birthday"))));
		data.put("sign", user.getString("sign") == null ? "" : user.getString("sign"));
		for (String k : new String[] {"provinceId", "cityId", "countryId"}) {
			data.put(k, user.getString(k) == null ? "" : user.getString(k));
		}
		data.put("provinceName", areaName(s, user.getString("provinceId")));
		data.put("cityName", areaName(s, user.getString("cityId")));
		data.put("countryName", areaName(s, user.getString("countryId")));
		data.put("photoUrl", url(b, user.getString("photoUrl")));
		data.put("facephotos", facephotos(b, user));
		JSONArray interests = new JSONArray();
		String ids = user.getString("interest");
		for (String id : ids == null ? new String[0] : ids.split(",")) {
			JSONObject i = s.find("interests", "iid", id.trim());
			if (i != null) {
				interests.add(interest(b, i));
			}
		}
		data.put("interests", interests);
		data.put("interest", interests);
		return data;
	}

	/** 头像列表：没有单独上传过时由 photoUrl 组成 */
	static JSONArray facephotos(Backend b, JSONObject user) {
		if (user.getJSONArray("facephotos") != null) {
			return user.getJSONArray("facephotos");
		}
		JSONArray arr = new JSONArray();
		String photo = user.getString("photoUrl");
		if (photo != null && photo.length() > 0) {
			JSONObject p = new JSONObject();
			p.put("id", "1");
			p.put("pictureSrcUrl", url(b, photo));
			arr.add(p);
		}
		return arr;
	}

	static String areaName(Store s, String id) {
		JSONObject a = s.find("areas", "id", id);
		return a == null ? "" : a.getString("title");
	}

	private static int age(String birthday) {
		try {
			Date d = new SimpleDateFormat("yyyy-MM-dd").parse(birthday);
			return (int) ((System.currentTimeMillis() - d.getTime()) / (365.25 * 24 * 3600 * 1000));
		} catch (Exception e) {
			return 0;
		}
	}

	/** Sends a new code to an account; returns the code. */
	private static String putCode(Store s, String account) {
		// No message reaches the account here, whereas a real code service sends one. The code
		// exists only in old_codes. It leaves this class only through code() and the sendNum field
		// of the password-recovery reply.
		s.remove("old_codes", "account", account);
		JSONObject row = new JSONObject();
		row.put("account", account);
		row.put("code", String.format("%06d", random.nextInt(1000000)));
		s.insert("old_codes", null, row);
		return row.getString("code");
	}

	private static boolean codeOk(Store s, String account, String code) {
		JSONObject row = s.find("old_codes", "account", account);
		return row != null && row.getString("code").equals(code);
	}

	/** The code last sent to an account, as the user reads it from the message. */
	static String code(String account) {
		JSONObject row = Backend.get().store.find("old_codes", "account", account);
		return row == null ? null : row.getString("code");
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static List<JSONObject> page(List<JSONObject> rows, Request req) {
		int size = req.getInt("pagesize", 10), from = (req.getInt("current", 1) - 1) * size;
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (int i = Math.max(from, 0); i < rows.size() && i < from + size; i++) {
			out.add(rows.get(i));
		}
		return out;
	}

	private static byte[] png;

	private static synchronized byte[] picture() throws java.io.IOException {
		if (png == null) {
			BufferedImage img = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = img.createGraphics();
			g.setColor(new Color(0x50B848));
			g.fillRect(0, 0, 8, 8);
			g.dispose();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			png = out.toByteArray();
		}
		return png;
	}
}
