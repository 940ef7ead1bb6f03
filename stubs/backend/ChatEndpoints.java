/* Stand-in backend (see Backend.java): endpoints of friends, friend groups, group chat, public accounts, chat reports. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.easemob.chat.ChatServer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Friendships are rows of "user_friends" (one per direction: ddhid, friendId, groupId, name_bz and
 * the other notes the user keeps on a friend); own friend groups are rows of "friend_groups", the
 * group "1" (全部好友) is everyone's; "black_list" rows are (ddhid, friendId). A user's position for
 * people nearby is read from "user_locations" (or latitude/longitude on the user).
 */
public class ChatEndpoints {

	static final String ALL_FRIENDS = "1";
	private static final String[] REPORTS = {"reportPersonalInfor.do", "reportGroupInfor.do", "reportPersonalMessage.do",
			"reportGroupMessage.do", "reportFriendlyMessage.do", "reportTeamMoment", "reportTeamInfor",
			"reportActivityVote.do", "reportTeamNotice"};

	static void register(Backend b) {
		final Store s = b.store;
		// 按手机号或动动号找人
		b.route("/userFriend/searchDdhByM.do", req -> {
			String key = req.get("searchName", "").trim();
			JSONArray found = new JSONArray();
			for (JSONObject u : s.table("users")) {
				if (key.equals(u.getString("account")) || key.equals(u.getString("mobile")) || key.equals(u.getString("ddhid"))) {
					found.add(friendBean(s, req.get("ddhid"), u, null));
				}
			}
			return Backend.ok(found.isEmpty() ? null : found);
		});
		// 按地区（市或区）和运动项目找人
		b.route("/userFriend/searchDDHByArea.do", req -> {
			String area = req.get("areaId", "");
			String field = req.getInt("areaLevel", 1) == 2 ? "countryId" : "cityId";
			JSONArray found = new JSONArray();
			for (JSONObject u : s.table("users")) {
				if (!u.getString("ddhid").equals(req.get("ddhid")) && (area.isEmpty() || area.equals(u.getString(field)))
						&& sportMatches(u.getString("interest"), req.get("sportIds", ""))) {
					found.add(friendBean(s, req.get("ddhid"), u, null));
				}
			}
			return Backend.ok(page(found, req.getInt("current", 1)));
		});
		// 附近的人：有位置的其他用户，按距离排，sex 2 为不限，ageGroup 为年龄上限
		b.route("/userFriend/searchDDHNearBy.do", req -> {
			final double lat = Double.parseDouble(req.get("latitude", "0"));
			final double lng = Double.parseDouble(req.get("longitude", "0"));
			String sex = req.get("sex", "2");
			int maxAge = req.getInt("ageGroup", 200);
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject u : s.table("users")) {
				double[] at = location(s, u);
				if (at == null || u.getString("ddhid").equals(req.get("ddhid"))
						|| !("2".equals(sex) || sex.equals(u.getString("sex"))) || age(u) > maxAge) {
					continue;
				}
				double km = distanceKm(lat, lng, at[0], at[1]);
				JSONObject bean = friendBean(s, req.get("ddhid"), u, String.format("%.2fkm", km));
				bean.put("km", km);
				found.add(bean);
			}
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject x, JSONObject y) {
					return Double.compare(x.getDoubleValue("km"), y.getDoubleValue("km"));
				}
			});
			return Backend.ok(page(new JSONArray(new ArrayList<Object>(found)), req.getInt("current", 1)));
		});
		// 一个人的资料（个人中心的资料加上与我的关系），isFriend：1 好友，2 在我的黑名单里，-1 陌生人
		b.route("/userFriend/getDDHInfoById.do", req -> {
			JSONObject u = s.find("users", "ddhid", req.get("fid"));
			if (u == null) {
				return Backend.fail("1001", "用户不存在");
			}
			JSONObject row = friendRow(s, req.get("ddhid"), req.get("fid"));
			JSONObject p = PersonalEndpoints.profile(s, u);
			p.put("isFriend", isBlack(s, req.get("ddhid"), req.get("fid")) ? 2 : row != null ? 1 : -1);
			if (row != null) {
				for (String k : new String[] {"name_bz", "mobile_bz", "meetInfo", "oneWord"}) {
					p.put(k, row.getString(k));
				}
			}
			return Backend.ok(p);
		});
		// 同意好友请求：双方互为好友，同意的一方把对方放进所选分组，带上备注
		b.route("/userFriend/addFriend.do", req -> {
			String group = req.get("groupId");
			befriend(s, req.get("ddhid"), req.get("friendId"), group == null || group.isEmpty() || "null".equals(group)
					? ALL_FRIENDS : group, req.get("name_bz"));
			return Backend.ok(null);
		});
		b.route("/userFriend/deleteFriend.do", req -> {
			unfriend(s, req.get("ddhid"), req.get("friendId"));
			unfriend(s, req.get("friendId"), req.get("ddhid"));
			return Backend.ok(null);
		});
		// 好友的备注名、相遇信息、一句话、电话（值可能经 Base64 两次编码）
		b.route("/userFriend/updateFriendRemark.do", req -> {
			JSONObject row = friendRow(s, req.get("ddhid"), req.get("friendId"));
			if (row == null) {
				return Backend.fail("1002", "对方不是您的好友");
			}
			String col = req.get("colName", "");
			row.put("friend_remark".equals(col) ? "name_bz" : col, req.b64("colValue"));
			return Backend.ok(null);
		});
		b.route("/userFriend/updateFriendGroup.do", req -> {
			JSONObject row = friendRow(s, req.get("ddhid"), req.get("friendId"));
			if (row == null) {
				return Backend.fail("1002", "对方不是您的好友");
			}
			row.put("groupId", req.get("groupId"));
			return Backend.ok(null);
		});
		// 好友按分组：全部好友在前，再是自己建的分组（拉黑的人不在其中）
		b.route("/userFriend/getFriendList.do", req -> {
			String me = req.get("ddhid");
			JSONArray groups = new JSONArray();
			JSONObject all = new JSONObject();
			all.put("groupId", ALL_FRIENDS);
			all.put("groupName", "全部好友");
			groups.add(all);
			groups.addAll(s.findAll("friend_groups", "ddhid", me));
			JSONArray out = new JSONArray();
			for (int i = 0; i < groups.size(); i++) {
				JSONObject g = groups.getJSONObject(i).clone();
				JSONArray friends = new JSONArray();
				for (JSONObject row : s.findAll("user_friends", "ddhid", me)) {
					if (!isBlack(s, me, row.getString("friendId"))
							&& (i == 0 || g.getString("groupId").equals(row.getString("groupId")))) {
						JSONObject u = s.find("users", "ddhid", row.getString("friendId"));
						JSONObject child = new JSONObject();
						child.put("friendId", row.getString("friendId"));
						child.put("friendGroupId", row.getString("groupId"));
						child.put("fddhNickName", empty(row.getString("name_bz")) ? u.getString("nick_name") : row.getString("name_bz"));
						child.put("photoUrl", u.getString("photoUrl"));
						friends.add(child);
					}
				}
				g.put("friend", friends);
				out.add(g);
			}
			JSONObject data = new JSONObject();
			data.put("group", out);
			return Backend.ok(data);
		});
		// 黑名单：type 1 加入，2 移出
		b.route("/userFriend/saveBlackInfo.do", req -> {
			String me = req.get("ddhid"), fid = req.get("friendId");
			s.remove("black_list", "key", me + "/" + fid);
			if ("1".equals(req.get("type"))) {
				JSONObject row = new JSONObject();
				row.put("key", me + "/" + fid);
				row.put("ddhid", me);
				row.put("friendId", fid);
				s.insert("black_list", null, row);
			}
			return Backend.ok(null);
		});
		b.route("/userFriend/getBlackListInfo.do", req -> {
			JSONArray out = new JSONArray();
			for (JSONObject row : s.findAll("black_list", "ddhid", req.get("ddhid"))) {
				JSONObject info = friendInfo(s, req.get("ddhid"), row.getString("friendId"));
				if (info != null) {
					out.add(info);
				}
			}
			return Backend.ok(out);
		});
		// 一组人（逗号分隔的 id）的名称和头像
		b.route("/ddh/getSimleInfoByIds.do", req -> {
			JSONArray out = new JSONArray();
			for (String id : req.get("ids", "").split(",")) {
				JSONObject info = id.trim().isEmpty() ? null : friendInfo(s, req.get("ddhid"), id.trim());
				if (info != null) {
					out.add(info);
				}
			}
			return Backend.ok(out);
		});
		// 好友分组
		b.route("/friendGroup/addFriendGroup.do", req -> {
			JSONObject g = new JSONObject();
			g.put("ddhid", req.get("ddhid"));
			g.put("groupName", req.get("groupName"));
			s.insert("friend_groups", "groupId", g);
			JSONObject data = new JSONObject();
			data.put("groupId", g.getString("groupId"));
			data.put("groupName", g.getString("groupName"));
			return Backend.ok(data);
		});
		b.route("/friendGroup/changeGroupName.do", req -> {
			JSONObject g = s.find("friend_groups", "groupId", req.get("groupId"));
			if (g == null) {
				return Backend.fail("1003", "分组不存在");
			}
			g.put("groupName", req.b64("groupName"));
			return Backend.ok(null);
		});
		// 删除分组：组里的好友回到全部好友
		b.route("/friendGroup/delFriendGroup.do", req -> {
			s.remove("friend_groups", "groupId", req.get("groupId"));
			for (JSONObject row : s.findAll("user_friends", "groupId", req.get("groupId"))) {
				row.put("groupId", ALL_FRIENDS);
			}
			return Backend.ok(null);
		});
		// 通讯录：每个号码按发来的顺序答一条，isDAD 1 未注册（邀请），2 已注册（添加），3 已是好友，4 自己
		b.route("/login/syncPhoneBookByUser.do", req -> {
			String me = req.get("ddhid");
			JSONArray out = new JSONArray();
			for (String phone : req.b64("phoneNums").split(",")) {
				if (phone.trim().isEmpty()) {
					continue;
				}
				JSONObject u = s.find("users", "mobile", phone.trim());
				JSONObject pb = new JSONObject();
				pb.put("friendPhone", phone.trim());
				pb.put("userId", me);
				pb.put("userPhone", req.get("userPhone"));
				if (u == null) {
					pb.put("isDAD", 1);
				} else {
					String id = u.getString("ddhid");
					pb.put("friendId", id);
					pb.put("photoUrl", u.getString("photoUrl"));
					pb.put("isDAD", id.equals(me) ? 4 : friendRow(s, me, id) != null ? 3 : 2);
				}
				out.add(pb);
			}
			return Backend.ok(out);
		});
		// 短信邀请朋友下载：记下发给谁
		b.route("/login/sendSms4FriendPhone.do", req -> {
			JSONObject row = new JSONObject();
			row.put("ddhid", req.get("ddhid"));
			row.put("friendPhone", req.get("friendPhone"));
			s.insert("sms_invites", null, row);
			return Backend.ok(null);
		});
		// 场馆客服加为好友（后台在聊天服务器上也加上）
		b.route("/venueMobileManage/insertBVenueFriend", req -> {
			befriend(s, req.get("userId"), req.get("friendId"), ALL_FRIENDS, null);
			ChatServer.addFriends(req.get("userId"), req.get("friendId"));
			return Backend.ok(null);
		});
		// 举报：记下举报的路径和内容
		for (final String name : REPORTS) {
			b.route("/reportChat/" + name, req -> {
				JSONObject row = new JSONObject();
				row.putAll(req.params);
				row.remove("FKEY");
				row.put("report", name);
				s.insert("chat_reports", "reportId", row);
				return Backend.ok(null);
			});
		}
	}

	/** Makes a and b friends on both servers, as an accepted friend request leaves them. */
	public static void friends(String a, String b) {
		Store s = Backend.get().store;
		befriend(s, a, b, ALL_FRIENDS, null);
		ChatServer.addFriends(a, b);
	}

	/** 双方互为好友；me 把对方放进 groupId，备注 remark；对方那边已有的记录保留 */
	static void befriend(Store s, String me, String friend, String groupId, String remark) {
		unfriend(s, me, friend);
		JSONObject row = new JSONObject();
		row.put("key", me + "/" + friend);
		row.put("ddhid", me);
		row.put("friendId", friend);
		row.put("groupId", groupId);
		row.put("name_bz", remark == null ? "" : remark);
		s.insert("user_friends", null, row);
		if (friendRow(s, friend, me) == null) {
			befriend(s, friend, me, ALL_FRIENDS, null);
		}
	}

	static void unfriend(Store s, String me, String friend) {
		s.remove("user_friends", "key", me + "/" + friend);
	}

	static JSONObject friendRow(Store s, String me, String friend) {
		return s.find("user_friends", "key", me + "/" + friend);
	}

	static boolean isBlack(Store s, String me, String other) {
		return s.find("black_list", "key", me + "/" + other) != null;
	}

	private static JSONObject friendBean(Store s, String me, JSONObject u, String juli) {
		JSONObject bean = new JSONObject();
		bean.put("id", u.getString("ddhid"));
		bean.put("nick_name", u.getString("nick_name"));
		bean.put("photoUrl", u.getString("photoUrl"));
		bean.put("interest", u.getString("interest"));
		bean.put("sign", u.getString("sign"));
		bean.put("sex", u.getIntValue("sex"));
		bean.put("age", age(u));
		bean.put("juli", juli);
		bean.put("friendId", friendRow(s, me, u.getString("ddhid")) != null ? 1 : 0);
		return bean;
	}

	/** FriendInfo: id, friendId, 昵称（有备注时为备注）、头像 */
	private static JSONObject friendInfo(Store s, String me, String id) {
		JSONObject u = s.find("users", "ddhid", id);
		if (u == null) {
			return null;
		}
		JSONObject row = me == null ? null : friendRow(s, me, id);
		JSONObject info = new JSONObject();
		info.put("id", id);
		info.put("friendId", id);
		info.put("nick_name", row != null && !empty(row.getString("name_bz")) ? row.getString("name_bz") : u.getString("nick_name"));
		info.put("remark", row == null ? null : row.getString("name_bz"));
		info.put("photoUrl", u.getString("photoUrl"));
		info.put("hx_user_type", u.getString("hx_user_type"));
		return info;
	}

	private static JSONArray page(JSONArray all, int current) {
		JSONArray out = new JSONArray();
		for (int i = (Math.max(current, 1) - 1) * 10; i < all.size() && out.size() < 10; i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private static boolean sportMatches(String interest, String sportIds) {
		if (sportIds.isEmpty()) {
			return true;
		}
		for (String id : sportIds.split(",")) {
			if (interest != null && (interest.contains(id.trim()))) {
				return true;
			}
		}
		return false;
	}

	private static double[] location(Store s, JSONObject u) {
		JSONObject at = u.get("latitude") != null ? u : s.find("user_locations", "ddhid", u.getString("ddhid"));
		return at == null || at.get("latitude") == null ? null
				: new double[] {at.getDoubleValue("latitude"), at.getDoubleValue("longitude")};
	}

	private static int age(JSONObject u) {
		String birthday = u.getString("birthday");
		if (empty(birthday) || birthday.length() < 4) {
			return 0;
		}
		return Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4));
	}

	private static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}
}
