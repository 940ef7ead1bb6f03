/*
 * Stand-in backend (see Backend.java): endpoints of wristband data uploads. The bound band per user
 * ("bracelets", its id kept as lower-case hex without colons) and one row per user and day
 * ("bracelet_days": steps, distance in metres, calories, sleep in minutes).
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

class DeviceEndpoints {

	static void register(Backend b) {
		final Store s = b.store;
		// 绑定手环时、同步后上传运动或睡眠数据（sportInfos 为一周的列表，第一天为今天；sleepInfos 为昨晚）
		b.route("/login/updateSportDatas", req -> {
			String ddhid = req.get("ddhid");
			s.remove("bracelets", "ddhid", ddhid);
			JSONObject band = new JSONObject();
			band.put("ddhid", ddhid);
			band.put("bracelet_id", req.get("bracelet_id", "").replace(":", "").toLowerCase());
			band.put("bracelet_type", req.get("bracelet_type"));
			band.put("deviceId", req.get("deviceId", ""));
			s.insert("bracelets", null, band);
			String sport = req.b64("sportInfos");
			if (sport != null && sport.startsWith("[")) {
				JSONArray days = JSON.parseArray(sport);
				for (int i = 0; i < days.size(); i++) {
					JSONObject d = days.getJSONObject(i);
					if (d.getIntValue("steps") == 0) {
						continue;
					}
					JSONObject row = day(s, ddhid, i);
					row.put("walk_steps", d.getString("steps"));
					row.put("walk_distance", String.valueOf(d.getIntValue("distance")));
					row.put("calories", String.valueOf(d.getIntValue("calories")));
				}
			}
			String sleep = req.b64("sleepInfos");
			if (sleep != null && sleep.startsWith("{")) {
				JSONObject n = JSON.parseObject(sleep), row = day(s, ddhid, 0);
				row.put("sleepTime", n.getString("totalTime"));
				row.put("deepTime", n.getString("deepTime"));
				row.put("lightTime", n.getString("lightTime"));
			}
			return Backend.ok(null);
		});
		b.route("/login/findUserBraceletInfos", req -> {
			JSONObject band = s.find("bracelets", "ddhid", req.get("ddhid"));
			JSONObject data = new JSONObject();
			data.put("deviceId", band == null ? "" : band.getString("deviceId"));
			data.put("bracelet_id", band == null ? "" : band.getString("bracelet_id"));
			return Backend.ok(data);
		});
		// 今天的与以往的（新的在前）
		b.route("/login/findUserBraceletSportAndSleepInfos", req -> {
			String today = date(0);
			List<JSONObject> rows = new ArrayList<JSONObject>(s.findAll("bracelet_days", "ddhid", req.get("ddhid")));
			rows.sort((x, y) -> y.getString("date").compareTo(x.getString("date")));
			JSONArray todays = new JSONArray(), history = new JSONArray();
			for (JSONObject r : rows) {
				(today.equals(r.getString("date")) ? todays : history).add(r);
			}
			JSONObject data = new JSONObject();
			data.put("today_infos", todays);
			data.put("history_infos", history);
			return Backend.ok(data);
		});
	}

	/** The row of a user's day (daysAgo before today), made when missing. */
	private static JSONObject day(Store s, String ddhid, int daysAgo) {
		String date = date(daysAgo);
		for (JSONObject r : s.findAll("bracelet_days", "ddhid", ddhid)) {
			if (date.equals(r.getString("date"))) {
				return r;
			}
		}
		JSONObject r = new JSONObject();
		r.put("ddhid", ddhid);
		r.put("date", date);
		r.put("walk_steps", "0");
		r.put("walk_distance", "0");
		r.put("sleepTime", "0");
		return s.insert("bracelet_days", null, r);
	}

	private static String date(int daysAgo) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, -daysAgo);
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}
}
