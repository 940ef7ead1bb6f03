/* Stand-in backend (see Backend.java): endpoints of venues, products, prices, orders, collections. */
package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

/**
 * Tables (data.json "venue"): cities, sport_categories, venues, venue_products (type "1" courts with
 * fields and opening hours, "2" member cards), venue_custom_services, user_collects, user_shares,
 * venue_product_items (one bookable slot: a field of a product on a date at an hour, made when
 * first listed) and orders. An order row: uoi_number (order number), user_order_id, user_id (ddhid),
 * account, uoi_total_price (amount in yuan), state ("unpaid", "paid", "consumed" or "expired";
 * listed to the app as uoi_order_status 0, 1, 4, 3), venue_product_id, venue_venue_id,
 * venue_product_type, items (the booked slots, each with its uod_code) and uoi_create_at.
 */
class VenueEndpoints {

	static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	static void register(final Backend b) {
		final Store s = b.store;
		// 城市列表（首页、活动、场馆共用）
		b.route("/system/getProvinceList.do", req -> Backend.ok(dated(new JSONArray(new ArrayList<Object>(s.table("cities"))))));
		// 运动项目
		b.route("/venue/findAllSport.do", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject row : s.table("sport_categories")) {
				JSONObject o = row.clone();
				o.put("sport_logopic", pic(b, row.getString("color")));
				list.add(o);
			}
			return Backend.ok(dated(list));
		});
		// 场馆列表：项目、地区、关键字筛选，排序，分页
		b.route("/venue/findAllVenue.do", req -> {
			int sport = req.getInt("sport_item_id", 0);
			String areaid = req.get("areaid", "");
			String text = req.get("search_text", "").trim();
			List<JSONObject> found = new ArrayList<JSONObject>();
			for (JSONObject v : s.table("venues")) {
				boolean sportOk = sport == 0 || !products(s, v, sport).isEmpty();
				boolean areaOk = areaid.isEmpty() || areaid.equals("null") || areaid.equals(v.getString("province"))
						|| areaid.equals(v.getString("city")) || areaid.equals(v.getString("area"));
				boolean textOk = text.isEmpty() || v.getString("name").contains(text) || v.getString("address").contains(text);
				if (sportOk && areaOk && textOk) {
					found.add(venueItem(b, s, v, sport, req));
				}
			}
			sort(found, req.getInt("order_index", 4), "desc".equals(req.get("order_value")));
			int page = Math.max(1, req.getInt("currentPage", 1)), count = Math.max(1, req.getInt("showCount", 10));
			JSONObject o = Backend.ok(new JSONArray(new ArrayList<Object>(
					found.subList(Math.min(found.size(), (page - 1) * count), Math.min(found.size(), page * count)))));
			o.put("totalPage", Math.max(1, (found.size() + count - 1) / count));
			return o;
		});
		// 场馆详情
		b.route("/venue/findObjVenue.do", req -> {
			JSONObject v = s.find("venues", "venue_venue_id", req.get("venue_venue_id"));
			if (v == null) {
				return Backend.fail("0003", "场馆不存在");
			}
			JSONObject d = new JSONObject();
			for (String k : new String[] {"venue_venue_id", "name", "description", "iniroduct", "address", "phone", "latitude", "longitude", "signstatus"}) {
				d.put(k, v.getString(k));
			}
			d.put("coverpic", pic(b, v.getJSONArray("covers").getString(0)));
			d.put("venue_cover", covers(b, v.getJSONArray("covers")));
			JSONArray config = new JSONArray();
			for (Object name : v.getJSONArray("config")) {
				config.add(new JSONObject().fluentPut("name", name));
			}
			d.put("venue_config", config);
			JSONArray products = new JSONArray();
			for (JSONObject p : products(s, v, 0)) {
				products.add(new JSONObject().fluentPut("venue_product_id", p.getString("venue_product_id"))
						.fluentPut("venue_product_type", p.getString("type")).fluentPut("venue_product_name", p.getString("name"))
						.fluentPut("venue_product_price", p.getString("price")).fluentPut("venue_product_pricedesc", p.getString("pricedesc")));
			}
			d.put("venue_product", products);
			d.put("iscollect", collect(s, req.get("user_id"), "3", v.getString("venue_venue_id")) != null ? "1" : "0");
			d.put("venue_share_html", b.baseUrl() + "/venue/share.html?venue_venue_id=" + v.getString("venue_venue_id"));
			return Backend.ok(d);
		});
		b.route("/venue/share.html", req -> {
			JSONObject v = s.find("venues", "venue_venue_id", req.get("venue_venue_id"));
			return v == null ? "<html><body>场馆不存在</body></html>" : "<html><body><h1>" + v.getString("name") + "</h1><p>"
					+ v.getString("iniroduct") + "</p><p>" + v.getString("address") + "</p></body></html>";
		});
		// 场馆客服
		b.route("/venue/findVenueCustomServiceInfos.do", req -> {
			List<JSONObject> list = s.findAll("venue_custom_services", "venueId", req.get("venueId"));
			return list.isEmpty() ? Backend.fail("0003", "暂无客服") : Backend.ok(new JSONArray(new ArrayList<Object>(list)));
		});
		// 商品（场地）详情
		b.route("/product/findObjProduct.do", req -> {
			JSONObject p = s.find("venue_products", "venue_product_id", req.get("venue_product_id"));
			if (p == null) {
				return Backend.fail("1", "商品不存在");
			}
			JSONObject v = s.find("venues", "venue_venue_id", p.getString("venueid"));
			JSONObject d = new JSONObject();
			d.put("id", p.getIntValue("venue_product_id"));
			d.put("venueid", p.getIntValue("venueid"));
			d.put("venue_name", v.getString("name"));
			d.put("name", p.getString("name"));
			d.put("type", p.getString("type"));
			d.put("price", p.getString("price"));
			d.put("pricedesc", p.getString("pricedesc"));
			d.put("description", p.getString("description"));
			d.put("iniroduct", p.getString("iniroduct"));
			d.put("signstatus", "1");
			d.put("coverpics", covers(b, p.getJSONArray("covers")));
			d.put("notices", p.getJSONArray("notices"));
			d.put("iscollect", collect(s, req.get("user_id"), "4", p.getString("venue_product_id")) != null ? "1" : "0");
			d.put("venue_product_share_html", b.baseUrl() + "/venue/share.html?venue_venue_id=" + p.getString("venueid"));
			return Backend.ok(d);
		});
		// 选场：某天各场地各时段的价格与状态（已被订出的为 0），以及一周的日期
		b.route("/venue/getBookInfo.do", req -> {
			JSONObject p = s.find("venue_products", "venue_product_id", req.get("venue_product_id"));
			if (p == null) {
				return Backend.fail("1", "商品不存在");
			}
			String date = req.get("date", day(0, "yyyy-MM-dd"));
			JSONArray fields = p.getJSONArray("fields");
			JSONObject d = new JSONObject();
			d.put("venue_name", s.find("venues", "venue_venue_id", p.getString("venueid")).getString("name"));
			d.put("name", p.getString("name"));
			d.put("prompt", p.getString("prompt"));
			JSONArray fieldList = new JSONArray();
			for (int f = 0; f < fields.size(); f++) {
				fieldList.add(new JSONObject().fluentPut("fieldid", f + 1).fluentPut("fieldname", fields.getString(f)));
			}
			d.put("fieldList", fieldList);
			JSONArray allList = new JSONArray();
			for (int h = p.getIntValue("open"); h < p.getIntValue("close"); h++) {
				String start = String.format("%02d:00", h), end = String.format("%02d:00", h + 1);
				JSONArray cells = new JSONArray();
				for (int f = 0; f < fields.size(); f++) {
					JSONObject item = item(s, p, f + 1, fields.getString(f), date, start, end);
					JSONObject cell = item.clone();
					cell.put("status", booked(s, item.getString("venue_product_item_id")) ? 0 : 1);
					cells.add(cell);
				}
				allList.add(new JSONObject().fluentPut("date", start + "-" + end).fluentPut("data", cells));
			}
			d.put("allList", allList);
			JSONArray dateList = new JSONArray();
			for (int i = 0; i < 7; i++) {
				dateList.add(new JSONObject().fluentPut("date", day(i, "MM-dd")).fluentPut("week", WEEK[dayOfWeek(i)]));
			}
			d.put("dateList", dateList);
			return Backend.ok(d);
		});
		// 下单：场地订单按所选时段计价，会员卡按张数计价；新订单为待付款
		b.route("/userorder/createUserOrder.do", req -> {
			String user = req.get("user_id", "");
			JSONObject p = s.find("venue_products", "venue_product_id", req.get("venue_product_id"));
			if (user.isEmpty()) {
				return Backend.fail("1", "请先登录");
			}
			if (p == null) {
				return Backend.fail("2", "参数有误");
			}
			// 联系电话换成别的号码时，要有发到那个号码的短信验证码
			String account = req.b64("uvc_account");
			JSONObject me = s.find("users", "ddhid", user);
			if (me != null && !me.getString("account").equals(account)
					&& (LoginEndpoints.smsCode(account) == null || !LoginEndpoints.smsCode(account).equals(req.get("uvc_vcode")))) {
				return Backend.fail("1", "验证码错误");
			}
			JSONArray items = new JSONArray();
			double total = 0;
			if ("2".equals(p.getString("type"))) {
				int number = req.getInt("number", 0);
				if (number <= 0) {
					return Backend.fail("2", "参数有误");
				}
				total = p.getDoubleValue("price") * number;
				items.add(new JSONObject().fluentPut("fieldname", p.getString("name")).fluentPut("price", total)
						.fluentPut("number", number).fluentPut("date", "").fluentPut("time", ""));
			} else {
				String ids = req.b64("venue_product_item_ids");
				if (ids == null || ids.trim().isEmpty()) {
					return Backend.fail("2", "参数有误");
				}
				for (String id : ids.split(",")) {
					JSONObject item = s.find("venue_product_items", "venue_product_item_id", id.trim());
					if (item == null || !p.getString("venue_product_id").equals(item.getString("venue_product_id"))) {
						return Backend.fail("2", "参数有误");
					}
					if (booked(s, item.getString("venue_product_item_id"))) {
						return Backend.fail("1", "所选场地已被预订，请重新选择");
					}
					total += item.getDoubleValue("price");
					items.add(new JSONObject().fluentPut("venue_product_item_id", item.getString("venue_product_item_id"))
							.fluentPut("fieldname", item.getString("fieldname")).fluentPut("price", item.getDoubleValue("price"))
							.fluentPut("number", 1).fluentPut("date", item.getString("date"))
							.fluentPut("time", item.getString("starttime") + "-" + item.getString("endtime")));
				}
			}
			for (Object item : items) {
				((JSONObject) item).put("user_order_detail_id", s.newId());
				((JSONObject) item).put("uod_code", String.format("%08d", s.newId() * 7919L % 100000000));
			}
			JSONObject order = new JSONObject();
			int id = s.newId();
			order.put("uoi_number", day(0, "yyyyMMdd") + id);
			order.put("user_order_id", id);
			order.put("user_id", user);
			order.put("account", account);
			order.put("uoi_total_price", total);
			order.put("state", "unpaid");
			order.put("venue_product_id", p.getString("venue_product_id"));
			order.put("venue_venue_id", p.getString("venueid"));
			order.put("venue_product_type", p.getIntValue("type"));
			order.put("items", items);
			order.put("uoi_create_at", day(0, "yyyy-MM-dd HH:mm:ss"));
			s.insert("orders", null, order);
			return Backend.ok(new JSONObject().fluentPut("uoi_number", order.getString("uoi_number")).fluentPut("uoi_total_price", total));
		});
		// 我的订单：按状态（-1 全部）
		b.route("/userorder/findAllUserOrder.do", req -> {
			String status = req.get("uoi_order_status", "-1");
			JSONArray list = new JSONArray();
			List<JSONObject> mine = s.findAll("orders", "user_id", req.get("user_id"));
			for (int i = mine.size() - 1; i >= 0; i--) {
				JSONObject order = mine.get(i);
				if (!status.equals("-1") && !status.equals(status(order))) {
					continue;
				}
				JSONObject p = s.find("venue_products", "venue_product_id", order.getString("venue_product_id"));
				JSONObject v = s.find("venues", "venue_venue_id", order.getString("venue_venue_id"));
				JSONArray detail = new JSONArray();
				for (Object o : order.getJSONArray("items")) {
					JSONObject item = (JSONObject) o;
					detail.add(new JSONObject().fluentPut("uod_product_price", item.getDoubleValue("price"))
							.fluentPut("uod_use_date", item.getString("date")).fluentPut("uod_use_time", item.getString("time"))
							.fluentPut("venue_product_name", p.getString("name")).fluentPut("uod_venue_place_name", item.getString("fieldname"))
							.fluentPut("uod_porduct_num", item.getIntValue("number")));
				}
				list.add(new JSONObject().fluentPut("uoi_number", order.getString("uoi_number"))
						.fluentPut("user_order_id", order.getIntValue("user_order_id")).fluentPut("venue_name", v.getString("name"))
						.fluentPut("uod_product_price", order.getDoubleValue("uoi_total_price"))
						.fluentPut("uoi_total_price", order.getDoubleValue("uoi_total_price")).fluentPut("uoi_order_status", status(order))
						.fluentPut("coverpic", pic(b, v.getJSONArray("covers").getString(0)))
						.fluentPut("venue_product_type", order.getIntValue("venue_product_type")).fluentPut("detail", detail));
			}
			JSONObject o = Backend.ok(list);
			o.put("totalPage", 1);
			return o;
		});
		// 订单详情（含验证码）
		b.route("/userorder/getUserOrderInfo.do", req -> {
			JSONObject order = s.find("orders", "uoi_number", req.get("uoi_number"));
			if (order == null || !order.getString("user_id").equals(req.get("user_id"))) {
				return Backend.fail("0003", "订单不存在");
			}
			JSONObject p = s.find("venue_products", "venue_product_id", order.getString("venue_product_id"));
			JSONObject v = s.find("venues", "venue_venue_id", order.getString("venue_venue_id"));
			JSONArray list = new JSONArray();
			String used = order.getString("state").equals("consumed") ? "2" : "1";
			for (Object o : order.getJSONArray("items")) {
				JSONObject item = (JSONObject) o;
				list.add(new JSONObject().fluentPut("uod_venue_place_name", item.getString("fieldname"))
						.fluentPut("uod_code", item.getString("uod_code")).fluentPut("uod_order_status", used)
						.fluentPut("user_order_detail_id", item.getIntValue("user_order_detail_id"))
						.fluentPut("uod_use_time", (item.getString("date") + " " + item.getString("time")).trim())
						.fluentPut("uod_product_price", item.getDoubleValue("price")).fluentPut("uoi_third_title", p.getString("name")));
			}
			String first = list.isEmpty() ? "" : order.getJSONArray("items").getJSONObject(0).getString("date");
			JSONObject d = new JSONObject();
			d.put("uoi_number", order.getString("uoi_number"));
			d.put("uoi_order_status", status(order));
			d.put("uoi_total_price", order.getDoubleValue("uoi_total_price"));
			d.put("uoi_create_at", order.getString("uoi_create_at"));
			d.put("week", first.isEmpty() ? "" : WEEK[weekOf(first)]);
			d.put("venue_name", v.getString("name"));
			d.put("venue_address", v.getString("address"));
			d.put("venue_phone", v.getString("phone"));
			d.put("prompt", p.getString("prompt"));
			d.put("notices", p.getJSONArray("notices"));
			d.put("venue_product_type", order.getIntValue("venue_product_type"));
			d.put("codePic", "unpaid".equals(order.getString("state")) ? "" : pic(b, "000000"));
			d.put("list", list);
			return Backend.ok(d);
		});
		// 收藏：uc_type 3 场馆，4 场地（商品）
		b.route("/user/saveConllect.do", req -> {
			String user = req.get("user_id"), type = req.get("uc_type"), pk = req.get("uc_third_pk");
			if (collect(s, user, type, pk) != null) {
				return Backend.ok(null).fluentPut("msg", "您已收藏成功");
			}
			s.insert("user_collects", null, new JSONObject().fluentPut("user_collect_id", s.newId()).fluentPut("user_id", user)
					.fluentPut("uc_type", type).fluentPut("uc_third_pk", pk).fluentPut("uc_create_datetime", System.currentTimeMillis()));
			return Backend.ok(null).fluentPut("msg", "收藏成功");
		});
		b.route("/user/cancelConllectByUnConllectPage.do", req -> {
			JSONObject c = collect(s, req.get("user_id"), req.get("uc_type"), req.get("uc_third_pk"));
			if (c != null) {
				s.table("user_collects").remove(c);
			}
			return Backend.ok(null);
		});
		b.route("/user/cancelConllectByConllectPage.do", req -> {
			for (String id : req.b64("user_collect_ids").split(",")) {
				JSONObject c = s.find("user_collects", "user_collect_id", id.trim());
				if (c != null && c.getString("user_id").equals(req.get("user_id"))) {
					s.table("user_collects").remove(c);
				}
			}
			return Backend.ok(null);
		});
		b.route("/user/findAllMyConllect.do", req -> {
			JSONArray list = new JSONArray();
			for (JSONObject c : s.findAll("user_collects", "user_id", req.get("user_id"))) {
				JSONObject v, p = null;
				if ("4".equals(c.getString("uc_type"))) {
					p = s.find("venue_products", "venue_product_id", c.getString("uc_third_pk"));
					v = p == null ? null : s.find("venues", "venue_venue_id", p.getString("venueid"));
				} else {
					v = s.find("venues", "venue_venue_id", c.getString("uc_third_pk"));
				}
				if (v == null) {
					continue;
				}
				String img = pic(b, (p != null ? p : v).getJSONArray("covers").getString(0));
				list.add(new JSONObject().fluentPut("user_collect_id", c.getIntValue("user_collect_id"))
						.fluentPut("uc_type", c.getIntValue("uc_type")).fluentPut("uc_third_pk", c.getIntValue("uc_third_pk"))
						.fluentPut("uc_title", p != null ? v.getString("name") + " " + p.getString("name") : v.getString("name"))
						.fluentPut("uc_intro", v.getString("address")).fluentPut("uc_img_url", img).fluentPut("user_avatar", img)
						.fluentPut("uc_create_datetime", c.getLongValue("uc_create_datetime")));
			}
			return Backend.ok(list);
		});
		// 分享记录，返回分享页地址
		b.route("/user/user_share.do", req -> {
			JSONObject row = new JSONObject();
			row.putAll(req.params);
			row.remove("FKEY");
			s.insert("user_shares", null, row);
			String url = b.baseUrl() + "/venue/share.html?venue_venue_id=" + req.get("us_third_pk");
			return Backend.ok(new JSONObject().fluentPut("venue_share_html", url));
		});
		// 图片：一种颜色的方块
		b.route("/venue/pic.png", req -> {
			BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
			int rgb = new Color(Integer.parseInt(req.get("c", "9E9E9E"), 16)).getRGB();
			for (int x = 0; x < 16; x++) {
				for (int y = 0; y < 16; y++) {
					img.setRGB(x, y, rgb);
				}
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ImageIO.write(img, "png", out);
			return out.toByteArray();
		});
	}

	/** The order's state as the app's uoi_order_status: 0 待付款, 1 待消费, 4 已消费, 3 已过期. */
	static String status(JSONObject order) {
		switch (order.getString("state")) {
		case "paid":
			return "1";
		case "consumed":
			return "4";
		case "expired":
			return "3";
		default:
			return "0";
		}
	}

	/** A slot is taken while an order that is not expired holds it. */
	static boolean booked(Store s, String itemId) {
		for (JSONObject order : s.table("orders")) {
			if ("expired".equals(order.getString("state"))) {
				continue;
			}
			for (Object o : order.getJSONArray("items")) {
				if (itemId.equals(((JSONObject) o).getString("venue_product_item_id"))) {
					return true;
				}
			}
		}
		return false;
	}

	/** The bookable slot of a field on a date and hour, made the first time it is listed. */
	static synchronized JSONObject item(Store s, JSONObject p, int fieldid, String fieldname, String date, String start, String end) {
		String pid = p.getString("venue_product_id");
		for (JSONObject row : s.findAll("venue_product_items", "venue_product_id", pid)) {
			if (row.getIntValue("fieldid") == fieldid && date.equals(row.getString("date")) && start.equals(row.getString("starttime"))) {
				return row;
			}
		}
		JSONObject row = new JSONObject().fluentPut("venue_product_item_id", s.newId()).fluentPut("venue_product_id", pid)
				.fluentPut("fieldid", fieldid).fluentPut("fieldname", fieldname).fluentPut("date", date)
				.fluentPut("starttime", start).fluentPut("endtime", end).fluentPut("price", p.getDoubleValue("price"));
		return s.insert("venue_product_items", null, row);
	}

	/** The products of a venue, of one sport (0: all). */
	static List<JSONObject> products(Store s, JSONObject v, int sport) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject p : s.findAll("venue_products", "venueid", v.getString("venue_venue_id"))) {
			if (sport == 0 || p.getIntValue("sport_id") == sport) {
				out.add(p);
			}
		}
		return out;
	}

	static JSONObject collect(Store s, String user, String type, String pk) {
		for (JSONObject c : s.findAll("user_collects", "user_id", user)) {
			if (c.getString("uc_type").equals(type) && c.getString("uc_third_pk").equals(pk)) {
				return c;
			}
		}
		return null;
	}

	/** One row of the venue list, as VenueNew reads it. */
	static JSONObject venueItem(Backend b, Store s, JSONObject v, int sport, Request req) {
		String id = v.getString("venue_venue_id");
		double min = Double.MAX_VALUE, max = 0;
		for (JSONObject p : products(s, v, sport)) {
			min = Math.min(min, p.getDoubleValue("price"));
			max = Math.max(max, p.getDoubleValue("price"));
		}
		int collects = 0;
		for (JSONObject c : s.findAll("user_collects", "uc_third_pk", id)) {
			collects += "3".equals(c.getString("uc_type")) ? 1 : 0;
		}
		int shares = 0;
		for (JSONObject sh : s.findAll("user_shares", "us_third_pk", id)) {
			shares += "3".equals(sh.getString("us_third_type")) ? 1 : 0;
		}
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("venue_venue_id", id);
		o.put("name", v.getString("name"));
		o.put("description", v.getString("description"));
		o.put("cvs_address_label", v.getString("address"));
		o.put("latitude", v.getString("latitude"));
		o.put("longitude", v.getString("longitude"));
		o.put("cvs_min_price", String.valueOf((int) (min == Double.MAX_VALUE ? 0 : min)));
		o.put("cvs_max_price", String.valueOf((int) max));
		o.put("cvs_isrecommend", v.getString("recommend"));
		o.put("cvs_sales", v.getString("sales"));
		o.put("collect_num", String.valueOf(collects));
		o.put("share_num", String.valueOf(shares));
		o.put("signstatus", v.getString("signstatus"));
		o.put("venue_list_img", pic(b, v.getJSONArray("covers").getString(0)));
		o.put("juli_gongli", String.format(Locale.US, "%.2f", km(req.get("latitude"), req.get("longitude"), v)));
		return o;
	}

	/** 1 促销 (recommended first), 2 价格, 3 人气 (collections, then sales), otherwise 距离. */
	static void sort(List<JSONObject> list, int orderIndex, boolean desc) {
		Comparator<JSONObject> c;
		if (orderIndex == 1) {
			c = Comparator.comparing(o -> o.getIntValue("cvs_isrecommend"));
		} else if (orderIndex == 2) {
			c = Comparator.comparing(o -> o.getDoubleValue("cvs_min_price"));
		} else if (orderIndex == 3) {
			c = Comparator.<JSONObject, Integer>comparing(o -> o.getIntValue("collect_num")).thenComparing(o -> o.getIntValue("cvs_sales"));
		} else {
			c = Comparator.comparing(o -> o.getDoubleValue("juli_gongli"));
		}
		list.sort(desc && orderIndex != 4 ? c.reversed() : c);
	}

	static double km(String lat, String lng, JSONObject v) {
		try {
			double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(v.getDoubleValue("latitude"));
			double dla = la2 - la1, dlo = Math.toRadians(v.getDoubleValue("longitude") - Double.parseDouble(lng));
			double h = Math.sin(dla / 2) * Math.sin(dla / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dlo / 2) * Math.sin(dlo / 2);
			return 2 * 6371 * Math.asin(Math.sqrt(h));
		} catch (RuntimeException e) {
			return 0;
		}
	}

	static JSONObject dated(JSONArray data) {
		return new JSONObject().fluentPut("datelong", "1451577600000").fluentPut("data", data);
	}

	static JSONArray covers(Backend b, JSONArray colors) {
		JSONArray out = new JSONArray();
		for (Object c : colors) {
			out.add(new JSONObject().fluentPut("coverpic", pic(b, (String) c)));
		}
		return out;
	}

	static String pic(Backend b, String color) {
		return b.baseUrl() + "/venue/pic.png?c=" + color;
	}

	static String day(int plus, String pattern) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	static int dayOfWeek(int plus) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, plus);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	static int weekOf(String date) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date));
			return c.get(Calendar.DAY_OF_WEEK) - 1;
		} catch (java.text.ParseException e) {
			return 0;
		}
	}
}
