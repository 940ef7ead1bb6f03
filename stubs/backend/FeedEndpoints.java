/* Stand-in backend (see Backend.java): endpoints of the photo feed (/dyq). */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import cn.jpush.android.api.PushServer;

/**
 * Posts are rows of "dyq_bodys" (dyqId, ddh_id, dyq_content, type, time in ms, photos: picture
 * urls); pictures sent with a post are kept in "dyq_pictures" (id, png = Base64 of the bytes) and
 * served by /dyq/picture; "dyq_comments" rows are (commonId, dyqId, ddh_id, content, replyId = the
 * answered comment, time); "dyq_zans" rows are (dzId, dyqId, ddhId, time). A comment or like is pushed
 * to the post's author (JPush custom message type 3 or 4). A user's feed holds his own
 * posts and his friends' (the chat area's "user_friends" rows, not the ones he has black-listed),
 * newest first.
 */
class FeedEndpoints {

	static void register(Backend b) {
		final Store s = b.store;
		// 动友圈列表：indexid 为上一页最后一条的 dyqId
		b.route("/dyq/findDyqBodys", req -> {
			String me = req.get("userId");
			List<JSONObject> page = page(feed(s, me), req.get("indexid", ""), req.getInt("pageSize", 10));
			JSONObject data = new JSONObject();
			data.put("dyqbody_list", items(s, me, page));
			JSONObject user = s.find("users", "ddhid", me);
			JSONObject userInfo = new JSONObject();
			userInfo.put("user_nickName", user == null ? "" : user.getString("nick_name"));
			userInfo.put("user_photoUrl", user == null ? "" : user.getString("photoUrl"));
			data.put("userInfo", userInfo);
			if (page.isEmpty()) {
				JSONObject o = Backend.fail("0001", empty(req.get("indexid")) ? "暂无动态" : "没有更多动态了");
				o.put("data", data);
				return o;
			}
			return Backend.ok(data);
		});
		// 一个人的动态（个人动态页）
		b.route("/dyq/findDyqBodyByddhId", req -> {
			String who = req.get("ddhId");
			List<JSONObject> all = new ArrayList<JSONObject>(s.findAll("dyq_bodys", "ddh_id", who));
			Collections.sort(all, NEWEST_FIRST);
			JSONObject user = s.find("users", "ddhid", who);
			if (user == null) {
				return Backend.fail("1001", "用户不存在");
			}
			JSONObject userInfo = new JSONObject();
			userInfo.put("friend_nickName", user.getString("nick_name"));
			userInfo.put("friend_photoUrl", user.getString("photoUrl"));
			JSONObject data = new JSONObject();
			data.put("userInfo", userInfo);
			data.put("dyqbody_list", items(s, req.get("userId"), page(all, req.get("indexid", ""), req.getInt("pageSize", 10))));
			return Backend.ok(data);
		});
		// 动态详情
		b.route("/dyq/findDyqBodyByDyqId", req -> {
			JSONObject body = s.find("dyq_bodys", "dyqId", req.get("dyqId"));
			if (body == null) {
				return Backend.fail("1002", "该动态已删除");
			}
			JSONObject data = new JSONObject();
			data.put("dyqBody", item(s, req.get("userId"), body));
			return Backend.ok(data);
		});
		// 发布：文字和图片 file0..fileN（已压缩）
		b.route("/dyq/saveDyqBody", req -> {
			String content = req.get("dyqContent", "");
			Map<String, byte[]> files = new TreeMap<String, byte[]>(req.files);
			if (content.trim().isEmpty() && files.isEmpty()) {
				return Backend.fail("1003", "发布内容不能为空");
			}
			JSONArray photos = new JSONArray();
			for (byte[] png : files.values()) {
				photos.add(picture(b, png));
			}
			JSONObject body = new JSONObject();
			body.put("ddh_id", req.get("userId"));
			body.put("dyq_content", content);
			body.put("type", req.get("type", "0"));
			body.put("areaId", req.get("areaId", "0"));
			body.put("time", System.currentTimeMillis());
			body.put("photos", photos);
			s.insert("dyq_bodys", "dyqId", body);
			return Backend.ok(null);
		});
		b.route("/dyq/picture", req -> {
			JSONObject pic = s.find("dyq_pictures", "id", req.get("id"));
			return pic == null ? Backend.fail("404", "图片不存在") : Base64.getDecoder().decode(pic.getString("png"));
		});
		b.route("/dyq/deleteDyqBody", req -> {
			if (s.remove("dyq_bodys", "dyqId", req.get("dyqId")) == 0) {
				return Backend.fail("1002", "该动态已删除");
			}
			s.remove("dyq_comments", "dyqId", req.get("dyqId"));
			s.remove("dyq_zans", "dyqId", req.get("dyqId"));
			JSONObject o = Backend.ok(null);
			o.put("msg", "删除成功");
			return o;
		});
		// 点赞，再点一次取消；返回是否赞过（resultstatus 1/0）和赞过的人
		b.route("/dyq/saveDyqDz", req -> {
			String dyqId = req.get("dyqId"), me = req.get("ddhId");
			if (s.find("dyq_bodys", "dyqId", dyqId) == null) {
				return Backend.fail("1002", "该动态已删除");
			}
			JSONObject mine = zan(s, dyqId, me);
			if (mine != null) {
				s.table("dyq_zans").remove(mine);
			} else {
				JSONObject row = new JSONObject();
				row.put("dyqId", dyqId);
				row.put("ddhId", me);
				row.put("time", System.currentTimeMillis());
				s.insert("dyq_zans", "dzId", row);
				// 推送给动态的作者：赞（type 4）
				pushToAuthor(s, 4, dyqId, me, new JSONObject().fluentPut("dzId", row.getString("dzId")));
			}
			JSONObject data = new JSONObject();
			data.put("resultstatus", mine == null ? "1" : "0");
			data.put("dz_bodys", zans(s, dyqId));
			return Backend.ok(data);
		});
		// 评论；replyId 为所回复的评论
		b.route("/dyq/saveDyqCommon", req -> {
			if (s.find("dyq_bodys", "dyqId", req.get("dyqId")) == null) {
				return Backend.fail("1002", "该动态已删除");
			}
			if (req.get("content", "").trim().isEmpty()) {
				return Backend.fail("1004", "评论内容不能为空");
			}
			JSONObject row = new JSONObject();
			row.put("dyqId", req.get("dyqId"));
			row.put("ddh_id", req.get("ddhId"));
			row.put("content", req.get("content"));
			row.put("replyId", empty(req.get("replyId")) ? "" : req.get("replyId"));
			row.put("time", System.currentTimeMillis());
			s.insert("dyq_comments", "commonId", row);
			// 推送给动态的作者：评论（type 3）
			pushToAuthor(s, 3, req.get("dyqId"), req.get("ddhId"),
					new JSONObject().fluentPut("commonId", row.getString("commonId")).fluentPut("content", row.getString("content")));
			// 新评论，连同该动态的全部评论（详情页整表刷新）
			JSONObject o = comment(s, row);
			JSONArray all = new JSONArray();
			for (JSONObject c : s.findAll("dyq_comments", "dyqId", req.get("dyqId"))) {
				all.add(comment(s, c));
			}
			o.put("common_bodys", all);
			return Backend.ok(o);
		});
		b.route("/dyq/deleteDyqCommon", req -> {
			if (s.remove("dyq_comments", "commonId", req.get("dyqcommonId")) == 0) {
				return Backend.fail("1005", "该评论已删除");
			}
			return Backend.ok(null);
		});
		// 发布时可选的兴趣标签：用户选过的运动
		b.route("/dyq/findInterestByddh", req -> {
			JSONObject user = s.find("users", "ddhid", req.get("ddhId"));
			JSONArray list = new JSONArray();
			String interest = user == null || user.getString("interest") == null ? "" : user.getString("interest");
			for (String id : interest.split(",")) {
				JSONObject i = s.find("interests", "iid", id.trim());
				if (i != null) {
					list.add(i.clone());
				}
			}
			JSONObject data = new JSONObject();
			data.put("interest_list", list);
			return Backend.ok(data);
		});
	}

