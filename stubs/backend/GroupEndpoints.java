/* Stand-in backend (see Backend.java): endpoints of group chat and public accounts. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class GroupEndpoints {

	static void register(Backend b) {
		final Store s = b.store;
		// 群聊：环信里建好群后，app 把群名、简介、成员登记到服务器
		b.route("/groupChat/addGroupChat.do", req -> addGroup(s, req));
		b.route("/groupChat/addGroupChatWithPhoto.do", req -> addGroup(s, req));
		// 群资料和成员（GroupInfoBean / GroupMemberInfo 都按这个读）
		b.route("/groupChat/getGropChatInfo.do", req -> {
			JSONObject g = s.find("group_chats", "groupId", req.get("groupId"));
			if (g == null) {
				return Backend.fail("2001", "群不存在");
			}
			JSONObject data = new JSONObject();
			data.put("groupChatName", g.getString("groupChatName"));
			data.put("remark", g.getString("remark"));
			data.put("photoUrl_small", g.getString("photoUrl"));
			data.put("photoUrl_big", g.getString("photoUrl"));
			data.put("isAdmin", req.get("ddhid", "").equals(g.getString("owner")) ? 1 : 0);
			JSONArray users = new JSONArray();
			for (String id : members(g)) {
				JSONObject u = s.find("users", "ddhid", id);
				JSONObject m = new JSONObject();
				m.put("id", id);
				m.put("nick_name", u == null ? id : u.getString("nick_name"));
				m.put("photoUrl", u == null ? "" : u.getString("photoUrl"));
				users.add(m);
			}
			data.put("user", users);
			return Backend.ok(data);
		});
		// 我所在的群
		b.route("/groupChat/getGroupListById.do", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject g : s.table("group_chats")) {
				if (members(g).contains(req.get("ddhid"))) {
					JSONObject row = new JSONObject();
					row.put("groupId", g.getString("groupId"));
					row.put("groupChatName", g.getString("groupChatName"));
					row.put("photoUrl", g.getString("photoUrl"));
					row.put("remark", g.getString("remark"));
					list.add(row);
				}
			}
			JSONObject data = new JSONObject();
			data.put("groupChat", list);
			return Backend.ok(data);
		});
		// 加人（add）、踢人（del，群主才行）；ids 以逗号分隔
		b.route("/groupChat/changeGroupMember.do", req -> {
			JSONObject g = s.find("group_chats", "groupId", req.get("groupId"));
			if (g == null) {
				return Backend.fail("2001", "群不存在");
			}
			boolean add = "add".equals(req.get("type"));
			if (!add && !req.get("ddhid", "").equals(g.getString("owner"))) {
				return Backend.fail("2002", "只有群主可以移除成员");
			}
			List<String> members = members(g);
			for (String id : ids(req.get("ids"))) {
				if (add && !members.contains(id)) {
					members.add(id);
				} else if (!add) {
					members.remove(id);
				}
			}
			setMembers(g, members);
			return Backend.ok("");
		});
		b.route("/groupChat/quitGroup.do", req -> {
			JSONObject g = s.find("group_chats", "groupId", req.get("groupId"));
			if (g == null) {
				return Backend.fail("2001", "群不存在");
			}
			List<String> members = members(g);
			members.remove(req.get("ddhid"));
			setMembers(g, members);
			return Backend.ok("");
		});
		b.route("/groupChat/dissolveGroup.do", req -> {
			JSONObject g = owned(s, req);
			if (g == null) {
				return Backend.fail("2002", "只有群主可以解散群");
			}
			s.remove("group_chats", "groupId", g.getString("groupId"));
			return Backend.ok("");
		});
		b.route("/groupChat/changeGroupName.do", req -> update(s, req, "groupChatName", req.b64("groupName")));
		b.route("/groupChat/changeGroupRemark.do", req -> update(s, req, "remark", req.b64("remark")));
		b.route("/groupChat/updateGroupPhoto.do", req -> update(s, req, "photoUrl", req.get("photoUrl")));

		// 公众号：我关注的、按名称搜索、资料（含是否关注）、关注/取消关注
		b.route("/publicAccount/getGzPAList.do", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject f : s.findAll("public_follows", "ddhid", req.get("ddhid"))) {
				JSONObject a = s.find("public_accounts", "gzid", f.getString("gzid"));
				if (a != null) {
					list.add(account(a));
				}
			}
			return Backend.ok(list);
		});
		b.route("/publicAccount/searchGzPAList.do", req -> {
			String keyword = req.b64("nickname");
			int page = Math.max(1, req.getInt("current", 1));
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject a : s.table("public_accounts")) {
				if (keyword != null && a.getString("nickname").contains(keyword)) {
					found.add(a);
				}
			}
			JSONArray list = new JSONArray();
			for (int i = (page - 1) * 10; i < Math.min(found.size(), page * 10); i++) {
				list.add(account(found.get(i)));
			}
			return Backend.ok(list);
		});
		b.route("/publicAccount/getPAInfo.do", req -> {
			JSONObject a = s.find("public_accounts", "gzid", req.get("gzid"));
			if (a == null) {
				return Backend.fail("3001", "公众号不存在");
			}
			JSONObject data = new JSONObject();
			data.putAll(a);
			data.put("isconcern", followed(s, req.get("ddhid"), req.get("gzid")));
			return Backend.ok(data);
		});
		b.route("/publicAccount/isConcern.do", req -> {
			String ddhid = req.get("ddhid");
			String gzid = req.get("gzid");
			if (s.find("public_accounts", "gzid", gzid) == null) {
				return Backend.fail("3001", "公众号不存在");
			}
			boolean follow = "1".equals(req.get("type"));
			if (follow && !followed(s, ddhid, gzid)) {
				JSONObject row = new JSONObject();
				row.put("ddhid", ddhid);
				row.put("gzid", gzid);
				s.insert("public_follows", null, row);
			} else if (!follow) {
				for (JSONObject f : s.findAll("public_follows", "ddhid", ddhid)) {
					if (gzid.equals(f.getString("gzid"))) {
						s.table("public_follows").remove(f);
					}
				}
			}
			return Backend.ok("");
		});
		// 推送来的消息：按消息 id 取全文，标题两次 Base64（JpushReceiver 解开），正文页由本服务器给出
		b.route("/publicAccount/getPAMsgInfo.do", req -> {
			JSONObject m = s.find("public_messages", "push_message_id", req.get("push_message_id"));
			if (m == null) {
				return Backend.fail("3002", "消息不存在");
			}
			JSONObject data = new JSONObject();
			data.putAll(m);
			data.put("pm_title", Request.encode2(m.getString("pm_title")));
			data.put("pm_pagename", b.baseUrl() + "/publicAccount/message.html?id=" + m.getString("push_message_id"));
			return Backend.ok(data);
		});
		b.route("/publicAccount/message.html", req -> {
			JSONObject m = s.find("public_messages", "push_message_id", req.get("id"));
			if (m == null) {
				return "<html><body><p>消息不存在</p></body></html>";
			}
			return "<html><head><meta charset=\"utf-8\"><title>" + m.getString("pm_title") + "</title></head><body><h1>"
					+ m.getString("pm_title") + "</h1><p>" + m.getString("pm_content") + "</p></body></html>";
		});
	}

	private static JSONObject addGroup(Store s, Request req) {
		JSONObject g = new JSONObject();
		g.put("groupId", req.get("groupId"));
		g.put("groupChatName", req.b64("groupName"));
		g.put("remark", req.b64("remark"));
		g.put("photoUrl", req.get("photoUrl", ""));
		g.put("owner", req.get("ddhid"));
		List<String> members = new ArrayList<String>();
		members.add(req.get("ddhid"));
		for (String id : ids(req.get("ids"))) {
			if (!members.contains(id)) {
				members.add(id);
			}
		}
		setMembers(g, members);
		s.remove("group_chats", "groupId", g.getString("groupId"));
		s.insert("group_chats", null, g);
		return Backend.ok("");
	}

	private static JSONObject update(Store s, Request req, String field, String value) {
		JSONObject g = owned(s, req);
		if (g == null) {
			return Backend.fail("2002", "只有群主可以修改");
		}
		g.put(field, value);
		return Backend.ok("");
	}

	/** 请求者是群主时的群，否则 null */
	private static JSONObject owned(Store s, Request req) {
		JSONObject g = s.find("group_chats", "groupId", req.get("groupId"));
		return g != null && req.get("ddhid", "").equals(g.getString("owner")) ? g : null;
	}

	private static void setMembers(JSONObject g, List<String> members) {
		g.put("members", new JSONArray(new ArrayList<Object>(members)));
	}

	static List<String> members(JSONObject g) {
		List<String> out = new ArrayList<String>();
		JSONArray arr = g.getJSONArray("members");
		for (int i = 0; arr != null && i < arr.size(); i++) {
			out.add(arr.getString(i));
		}
		return out;
	}

	/** "a,b," 或 "a, b" */
	private static List<String> ids(String text) {
		List<String> out = new ArrayList<String>();
		for (String id : (text == null ? "" : text).split(",")) {
			if (!id.trim().isEmpty()) {
				out.add(id.trim());
			}
		}
		return out;
	}

	private static JSONObject account(JSONObject a) {
		JSONObject row = new JSONObject();
		row.put("gzid", a.getString("gzid"));
		row.put("nickname", a.getString("nickname"));
		row.put("note", a.getString("note"));
		row.put("photoUrl", a.getString("photoUrl"));
		return row;
	}

	private static boolean followed(Store s, String ddhid, String gzid) {
		for (JSONObject f : s.findAll("public_follows", "ddhid", ddhid)) {
			if (f.getString("gzid").equals(gzid)) {
				return true;
			}
		}
		return false;
	}
}
