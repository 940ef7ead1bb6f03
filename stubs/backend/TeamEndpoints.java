/* Stand-in backend (see Backend.java): endpoints of teams, members, notices, reports, fees, team messages. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Tables: "teams" (teamId, teamName, introduce, sportType, joinType 1 需队长同意 / 2 直接加入, provinceId,
 * cityId, countryIds, logo, createID, createTime, state 0 正常 / 1 已解散), "team_members" (teamId, userId,
 * role 1 队员 / 2 队长 / 3 领队 / 4 教练, createTime), "team_notices", "team_reports", "team_moments",
 * "team_pictures" (uploaded pictures, served by /team/picture.do), "team_cost_categories", "team_costs"
 * (type 1 缴费 / 2 支出, fee split evenly over userIds). Messages to a user are rows of "team_messages"
 * (userId = recipient, messageId rising), which the dashboard fetches by maxId.
 */
class TeamEndpoints {

	private static final int PAGE = 10;

	static void register(Backend b) {
		final Store s = b.store;
		// 球队列表：所选城市（名称）、运动（0 为全部）
		b.route("/team/getTeamList.do", req -> {
			String cityId = cityId(s, req.get("city", ""));
			String sport = req.get("sport", "0");
			JSONArray list = new JSONArray();
			for (JSONObject t : s.table("teams")) {
				if ("0".equals(t.getString("state")) && t.getString("cityId").equals(cityId)
						&& ("0".equals(sport) || sport.equals(t.getString("sportType")))) {
					list.add(listItem(s, t, req.get("ddhid")));
				}
			}
			return Backend.ok(listPage(list, req.getInt("pageNum", 1)));
		});
		b.route("/team/getMyTeamList.do", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : s.findAll("team_members", "userId", req.get("ddhid"))) {
				JSONObject t = s.find("teams", "teamId", m.getString("teamId"));
				if (t != null && "0".equals(t.getString("state"))) {
					list.add(listItem(s, t, req.get("ddhid")));
				}
			}
			return Backend.ok(listPage(list, req.getInt("pageNum", 1)));
		});
		b.route("/team/teamBasicInfo", req -> {
			JSONObject t = s.find("teams", "teamId", req.get("teamId"));
			return t == null ? Backend.fail("2001", "队伍不存在") : Backend.ok(detail(s, t, req.get("userId")));
		});
		// 队徽与风采图片
		b.route("/team/uploadTeamHeadPic.do", req -> {
			JSONObject data = new JSONObject();
			data.put("photoUrl", picture(s, req.files.get("fileName")));
			return Backend.ok(data);
		});
		b.route("/team/uploadTeamMomentPic", req -> {
			List<String> urls = new ArrayList<String>();
			for (int i = 1; req.files.containsKey("fileName" + i); i++) {
				urls.add(picture(s, req.files.get("fileName" + i)));
			}
			JSONObject data = new JSONObject();
			data.put("photoUrls", String.join(",", urls));
			return Backend.ok(data);
		});
		b.route("/team/picture.do", req -> {
			JSONObject p = s.find("team_pictures", "id", req.get("id"));
			return p == null ? Backend.fail("404", "没有该图片") : p.get("png");
		});
		b.route("/team/createTeam.do", req -> {
			String me = req.get("userId");
			JSONObject t = new JSONObject();
			t.put("teamName", req.b64("teamName"));
			t.put("introduce", req.b64("introduce"));
			for (String k : new String[] {"sportType", "joinType", "provinceId", "cityId", "countryIds", "teamChatId"}) {
				t.put(k, req.get(k, ""));
			}
			t.put("logo", req.get("teamLogo", ""));
			t.put("createID", me);
			t.put("createTime", today());
			t.put("state", "0");
			s.insert("teams", "teamId", t);
			String teamId = t.getString("teamId");
			join(s, teamId, me, 2);
			String[][] invited = {{req.get("coachs", ""), "4"}, {req.get("leaders", ""), "3"}, {req.get("players", ""), "1"}};
			for (String[] group : invited) {
				for (String id : ids(group[0])) {
					join(s, teamId, id, Integer.parseInt(group[1]));
				}
			}
			if (!empty(req.b64("notice"))) {
				notice(s, teamId, req.b64("notice"));
			}
			if (!empty(req.get("momentInfos"))) {
				moment(s, teamId, "", req.get("momentInfos"));
			}
			return Backend.ok(teamId);
		});
		b.route("/team/updateTeam.do", req -> {
			JSONObject t = s.find("teams", "teamId", req.get("teamId"));
			if (t == null || !req.get("userId", "").equals(t.getString("createID"))) {
				return Backend.fail("2002", "只有队长可以修改队伍");
			}
			t.put("teamName", req.b64("teamName"));
			t.put("introduce", req.b64("introduce"));
			t.put("logo", req.get("teamLogo", ""));
			for (String k : new String[] {"sportType", "joinType", "provinceId", "cityId", "countryIds"}) {
				t.put(k, req.get(k, ""));
			}
			return Backend.ok(t.getString("teamId"));
		});
		b.route("/team/disbandTeam", req -> {
			JSONObject t = s.find("teams", "teamId", req.get("teamId"));
			if (t == null || !req.get("ddhid", "").equals(t.getString("createID"))) {
				return Backend.fail("2002", "只有队长可以解散队伍");
			}
			t.put("state", "1");
			return Backend.ok(null);
		});
		b.route("/team/quitTeamByPlayer", req -> {
			leave(s, req.get("teamId"), req.get("ddhid"));
			return Backend.ok(null);
		});

		// 队员
		b.route("/team/findTeamMembers", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : s.findAll("team_members", "teamId", req.get("teamId"))) {
				list.add(member(s, m));
			}
			return Backend.ok(page(list, req.getInt("current", 1)));
		});
		b.route("/team/getTeamMember", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject m : s.findAll("team_members", "teamId", req.get("teamId"))) {
				list.add(member(s, m));
			}
			return Backend.ok(list);
		});
		b.route("/team/updateTeamMemberRole", req -> {
			for (String id : ids(req.get("memberIds"))) {
				JSONObject m = membership(s, req.get("teamId"), id);
				if (m != null && m.getIntValue("role") != 2) {
					m.put("role", req.getInt("role", 1));
				}
			}
			return Backend.ok(null);
		});
		b.route("/team/quitTeamByCaptian", req -> {
			for (String id : ids(req.get("memberIds"))) {
				leave(s, req.get("teamId"), id);
			}
			return Backend.ok(null);
		});
		// 邀请好友：好友直接入队，并收到一条队伍消息
		b.route("/team/inviteJoinTeam", req -> {
			JSONObject t = s.find("teams", "teamId", req.get("teamId"));
			for (String id : ids(req.get("memberIds"))) {
				if (membership(s, t.getString("teamId"), id) == null) {
					join(s, t.getString("teamId"), id, 1);
					message(s, id, t, 0, user(s, req.get("userId")), " 邀请你加入了 ");
				}
			}
			return Backend.ok(null);
		});
		// 申请入队：joinType 2 直接加入，1 给队长发一条待处理的申请
		b.route("/team/applyToJoinTeam.do", req -> {
			JSONObject t = s.find("teams", "teamId", req.get("teamId"));
			String me = req.get("userId");
			if (membership(s, t.getString("teamId"), me) != null) {
				return Backend.fail("2003", "你已经是队员了");
			}
			if ("2".equals(t.getString("joinType"))) {
				join(s, t.getString("teamId"), me, 1);
			} else {
				message(s, t.getString("createID"), t, 1, user(s, me), " 申请加入 ");
			}
			return Backend.ok(null);
		});
		// 回复申请：type 1 同意，-1 拒绝
		b.route("/team/joinTeam", req -> {
			JSONObject msg = s.find("team_messages", "messageId", req.get("messageId"));
			JSONObject t = s.find("teams", "teamId", req.get("teamId"));
			boolean agree = req.getInt("type", 0) == 1;
			if (agree && membership(s, t.getString("teamId"), req.get("memberId")) == null) {
				join(s, t.getString("teamId"), req.get("memberId"), 1);
			}
			if (msg != null) {
				msg.put("state", 3);
				msg.put("result", agree ? "已同意" : "已拒绝");
			}
			message(s, req.get("memberId"), t, 0, null, agree ? "队长同意你加入 " : "队长拒绝你加入 ");
			return Backend.ok(null);
		});

		// 公告
		b.route("/team/getNoticeList.do", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>(s.findAll("team_notices", "teamId", req.get("teamId")));
			Collections.reverse(rows);
			return Backend.ok(listPage(new JSONArray(new ArrayList<Object>(rows)), req.getInt("pageNum", 1)));
		});
		b.route("/team/addNotice.do", req -> {
			notice(s, req.get("teamId"), req.b64("content"));
			return Backend.ok(null);
		});

		// 比赛战报
		b.route("/team/getTeamReportList.do", req -> {
			JSONObject t = s.find("teams", "teamId", req.get("teamId"));
			List<JSONObject> rows = new ArrayList<JSONObject>(s.findAll("team_reports", "teamId", req.get("teamId")));
			Collections.reverse(rows);
			JSONArray list = new JSONArray();
			for (JSONObject r : rows) {
				JSONObject o = r.clone();
				o.put("hostName", t.getString("teamName"));
				o.put("hostUrl", t.getString("logo"));
				list.add(o);
			}
			return Backend.ok(page(list, req.getInt("current", 1)));
		});
		b.route("/team/addReport.do", req -> {
			JSONObject r = new JSONObject();
			r.put("teamId", req.get("hostId"));
			r.put("hostScore", req.get("hostScore"));
			r.put("guestName", req.b64("guestName"));
			r.put("guestScore", req.get("guestScore"));
			r.put("createTime", req.get("createTime"));
			s.insert("team_reports", "reportId", r);
			return Backend.ok(null);
		});
		b.route("/team/delReport.do", req -> {
			s.remove("team_reports", "reportId", req.get("reportId"));
			return Backend.ok(null);
		});

		// 风采
		b.route("/team/findTeamMoments", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject m : s.findAll("team_moments", "teamId", req.get("teamId"))) {
				if (!m.getBooleanValue("deleted")) {
					rows.add(m);
				}
			}
			Collections.reverse(rows);
			return Backend.ok(page(new JSONArray(new ArrayList<Object>(rows)), req.getInt("current", 1)));
		});
		// content 是 uploadTeamMomentPic 返回的 data
		b.route("/team/createTeamMoment", req -> {
			String content = req.get("content", "");
			String urls = content.startsWith("{") ? JSON.parseObject(content).getString("photoUrls") : content;
			moment(s, req.get("teamId"), req.b64("title"), urls);
			return Backend.ok(null);
		});
		b.route("/team/updateTeamMomentState", req -> {
			JSONObject m = s.find("team_moments", "memontId", req.get("momentId"));
			if (m != null) {
				m.put("deleted", true);
			}
			return Backend.ok(null);
		});

		// 费用类目与收支
		b.route("/team/getCostCategory.do", req -> Backend.ok(s.findAll("team_cost_categories", "teamId", req.get("teamId"))));
		b.route("/team/createCostCategory.do", req -> {
			JSONObject c = new JSONObject();
			c.put("teamId", req.get("teamId"));
			c.put("name", req.b64("itemName"));
			s.insert("team_cost_categories", "ID", c);
			return Backend.ok(c);
		});
		b.route("/team/delCostCategory.do", req -> {
			s.remove("team_cost_categories", "ID", req.get("itemId"));
			return Backend.ok(null);
		});
		b.route("/team/createDetailCost.do", req -> {
			List<String> users = ids(req.get("userIds"));
			double fee = Double.parseDouble(req.get("fee"));
			JSONObject c = new JSONObject();
			c.put("teamId", req.get("teamId"));
			c.put("type", req.get("type"));
			c.put("itemName", req.b64("itemName"));
			c.put("fee", fee);
			c.put("userIds", users);
			c.put("createTime", now());
			s.insert("team_costs", "costId", c);
			return Backend.ok(null);
		});
		b.route("/team/getTeamDetailCost.do", req -> Backend.ok(page(costs(s, req.get("teamId"), null), req.getInt("current", 1))));
		b.route("/team/getPersonalDetailCost.do",
				req -> Backend.ok(page(costs(s, req.get("teamId"), req.get("ddhid")), req.getInt("current", 1))));
		// 本月收支与结余：全队的，和我分摊到的
		b.route("/team/getBalance.do", req -> {
			String month = today().substring(0, 7);
			double[] team = new double[3], mine = new double[3];
			for (JSONObject c : s.findAll("team_costs", "teamId", req.get("teamId"))) {
				List<String> users = c.getJSONArray("userIds").toJavaList(String.class);
				double fee = c.getDoubleValue("fee");
				double share = users.contains(req.get("ddhid")) ? fee / users.size() : 0;
				int k = "1".equals(c.getString("type")) ? 0 : 1;
				if (c.getString("createTime").startsWith(month)) {
					team[k] += fee;
					mine[k] += share;
				}
				team[2] += k == 0 ? fee : -fee;
				mine[2] += k == 0 ? share : -share;
			}
			JSONObject data = new JSONObject();
			data.put("currentDate", month);
			data.put("team", balance(team, "teamBalance"));
			data.put("personal", balance(mine, "personalBalance"));
			return Backend.ok(data);
		});
		registerMessageCentreFallback(b, s);
	}

	/** The home area's message centre (findNextMessageInfoByMaxId), used only while that area has not registered it. */
	private static void registerMessageCentreFallback(Backend b, Store s) {
		fallback(b, "/team/findNextMessageInfoByMaxId", req -> {
			long maxId = Long.parseLong(req.get("maxId", "0")), newMax = maxId;
			JSONArray list = new JSONArray();
			for (JSONObject m : s.findAll("team_messages", "userId", req.get("userId"))) {
				if (m.getLongValue("messageId") > maxId) {
					list.add(m);
					newMax = Math.max(newMax, m.getLongValue("messageId"));
				}
			}
			JSONObject data = new JSONObject();
			data.put("maxId", String.valueOf(newMax));
			data.put("messageInfo", list);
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

	/** 城市名称（如 北京市）对应的市 id */
	private static String cityId(Store s, String name) {
		for (JSONObject a : s.table("areas")) {
			if (name.equals(a.getString("title")) && !"0".equals(a.getString("pid"))) {
				return a.getString("id");
			}
		}
		return "";
	}

	private static JSONObject listItem(Store s, JSONObject t, String viewer) {
		JSONObject o = new JSONObject();
		o.put("teamId", t.getString("teamId"));
		o.put("teamName", t.getString("teamName"));
		o.put("teamLogo", t.getString("logo"));
		o.put("memberNum", String.valueOf(s.findAll("team_members", "teamId", t.getString("teamId")).size()));
		o.put("role", role(s, t, viewer));
		return o;
	}

	/** 我在队中的身份：1 队长，2 队员，3 非队员 */
	private static String role(Store s, JSONObject t, String viewer) {
		if (t.getString("createID").equals(viewer)) {
			return "1";
		}
		return membership(s, t.getString("teamId"), viewer) != null ? "2" : "3";
	}

	/** TeamDetail 的样子 */
	private static JSONObject detail(Store s, JSONObject t, String viewer) {
		String teamId = t.getString("teamId");
		JSONObject d = new JSONObject();
		for (String k : new String[] {"teamId", "teamName", "introduce", "sportType", "joinType", "provinceId", "cityId",
				"countryIds", "logo", "createID", "createTime", "state"}) {
			d.put(k, t.getString(k));
		}
		d.put("logoUrl", t.getString("logo"));
		d.put("logoUrl_src", t.getString("logo"));
		JSONObject sport = s.find("interests", "iid", t.getString("sportType"));
		d.put("sportName", sport == null ? "" : sport.getString("iname"));
		d.put("memNum", String.valueOf(s.findAll("team_members", "teamId", teamId).size()));
		d.put("role", role(s, t, viewer));
		d.put("createUser", user(s, t.getString("createID")).getString("nick_name"));
		List<String> leaders = new ArrayList<String>(), coachs = new ArrayList<String>();
		for (JSONObject m : s.findAll("team_members", "teamId", teamId)) {
			String name = user(s, m.getString("userId")).getString("nick_name");
			if (m.getIntValue("role") == 3) {
				leaders.add(name);
			} else if (m.getIntValue("role") == 4) {
				coachs.add(name);
			}
		}
		d.put("leaders", String.join(",", leaders));
		d.put("coachs", String.join(",", coachs));
		return d;
	}

	/** TeamMembers 的样子：memberId 与 userId 都是队员的动动号 */
	private static JSONObject member(Store s, JSONObject m) {
		JSONObject u = user(s, m.getString("userId"));
		JSONObject o = new JSONObject();
		o.put("memberId", m.getString("userId"));
		o.put("userId", m.getString("userId"));
		o.put("memberName", u.getString("nick_name"));
		o.put("nick_name", u.getString("nick_name"));
		o.put("userName", u.getString("nick_name"));
		o.put("photoUrl", u.getString("photoUrl"));
		o.put("role", m.getIntValue("role"));
		o.put("createTime", m.getString("createTime"));
		double paid = 0;
		for (JSONObject c : s.findAll("team_costs", "teamId", m.getString("teamId"))) {
			List<String> users = c.getJSONArray("userIds").toJavaList(String.class);
			if ("1".equals(c.getString("type")) && users.contains(m.getString("userId"))) {
				paid += c.getDoubleValue("fee") / users.size();
			}
		}
		o.put("money", money(paid));
		return o;
	}

	/** PersonalDetailCost 的样子，新的在前；user 不为空时只要涉及他的 */
	private static JSONArray costs(Store s, String teamId, String user) {
		JSONArray out = new JSONArray();
		List<JSONObject> rows = new ArrayList<JSONObject>(s.findAll("team_costs", "teamId", teamId));
		Collections.reverse(rows);
		for (JSONObject c : rows) {
			List<String> ids = c.getJSONArray("userIds").toJavaList(String.class);
			if (user != null && !ids.contains(user)) {
				continue;
			}
			JSONObject o = new JSONObject();
			o.put("itemName", c.getString("itemName"));
			o.put("fee", user == null ? c.getDoubleValue("fee") : c.getDoubleValue("fee") / ids.size());
			o.put("type", c.getString("type"));
			o.put("createTime", c.getString("createTime"));
			JSONArray users = new JSONArray();
			for (String id : ids) {
				JSONObject m = membership(s, teamId, id);
				if (m != null) {
					users.add(member(s, m));
				}
			}
			o.put("users", users);
			out.add(o);
		}
		return out;
	}

	private static JSONObject balance(double[] v, String balanceKey) {
		JSONObject o = new JSONObject();
		o.put("monthRevenue", money(v[0]));
		o.put("monthExpenses", money(v[1]));
		o.put(balanceKey, money(v[2]));
		return o;
	}

	private static String money(double v) {
		return String.format("%.2f", v);
	}

	private static JSONObject membership(Store s, String teamId, String userId) {
		for (JSONObject m : s.findAll("team_members", "teamId", teamId)) {
			if (m.getString("userId").equals(userId)) {
				return m;
			}
		}
		return null;
	}

	private static void join(Store s, String teamId, String userId, int role) {
		JSONObject m = new JSONObject();
		m.put("teamId", teamId);
		m.put("userId", userId);
		m.put("role", role);
		m.put("createTime", today());
		s.insert("team_members", null, m);
	}

	private static void leave(Store s, String teamId, String userId) {
		s.table("team_members").remove(membership(s, teamId, userId));
	}

	/** 公告：存下，并作为 type 1 的消息发给队员 */
	private static void notice(Store s, String teamId, String content) {
		JSONObject n = new JSONObject();
		n.put("teamId", teamId);
		n.put("content", content);
		n.put("createTime", now());
		s.insert("team_notices", "noticeId", n);
		JSONObject t = s.find("teams", "teamId", teamId);
		for (JSONObject m : s.findAll("team_members", "teamId", teamId)) {
			JSONObject msg = message(s, m.getString("userId"), t, 0, null, "公告：" + content);
			msg.put("type", 1);
			msg.put("primaryKeyId", n.getString("noticeId"));
		}
	}

	private static void moment(Store s, String teamId, String title, String urls) {
		JSONObject m = new JSONObject();
		m.put("teamId", teamId);
		m.put("title", title);
		m.put("createTime", today());
		List<String> photos = ids(urls);
		m.put("photos", photos);
		m.put("photos_src", photos);
		s.insert("team_moments", "memontId", m);
	}

	/**
	 * 队伍消息（TeamMessage 的样子，type 2）：from 为空时只有队名和文字；businessType 1 为待同意的申请。
	 * 文字依次为：发起人（可点，keyword type 1）、text、队名（可点，keyword type 2）。
	 */
	private static JSONObject message(Store s, String to, JSONObject t, int businessType, JSONObject from, String text) {
		JSONArray keys = new JSONArray();
		if (from != null) {
			keys.add(keyword(1, from.getString("nick_name"), from.getString("ddhid")));
			keys.add(keyword(0, text, ""));
			keys.add(keyword(2, t.getString("teamName"), t.getString("teamId")));
		} else {
			keys.add(keyword(2, t.getString("teamName"), t.getString("teamId")));
			keys.add(keyword(0, " " + text, ""));
		}
		JSONObject m = new JSONObject();
		m.put("messageId", String.valueOf(s.newId()));
		m.put("userId", to);
		m.put("thirdId", t.getString("teamId"));
		m.put("primaryKeyId", "");
		m.put("type", 2);
		m.put("businessType", businessType);
		m.put("state", 0);
		m.put("result", "");
		m.put("ctime", now());
		m.put("messageKeyInfo", keys);
		s.insert("team_messages", null, m);
		return m;
	}

	private static JSONObject keyword(int type, String keyword, String id) {
		JSONObject k = new JSONObject();
		k.put("type", type);
		k.put("keyword", keyword);
		k.put("keywordId", id);
		return k;
	}

	/** 上传的图片存下，返回它的地址 */
	private static String picture(Store s, byte[] png) {
		JSONObject p = new JSONObject();
		p.put("png", png);
		s.insert("team_pictures", "id", p);
		return Backend.get().baseUrl() + "/team/picture.do?id=" + p.getString("id");
	}

	private static JSONObject user(Store s, String ddhid) {
		JSONObject u = s.find("users", "ddhid", ddhid);
		if (u == null) {
			throw new IllegalArgumentException("no user " + ddhid);
		}
		return u;
	}

	/** "1,2," 这样的 id 串 */
	private static List<String> ids(String joined) {
		List<String> out = new ArrayList<String>();
		for (String id : (joined == null ? "" : joined).split(",")) {
			if (!id.trim().isEmpty()) {
				out.add(id.trim());
			}
		}
		return out;
	}

	private static JSONArray page(JSONArray all, int page) {
		JSONArray out = new JSONArray();
		for (int i = (page - 1) * PAGE; i < Math.min(all.size(), page * PAGE); i++) {
			out.add(all.get(i));
		}
		return out;
	}

	private static JSONObject listPage(JSONArray all, int page) {
		JSONObject data = new JSONObject();
		data.put("list", page(all, page));
		return data;
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty();
	}

	private static String today() {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
	}
}