	private static final Comparator<JSONObject> NEWEST_FIRST = new Comparator<JSONObject>() {
		@Override
		public int compare(JSONObject x, JSONObject y) {
			int c = Long.compare(y.getLongValue("time"), x.getLongValue("time"));
			return c != 0 ? c : Long.compare(y.getLongValue("dyqId"), x.getLongValue("dyqId"));
		}
	};

	/** The posts a user sees: his own and his friends', newest first. */
	private static List<JSONObject> feed(Store s, String me) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject body : s.table("dyq_bodys")) {
			String author = body.getString("ddh_id");
			if (author.equals(me) || isFriend(s, me, author)) {
				out.add(body);
			}
		}
		Collections.sort(out, NEWEST_FIRST);
		return out;
	}

	private static boolean isFriend(Store s, String me, String other) {
		for (JSONObject row : s.findAll("user_friends", "ddhid", me)) {
			if (other.equals(row.getString("friendId"))) {
				return s.find("black_list", "key", me + "/" + other) == null;
			}
		}
		return false;
	}

	/** The rows after the one with dyqId indexid (all from the first when indexid is empty). */
	private static List<JSONObject> page(List<JSONObject> all, String indexid, int size) {
		int from = 0;
		if (!empty(indexid)) {
			from = all.size();
			for (int i = 0; i < all.size(); i++) {
				if (indexid.equals(all.get(i).getString("dyqId"))) {
					from = i + 1;
				}
			}
		}
		return new ArrayList<JSONObject>(all.subList(from, Math.min(all.size(), from + Math.max(size, 1))));
	}

	private static JSONArray items(Store s, String me, List<JSONObject> bodies) {
		JSONArray out = new JSONArray();
		for (JSONObject body : bodies) {
			out.add(item(s, me, body));
		}
		return out;
	}

	/** A post as DynamicItemBean / FindDyqBodyBean read it. */
	private static JSONObject item(Store s, String me, JSONObject body) {
		JSONObject user = user(s, body.getString("ddh_id"));
		String content = body.getString("dyq_content") == null ? "" : body.getString("dyq_content");
		JSONArray photos = body.getJSONArray("photos") == null ? new JSONArray() : body.getJSONArray("photos");
		JSONObject o = new JSONObject();
		o.put("dyqId", body.getString("dyqId"));
		o.put("ddh_id", body.getString("ddh_id"));
		o.put("friend_nickName", user.getString("nick_name"));
		o.put("friend_photoUrl", user.getString("photoUrl"));
		o.put("sex", user.getIntValue("sex"));
		o.put("age", age(user.getString("birthday")));
		o.put("dyq_content", content);
		// 1 文字，2 图片，3 文字和图片
		o.put("item", photos.isEmpty() ? "1" : content.isEmpty() ? "2" : "3");
		// 超过三行（约 60 字）时显示“全部”
		o.put("contentlength", content.length() > 60 ? String.valueOf(content.length()) : "0");
		o.put("create_times", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(body.getLongValue("time"))));
		o.put("list_photos", photos);
		o.put("dyq_photos", photos.isEmpty() ? "" : String.join(",", photos.toJavaList(String.class)));
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (JSONObject c : s.findAll("dyq_comments", "dyqId", body.getString("dyqId"))) {
			comments.add(comment(s, c));
		}
		JSONArray zans = zans(s, body.getString("dyqId"));
		o.put("common_bodys", comments);
		o.put("dz_bodys", zans);
		o.put("totalpl", String.valueOf(comments.size()));
		o.put("totaldz", String.valueOf(zans.size()));
		o.put("dzstatus", zan(s, body.getString("dyqId"), me) == null ? "0" : "1");
		return o;
	}

	/** A comment as DynamicCommentBean reads it; a reply names the author of the answered comment. */
	private static JSONObject comment(Store s, JSONObject row) {
		JSONObject user = user(s, row.getString("ddh_id"));
		JSONObject o = new JSONObject();
		o.put("common_replyId", row.getString("commonId"));
		o.put("common_dyqId", row.getString("dyqId"));
		o.put("common_content", row.getString("content"));
		o.put("common_ddh_id", row.getString("ddh_id"));
		o.put("common_friend_nicename", user.getString("nick_name"));
		o.put("common_friend_photourl", user.getString("photoUrl"));
		o.put("common_createtime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(row.getLongValue("time"))));
		JSONObject answered = empty(row.getString("replyId")) ? null : s.find("dyq_comments", "commonId", row.getString("replyId"));
		if (answered != null) {
			o.put("replay_userId", answered.getString("ddh_id"));
			o.put("replay_username", user(s, answered.getString("ddh_id")).getString("nick_name"));
		}
		return o;
	}

	/**
	 * Pushes to a post's author (not to himself) a comment (type 3) or like (type 4) by "me", as
	 * JpushReceiver stores it (DynamicMessageBean): who, his photo, the post's text and first picture.
	 */
	private static void pushToAuthor(Store s, int type, String dyqId, String me, JSONObject data) {
		JSONObject body = s.find("dyq_bodys", "dyqId", dyqId);
		if (body.getString("ddh_id").equals(me)) {
			return;
		}
		JSONArray photos = body.getJSONArray("photos");
		data.put("dyqId", dyqId);
		data.put("ddhid", me);
		data.put("usernicename", user(s, me).getString("nick_name"));
		data.put("userphotourl", user(s, me).getString("photoUrl"));
		data.put("dyqcontent", body.getString("dyq_content"));
		data.put("dyqphotos", photos == null || photos.isEmpty() ? "" : photos.getString(0));
		PushServer.pushToAlias(body.getString("ddh_id"), new JSONObject().fluentPut("type", type).fluentPut("data", data).toJSONString());
	}

	private static JSONObject zan(Store s, String dyqId, String ddhId) {
		for (JSONObject z : s.findAll("dyq_zans", "dyqId", dyqId)) {
			if (z.getString("ddhId").equals(ddhId)) {
				return z;
			}
		}
		return null;
	}

	private static JSONArray zans(Store s, String dyqId) {
		JSONArray out = new JSONArray();
		for (JSONObject z : s.findAll("dyq_zans", "dyqId", dyqId)) {
			JSONObject user = user(s, z.getString("ddhId"));
			JSONObject o = new JSONObject();
			o.put("ddhId", z.getString("ddhId"));
			o.put("dz_dyqId", dyqId);
			o.put("dz_friend_nicename", user.getString("nick_name"));
			o.put("dz_friend_photourl", user.getString("photoUrl"));
			o.put("dz_create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(z.getLongValue("time"))));
			out.add(o);
		}
		return out;
	}

	/** Keeps a picture and returns its address. */
	static String picture(Backend b, byte[] png) {
		JSONObject pic = new JSONObject();
		pic.put("png", Base64.getEncoder().encodeToString(png));
		b.store.insert("dyq_pictures", "id", pic);
		return b.baseUrl() + "/dyq/picture?id=" + pic.getString("id");
	}

	private static JSONObject user(Store s, String ddhid) {
		JSONObject u = s.find("users", "ddhid", ddhid);
		return u != null ? u : new JSONObject();
	}

	private static String age(String birthday) {
		try {
			return String.valueOf(Calendar.getInstance().get(Calendar.YEAR) - Integer.parseInt(birthday.substring(0, 4)));
		} catch (Exception e) {
			return "";
		}
	}

	private static boolean empty(String v) {
		return v == null || v.isEmpty() || "null".equals(v);
	}
}
