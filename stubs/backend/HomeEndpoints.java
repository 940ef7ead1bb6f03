/* Stand-in backend (see Backend.java): endpoints of the dashboard: weather, the position it reports, version check, draw state and
 * page, adverts, message centre. */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import javax.imageio.ImageIO;

class HomeEndpoints {

	static void register(Backend b) {
		final Store s = b.store;
		// 天气：定位到的城市今天的天气
		b.route("/ddh/findWeatherForecast.do", req -> {
			String city = req.b64("countryName");
			JSONObject w = s.find("weather", "city", city);
			if (w == null) {
				return Backend.fail("1001", "暂无" + city + "的天气");
			}
			JSONObject data = new JSONObject();
			data.put("wid", w.getString("wid"));
			data.put("weather", w.getString("weather"));
			data.put("temperature", w.getString("temperature"));
			data.put("date", LocalDate.now().format(DateTimeFormatter.ofPattern("M月d日 EEEE", Locale.CHINA)));
			data.put("weatherUrl", Backend.get().baseUrl() + "/ddh/weatherIcon.do?wid=" + w.getString("wid"));
			return Backend.ok(data);
		});
		// 定位后上报的位置（附近的人按它找）
		b.route("/login/updateUserInfoJWD.do", req -> {
			s.remove("user_locations", "ddhid", req.get("ddhid"));
			JSONObject at = new JSONObject();
			at.put("ddhid", req.get("ddhid"));
			at.put("latitude", req.get("latitude"));
			at.put("longitude", req.get("longitude"));
			s.insert("user_locations", null, at);
			return Backend.ok(null);
		});
		b.route("/ddh/weatherIcon.do", req -> picture(s.find("weather", "wid", req.get("wid"))));
		// 启动广告
		b.route("/advert/findAdvertByType", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject a : s.findAll("adverts", "type", req.get("type"))) {
				JSONObject item = new JSONObject();
				item.put("img_url", Backend.get().baseUrl() + "/advert/image.do?id=" + a.getString("id"));
				item.put("link_url", a.getString("link_url"));
				list.add(item);
			}
			JSONObject data = new JSONObject();
			data.put("advert", list);
			return Backend.ok(data);
		});
		b.route("/advert/image.do", req -> picture(s.find("adverts", "id", req.get("id"))));
		// 抽奖是否开放：今天在某次抽奖的起止日期之内
		b.route("/login/checkDrawIsOpen.do", req -> openDraw(s) != null ? Backend.ok(null) : Backend.fail("1001", "抽奖未开放"));
		b.route("/draw/showDrawOpen.do", req -> {
			JSONObject draw = openDraw(s);
			if (draw == null) {
				return "<html><body><p>抽奖未开放</p></body></html>";
			}
			StringBuilder page = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>抽奖</title></head><body><h1>")
					.append(draw.getString("title")).append("</h1><p>").append(draw.getString("startDate")).append(" 至 ")
					.append(draw.getString("endDate")).append("</p><ul>");
			for (Object prize : draw.getJSONArray("prizes")) {
				page.append("<li>").append(prize).append("</li>");
			}
			return page.append("</ul></body></html>").toString();
		});
		// 版本检查：version 是客户端的 versionCode（首页）或 versionName（关于页）
		b.route("/system/checkUpdate.do", req -> {
			JSONObject named = s.find("versions", "versionName", req.get("version"));
			int current = named != null ? named.getIntValue("versionCode") : req.getInt("version", 0);
			JSONObject latest = null;
			boolean must = false;
			for (JSONObject v : s.table("versions")) {
				if (v.getIntValue("versionCode") > current) {
					must |= "1".equals(v.getString("mustUpdate"));
					if (latest == null || v.getIntValue("versionCode") > latest.getIntValue("versionCode")) {
						latest = v;
					}
				}
			}
			JSONObject data = new JSONObject();
			data.put("isUpdate", latest != null ? "1" : "0");
			data.put("mustUpdate", must ? "1" : "0");
			if (latest != null) {
				data.put("versionName", latest.getString("versionName"));
				data.put("updateMsg", latest.getString("updateMsg"));
				data.put("updateUrl", Backend.get().baseUrl() + "/system/download.do?versionCode=" + latest.getString("versionCode"));
			}
			return Backend.ok(data);
		});
		// 新版本安装包（这里没有真的安装包：内容是版本说明）
		b.route("/system/download.do", req -> {
			JSONObject v = s.find("versions", "versionCode", req.get("versionCode"));
			return v == null ? Backend.fail("1001", "没有该版本") : JSON.toJSONString(v).getBytes("UTF-8");
		});
		// 消息中心：userId 的 messageId 大于 maxId 的消息
		b.route("/team/findNextMessageInfoByMaxId", req -> {
			long maxId = Long.parseLong(req.get("maxId", "0"));
			long newMax = maxId;
			JSONArray list = new JSONArray();
			for (JSONObject m : s.findAll("team_messages", "userId", req.get("userId"))) {
				long id = m.getLongValue("messageId");
				if (id > maxId) {
					list.add(m);
					newMax = Math.max(newMax, id);
				}
			}
			JSONObject data = new JSONObject();
			data.put("maxId", String.valueOf(newMax));
			data.put("messageInfo", list);
			return Backend.ok(data);
		});
		b.route("/message/delReportMsgById.do", req -> {
			s.remove("team_messages", "messageId", req.get("messageId"));
			return Backend.ok(null);
		});
	}

	private static JSONObject openDraw(Store s) {
		String today = LocalDate.now().toString();
		for (JSONObject d : s.table("draws")) {
			if (d.getString("startDate").compareTo(today) <= 0 && d.getString("endDate").compareTo(today) >= 0) {
				return d;
			}
		}
		return null;
	}

	/** 行的 color 字段（如 "#4caf50"）的纯色图片 */
	private static Object picture(JSONObject row) throws java.io.IOException {
		if (row == null) {
			return Backend.fail("404", "没有该图片");
		}
		BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(Color.decode(row.getString("color")));
		g.fillRect(0, 0, 64, 64);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
