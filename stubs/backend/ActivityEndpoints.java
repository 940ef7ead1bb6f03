/* Stand-in backend (see Backend.java): endpoints of sport activities, sign-up, news, lottery and the pages loaded in WebViews. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class ActivityEndpoints {

	/** /api.do 按 JSON 里的 actionType 分派；别的区域可用 action() 加自己的 actionType */
	private static final Map<String, Backend.Handler> actions = new HashMap<String, Backend.Handler>();

	/** Adds a handler for one actionType of /api.do. */
	static synchronized void action(String actionType, Backend.Handler handler) {
		if (actions.put(actionType, handler) != null) {
			throw new IllegalStateException("actionType registered twice: " + actionType);
		}
	}

	static void register(final Backend b) {
		final Store s = b.store;
		b.route("/api.do", req -> {
			Backend.Handler h;
			synchronized (ActivityEndpoints.class) {
				h = actions.get(req.get("actionType"));
			}
			return h == null ? Backend.fail("404", "no such actionType: " + req.get("actionType")) : h.handle(req);
		});
		// 活动(type 1)/投票(type 2)列表：按城市、运动筛选，分页
		action("activity_list", req -> {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject a : s.table("activities")) {
				int sportId = req.getInt("sportId", 0);
				if (a.getString("type").equals(req.get("type", "1"))
						&& (req.get("cityId") == null || a.getString("cityId").equals(req.get("cityId")))
						&& (sportId == 0 || a.getIntValue("sportId") == sportId)) {
					rows.add(listItem(b, a));
				}
			}
			return Backend.ok(page(rows, req));
		});
		// 我的报名：报名时填的手机号是用户的账号
		action("my_signup_list", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("userId"));
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (JSONObject su : user == null ? new ArrayList<JSONObject>() : s.findAll("signups", "mobile", user.getString("account"))) {
				JSONObject a = s.find("activities", "id", su.getString("activityId"));
				JSONObject row = new JSONObject();
				row.put("title", a.getString("title"));
				row.put("date", a.getString("date"));
				row.put("coverpic", a.getString("coverpic"));
				row.put("status", su.getString("status"));
				row.put("detailurl", b.baseUrl() + "/m/signup/signed.do?id=" + su.getString("id"));
				rows.add(row);
			}
			return Backend.ok(rows.isEmpty() ? new JSONObject() : page(rows, req));
		});
		// 网页用的 cookie：app 没有时发一个新的，有时沿用
		action("h5_cookies", req -> {
			String value = req.get("value", "");
			if (value.isEmpty()) {
				value = Request.md5(req.get("userId") + ":" + s.newId());
			}
			s.remove("h5_cookies", "value", value);
			JSONObject row = new JSONObject();
			row.put("value", value);
			row.put("userId", req.get("userId"));
			s.insert("h5_cookies", null, row);
			JSONObject data = new JSONObject();
			data.put("name", COOKIE);
			data.put("value", value);
			data.put("timeout", "Fri, 31 Dec 2027 23:59:59 GMT");
			data.put("domain", "127.0.0.1");
			return Backend.ok(data);
		});

		// 活动详情与报名表单
		b.route("/m/signup/detail.do", req -> {
			JSONObject a = s.find("activities", "id", req.get("id"));
			if (a == null) {
				return html("活动不存在", "<p>活动不存在或已下线</p>");
			}
			StringBuilder body = new StringBuilder();
			body.append("<h1>").append(esc(a.getString("title"))).append("</h1>")
					.append("<p>时间：").append(esc(a.getString("date"))).append("</p>")
					.append("<p>地点：").append(esc(a.getString("place"))).append("</p>")
					.append("<p>").append(esc(a.getString("content"))).append("</p>")
					.append("<p>已报名 ").append(s.findAll("signups", "activityId", a.getString("id")).size()).append(" 人</p>");
			if (a.getIntValue("status") == 3) {
				body.append("<p>报名已结束</p>");
			} else {
				body.append("<form method=\"post\" action=\"/m/signup/submit.do\">")
						.append("<input type=\"hidden\" name=\"activityId\" value=\"").append(a.getString("id")).append("\"/>")
						.append("<input name=\"name\" placeholder=\"姓名\"/>")
						.append("<input name=\"mobile\" placeholder=\"手机号\"/>")
						.append("<button type=\"submit\">我要报名</button></form>");
			}
			body.append(shareButton(a.getString("title"), b.baseUrl() + "/m/signup/detail.do?id=" + a.getString("id"), a.getString("coverpic")));
			return html(a.getString("title"), body.toString());
		});
		b.route("/m/signup/submit.do", req -> {
			JSONObject a = s.find("activities", "id", req.get("activityId"));
			String name = req.get("name", "").trim();
			String mobile = req.get("mobile", "").trim();
			String error = null;
			if (a == null) {
				error = "活动不存在";
			} else if (a.getIntValue("status") == 3) {
				error = "报名已结束";
			} else if (name.isEmpty() || !mobile.matches("1\\d{10}")) {
				error = "请填写姓名和11位手机号";
			} else {
				for (JSONObject su : s.findAll("signups", "activityId", a.getString("id"))) {
					if (su.getString("mobile").equals(mobile)) {
						error = "该手机号已报名";
					}
				}
			}
			if (error != null) {
				return html("报名失败", "<p class=\"error\">" + error + "</p>");
			}
			JSONObject su = new JSONObject();
			su.put("activityId", a.getString("id"));
			su.put("name", name);
			su.put("mobile", mobile);
			su.put("status", a.getString("status"));
			su.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
			s.insert("signups", "id", su);
			return html("报名成功", "<p>报名成功：" + esc(a.getString("title")) + "</p>"
					+ "<p><a href=\"/m/signup/detail.do?id=" + a.getString("id") + "\">返回活动</a></p>");
		});
		// 我的报名里的一项
		b.route("/m/signup/signed.do", req -> {
			JSONObject su = s.find("signups", "id", req.get("id"));
			JSONObject a = su == null ? null : s.find("activities", "id", su.getString("activityId"));
			if (a == null) {
				return html("报名详情", "<p>报名不存在</p>");
			}
			return html("报名详情", "<h1>" + esc(a.getString("title")) + "</h1><p>时间：" + esc(a.getString("date"))
					+ "</p><p>地点：" + esc(a.getString("place")) + "</p><p>报名人：" + esc(su.getString("name"))
					+ " " + esc(su.getString("mobile")) + "</p><p>报名时间：" + esc(su.getString("date")) + "</p>");
		});

		// 资讯频道：每页 20 条；正在直播的另取
		b.route("/appNews/getNewsList.do", req -> {
			List<JSONObject> all = s.table("matchs");
			int from = (req.getInt("current", 1) - 1) * 20;
			return newsList(b, all.subList(Math.min(Math.max(from, 0), all.size()), Math.min(all.size(), Math.max(from, 0) + 20)));
		});
		b.route("/appNews/getNewsListIsBroadcasting.do", req -> newsList(b, s.findAll("matchs", "live", "1")));

		// 赛事资讯列表（首页"资讯"按钮的网页），凭 cookie 认出用户
		b.route("/matchs/getMatchList", req -> {
			int size = req.getInt("pageSize", 10);
			int from = (req.getInt("pageIndex", 1) - 1) * size;
			List<JSONObject> all = s.table("matchs");
			StringBuilder body = new StringBuilder();
			JSONObject user = cookieUser(s, req);
			if (user != null) {
				body.append("<p class=\"user\">").append(esc(user.getString("nick_name"))).append("</p>");
			}
			body.append("<ul>");
			for (int i = from; i < Math.min(all.size(), from + size); i++) {
				JSONObject m = all.get(i);
				body.append("<li><a href=\"/matchs/getMatchDetail?id=").append(m.getString("id")).append("\">")
						.append(esc(m.getString("title"))).append("</a> ").append(esc(m.getString("date"))).append("</li>");
			}
			return html("赛事资讯", body.append("</ul>").toString());
		});
		b.route("/matchs/getMatchDetail", req -> {
			JSONObject m = s.find("matchs", "id", req.get("id"));
			if (m == null) {
				return html("赛事资讯", "<p>资讯不存在</p>");
			}
			String shareUrl = b.baseUrl() + "/matchs/getMatchDetail?id=" + m.getString("id");
			return html(m.getString("title"), "<h1>" + esc(m.getString("title")) + "</h1><p>" + esc(m.getString("date"))
					+ "</p><p>" + esc(m.getString("content")) + "</p>" + shareButton(m.getString("title"), shareUrl, m.getString("coverpic")));
		});
	}

	/** 资讯频道的新闻（NewsInfolBean 的字段），取自同一份赛事资讯 */
	private static JSONObject newsList(Backend b, List<JSONObject> rows) {
		JSONArray list = new JSONArray();
		for (JSONObject m : rows) {
			JSONObject o = new JSONObject();
			o.put("news_id", m.getString("id"));
			o.put("n_title", m.getString("title"));
			o.put("n_create_datetime", m.getString("date"));
			o.put("news_id_width_height_min", m.getString("coverpic"));
			o.put("news_url", b.baseUrl() + "/matchs/getMatchDetail?id=" + m.getString("id"));
			o.put("n_intro", m.getString("content"));
			list.add(o);
		}
		JSONObject data = new JSONObject();
		data.put("newsInfo", list);
		return Backend.ok(data);
	}

	static final String COOKIE = "sport_h5";

	/** The user whose H5 cookie came with the request, or null. */
	static JSONObject cookieUser(Store s, Request req) {
		String cookie = req.headers.get("cookie");
		if (cookie == null) {
			return null;
		}
		for (String part : cookie.split(";")) {
			String[] kv = part.trim().split("=", 2);
			if (kv.length == 2 && kv[0].equals(COOKIE)) {
				JSONObject row = s.find("h5_cookies", "value", kv[1]);
				return row == null ? null : s.find("users", "ddhid", row.getString("userId"));
			}
		}
		return null;
	}

	/** 列表一项：ActivitySignUp 的字段 */
	private static JSONObject listItem(Backend b, JSONObject a) {
		JSONObject o = new JSONObject();
		o.put("id", a.getIntValue("id"));
		o.put("title", a.getString("title"));
		o.put("pv", a.getString("pv"));
		o.put("coverpic", a.getString("coverpic"));
		o.put("type", a.getIntValue("type"));
		o.put("status", a.getIntValue("status"));
		o.put("detailurl", b.baseUrl() + "/m/signup/detail.do?id=" + a.getString("id"));
		o.put("shareurl", b.baseUrl() + "/m/signup/detail.do?id=" + a.getString("id"));
		return o;
	}

	private static JSONObject page(List<JSONObject> rows, Request req) {
		int size = req.getInt("pageSize", 10);
		int from = (req.getInt("pageIndex", 1) - 1) * size;
		JSONArray list = new JSONArray();
		for (int i = Math.max(from, 0); i < Math.min(rows.size(), from + size); i++) {
			list.add(rows.get(i));
		}
		JSONObject data = new JSONObject();
		data.put("list", list);
		data.put("total", rows.size());
		return data;
	}

	/** 网页里的分享按钮：调 app 注入的 order.share(title, shareUrl, coverPic)，& 写成 %26 */
	private static String shareButton(String title, String shareUrl, String coverPic) {
		return "<button id=\"share\" onclick=\"order.share('" + esc(title) + "','" + esc(shareUrl.replace("&", "%26"))
				+ "','" + esc(coverPic) + "')\">分享</button>";
	}

	private static String html(String title, String body) {
		return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
				+ body + "</body></html>";
	}

	static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
}
