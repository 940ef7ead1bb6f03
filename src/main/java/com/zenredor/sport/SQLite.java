/*
 * Keeps the app's local data in SQLite: onCreateDB defines the tables, and each public method runs
 * one or more statements against them. Every SQL string is built by concatenation, with string
 * values passed through escape into single-quoted literals and int arguments inlined. Most public
 * methods end with close(), so callers treat each call as one unit. The city_flash_time and
 * my_info tables hold at most one row, because their inserts delete existing rows first.
 * has_msg_account keeps one row per user and account pair, stamped with the latest receive_time,
 * and getAccountHistoryList reads it to order its results.
 */
package com.zenredor.sport;

import android.content.Context;
import android.database.Cursor;

import com.easemob.util.DateUtils;
import com.zaltalia.frame.BObject;
import com.zaltalia.frame.sqlite.DBColumn;
import com.zaltalia.frame.sqlite.DBHandler;

import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SQLite extends DBHandler {
	public SQLite(Context context, String dbname) {
		super(context, dbname);
	}

	/** Doubles single quotes so the value can be placed inside a SQL string literal. */
	private static String escape(String value) {
		// String.valueOf turns null into the text "null", so a null argument is stored as that
		// word and not as SQL NULL. For example, it's becomes it''s, which SQL reads back as it's.
		return String.valueOf(value).replace("'", "''");
	}

	@Override
	protected void onCreateDB() {
		createTable("city_flash_time", DBColumn.newInstance("time", "varchar"));
		createTable("news_item_flash_time", DBColumn.newInstance("time", "varchar"));
		createTable("city_name", DBColumn.newInstance("name", "varchar"),
				DBColumn.newInstance("province_id", "varchar"),DBColumn.newInstance("is_pro", "integer"));
		createTable("area_name", DBColumn.newInstance("name", "varchar"),
				DBColumn.newInstance("area_id", "varchar"),
				DBColumn.newInstance("province_id", "varchar"));
		createTable("my_info", DBColumn.newInstance("ddhid", "varchar"),
				DBColumn.newInstance("password", "varchar"),
				DBColumn.newInstance("ddh", "varchar"),
				DBColumn.newInstance("province_id", "varchar"),
				DBColumn.newInstance("area_id", "varchar"),
				DBColumn.newInstance("nick_name", "varchar"),
				DBColumn.newInstance("account", "varchar"),
				DBColumn.newInstance("hx_user_pw", "varchar"),
				DBColumn.newInstance("photoUrl", "varchar"),
				DBColumn.newInstance("sex", "integer"),
				DBColumn.newInstance("birthday", "varchar"),
				DBColumn.newInstance("sign", "varchar"),
				DBColumn.newInstance("age", "varchar"),
				DBColumn.newInstance("hobby", "varchar"));
		createTable("friends", DBColumn.newInstance("friendId", "varchar"),
				DBColumn.newInstance("fddh", "varchar"),
				DBColumn.newInstance("friendGroupId", "varchar"),
				DBColumn.newInstance("groupName", "varchar"),
				DBColumn.newInstance("remark", "varchar"),
				DBColumn.newInstance("fddhNickName", "varchar"),
				DBColumn.newInstance("photoUrl", "varchar"));
		createTable("groups", DBColumn.newInstance("groupId", "varchar"),
				DBColumn.newInstance("groupName", "varchar"));
		createTable("public_account", DBColumn.newInstance("ddhid", "varchar"),
				DBColumn.newInstance("gzid", "varchar"),
				DBColumn.newInstance("nickname", "varchar"),
				DBColumn.newInstance("photoUrl", "varchar"),
				DBColumn.newInstance("ddw", "varchar"),
				DBColumn.newInstance("note", "varchar"),
				DBColumn.newInstance("isdongadong", "varchar"),
				DBColumn.newInstance("is_accept", "integer"));
		createTable("account_msg", DBColumn.newInstance("ddhid", "varchar"),
				DBColumn.newInstance("gzid", "varchar"),
				DBColumn.newInstance("msgid", "varchar"),
				DBColumn.newInstance("pm_thumbnail", "varchar"),
				DBColumn.newInstance("pm_title", "varchar"),
				DBColumn.newInstance("pm_update_at", "varchar"),
				DBColumn.newInstance("pm_profile", "varchar"),
				DBColumn.newInstance("pm_pagename", "varchar"),
				DBColumn.newInstance("receive_time", "varchar"),
				DBColumn.newInstance("is_read", "integer"),
				DBColumn.newInstance("share_url", "varchar"));
		createTable("has_msg_account", DBColumn.newInstance("ddhid", "varchar"),
				DBColumn.newInstance("gzid", "varchar"),
				DBColumn.newInstance("updateTime", "varchar"));
		createTable("members", DBColumn.newInstance("ddhId", "varchar"),
				DBColumn.newInstance("nickName", "varchar"),
				DBColumn.newInstance("photoUrl", "varchar"));
		close();
	}
	public void insertCityFlashTime(String time){
		String sql = "insert into city_flash_time (time) values ('"+escape(time)+"')";
		// The table keeps a single row: any earlier time is deleted before the new one is
		// inserted.
		Cursor cursor = select("select * from city_flash_time ", context);
		if (cursor.getCount() > 0) {
			exec("delete from city_flash_time", context);
		}
		exec(sql, context);
		close();
	}
	public String getCityFlashTime(){
		// With no stored row, this returns the current time in milliseconds as a string.
		String time = ""+System.currentTimeMillis();
		Cursor cursor = select("select * from city_flash_time ", context);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			time = cursor.getString(cursor.getColumnIndexOrThrow("time"));
		}
		close();
		return time;
	}
	public void insertCityName(String name,String province_id,int is_pro){
		// is_pro is written as a bare number, while the other two values are quoted strings.
		String sql = "insert into city_name (name,province_id,is_pro) values ('"+escape(name)+"','"+escape(province_id)+"',"+is_pro+")";
		exec(sql, context);
		close();
	}
	public JSONArray getCityList() throws JSONException {
		JSONArray arr = selectArray("select * from city_name ", context);
		close();
		return arr;
	}
	public BObject getCityInfo(String id) throws JSONException {
		BObject obj = selectBean("select * from city_name where province_id='"+escape(id)+"'", context);
		close();
		return obj;
	}
	/**
	 * Clears area_name and city_name together, so areas are never left without their cities.
	 */
	public void clearArae(){
		exec("delete from area_name", context);
		exec("delete from city_name", context);
		close();
	}
	public void insertArea(String provinceId,String name,String areaId){
		String sql = "insert into area_name (name,area_id,province_id) values ('"+escape(name)+"','"+escape(areaId)+"','"+escape(provinceId)+"')";
		exec(sql, context);
		close();
	}
	public JSONArray getAreaLise(String provinceId) throws JSONException {
		JSONArray arr = selectArray("select * from area_name where province_id='"+escape(provinceId)+"'", context);
		close();
		return arr;
	}
	public BObject getAreaInfo(String provinceId,String area_id){
		BObject obj = selectBean("select * from area_name where province_id='"+escape(provinceId)+"' and area_id = '"+escape(area_id)+"'", context);
		close();
		return obj;
	}

	public void insertMyInfo(String ddhid,String password,String ddh,String province_id,String area_id,String nick_name,String account,String hx_user_pw,String photoUrl,int sex,String birthday,String sign,String age,String hobby){
		// Any earlier profile row is removed first, so my_info describes only the last user
		// inserted. sex is written unquoted because it is an int.
		String sql = "insert into my_info (ddhid,password,ddh,province_id,area_id,nick_name,account,hx_user_pw,photoUrl,sex,birthday,sign,age,hobby) values ('"+escape(ddhid)+"','"+escape(password)+"','"+escape(ddh)+"','"+escape(province_id)+"','"+escape(area_id)+"','"+escape(nick_name)+"','"+escape(account)+"','"+escape(hx_user_pw)+"','"+escape(photoUrl)+"',"+sex+",'"+escape(birthday)+"','"+escape(sign)+"','"+escape(age)+"','"+escape(hobby)+"')";
		Cursor cursor = select("select * from my_info", context);
		if(cursor.getCount() > 0){
			exec("delete from my_info", context);
		}
		exec(sql, context);
		close();
	}
	public void upDataHeadImg(String imgs){
		// The update has no where clause, so it changes every row. Because insertMyInfo keeps one
		// row, that is the current user.
		exec("update my_info set photoUrl = '"+escape(imgs)+"'", context);
		close();
	}
	public BObject getUser(){
		BObject object = selectBean("select * from my_info", context);
		close();
		return object;
	}
	public void loginOut(){
		// Removes the profile, friends and groups. Public accounts, messages and members stay in
		// place.
		exec("delete from my_info", context);
		exec("delete from friends", context);
		exec("delete from groups", context);
		close();
	}
	public void insertFriends(JSONArray arr) throws JSONException {
		// Deletes the friends table and refills it from arr, so the array becomes the full friend
		// list.
		exec("delete from friends", context);
		insertArray(arr, "friends");
		close();
	}
	public void deleteFriends(){
		exec("delete from friends", context);
		close();
	}
	public JSONArray getAllFriends() throws JSONException {
		JSONArray arr = selectArray("select * from friends", context);
		close();
		return arr;
	}
	public BObject getFriendById(String ddhid) {
		BObject obj = selectBean("select * from friends where friendId = '"+escape(ddhid)+"'", context);
		close();
		return obj;
	}

	public JSONArray getFriendsByGroup(String groupid) throws JSONException {
		JSONArray arr = selectArray("select * from friends where friendGroupId = '"+escape(groupid)+"'", context);
		close();
		return arr;
	}
	/**
	 * Matches the text anywhere in number, nickname or remark. Inside LIKE, % and _ in keyword still
	 * act as wildcards because escape only doubles quotes.
	 */
	public JSONArray getFriendsByStr(String keyword) throws JSONException {
		JSONArray arr = selectArray("select * from friends where fddh like '%" + escape(keyword) + "%' or fddhNickName like '%" + escape(keyword) + "%' or remark like '%" + escape(keyword) + "%'", context);
		close();
		return arr;
	}

	public void insertGroup(JSONArray arr) throws JSONException {
		// Like insertFriends, this replaces the whole groups table with the array's rows.
		exec("delete from groups", context);
		insertArray(arr, "groups");
		close();
	}
	public void deleteGroup(){

		exec("delete from groups", context);
		close();
	}

	public JSONArray getGroups() throws JSONException {
		JSONArray arr = selectArray("select * from groups", context);
		close();
		return arr;
	}
	public void insertPublicAccount(JSONArray arr) throws JSONException {
		// Rows are copied into a new array after each one gets is_accept. The old rows are read
		// before the delete further down removes them.
		JSONArray rows = new JSONArray();
		String ddhid = "0";
		for(int i=0;i<arr.length();i++){
			JSONObject js = arr.getJSONObject(i);
			// ddhid ends as the last element's value. The delete below uses it, so all elements
			// are expected to share one ddhid. An empty array runs the delete with "0".
			ddhid = js.getString("ddhid");
			// Keeps the flag already stored for this account: one saved as 1 stays 1, and a new
			// account gets 0. Passing false leaves the connection open during the loop.
			js.put("is_accept",getPublicAccept(js.getString("ddhid"),js.getString("gzid"), false));
			rows.put(js);
		}
		exec("delete from public_account where ddhid='"+escape(ddhid)+"'",context);
		insertArray(rows, "public_account");
		close();
	}
	/**
	 * Returns 0 when no row matches. When close is false, the caller must close the connection
	 * later.
	 */
	public int getPublicAccept(String ddhid,String gzid,boolean close){
		int state = 0;
		Cursor cursor = select("select * from public_account where ddhid='"+escape(ddhid)+"' and gzid='"+escape(gzid)+"'",context);
		if(cursor.getCount() > 0){
			cursor.moveToFirst();
			state = cursor.getInt(cursor.getColumnIndexOrThrow("is_accept"));
		}
		if(close){
			close();
		}
		return state;
	}
	public BObject getPublicInfo(String ddhid,String gzid) {
		BObject obj = selectBean("select * from public_account where ddhid='"+escape(ddhid)+"' and gzid='"+escape(gzid)+"'", context);
		close();
		return obj;
	}
	public JSONObject getPublicInfoJSON(String ddhid,String gzid) throws JSONException {
		JSONArray arr = selectArray("select * from public_account where ddhid='"+escape(ddhid)+"' and gzid='"+escape(gzid)+"'", context);
		close();
		// Returns an empty JSONObject, not null, when no row matches.
		return arr.length() == 0 ? new JSONObject() : arr.getJSONObject(0);
	}
	public void setAccept(int is_accept,String ddhid,String gzid){
		exec("update public_account set is_accept="+is_accept+" where ddhid='"+escape(ddhid)+"' and gzid='"+escape(gzid)+"'", context);
		close();
	}
	public JSONArray getMyAllPublicAccount(String ddhid,boolean has_dongdong) throws JSONException {
		String sql;
		// When has_dongdong is true, all of the user's accounts are returned. Otherwise only rows
		// whose isdongadong is 'F' are returned.
		if(has_dongdong){
			sql = "select * from public_account where ddhid='"+escape(ddhid)+"'";
		}else{
			sql = "select * from public_account where ddhid='"+escape(ddhid)+"' and isdongadong='F'";
		}
		JSONArray arr = selectArray(sql
				, context);
		close();
		return arr;
	}
	public JSONArray getMyAcceptPublicAccount(String ddhid) throws JSONException {
		JSONArray arr = selectArray("select * from public_account where ddhid='"+escape(ddhid)+"'and is_accept = 0  and isdongadong='F'", context);
		close();
		return arr;
	}
	public void insertAccountMsg(String ddhid,String gzid,String msgid,String photoUrl,String title,String update_at,String content,String pm_pagename,String receive_time,int is_read,String share_url){
		// is_read is written quoted, as '0' or '1'. The integer column's affinity stores it as a
		// number, so the later checks for is_read = 0 still match.
		String sql = "insert into account_msg (ddhid,gzid,msgid,pm_thumbnail,pm_title,pm_update_at,pm_profile,pm_pagename,receive_time,is_read,share_url) values ('"+escape(ddhid)+"','"+escape(gzid)+"','"+escape(msgid)+"','"+escape(photoUrl)+"','"+escape(title)+"','"+escape(update_at)+"','"+escape(content)+"','"+escape(pm_pagename)+"','"+escape(receive_time)+"','"+is_read+"','"+escape(share_url)+"')";
		exec(sql, context);
		// Refreshes the summary row: the old row for this pair is deleted and a new one is
		// inserted with this message's receive_time as updateTime.
		exec("delete from has_msg_account where ddhid='"+escape(ddhid)+"' and gzid='"+escape(gzid)+"'", context);
        sql = "insert into has_msg_account(ddhid, gzid, updateTime) values ('"+escape(ddhid)+"','"+escape(gzid)+"','"+escape(receive_time)+"')";
		exec(sql, context);
		close();
	}
	/**
	 * When is_dongdong is true, this counts unread messages whose gzid is '1'. Otherwise it adds
	 * up unread messages for each account with isdongadong 'F'. For example, accounts with 3 and 2
	 * unread messages give 5.
	 */
	public int getUnReadCountByUser(String ddhid,boolean is_dongdong) throws JSONException {
		int count = 0;
		if(is_dongdong){
			String sql = "select * from account_msg where ddhid = '" + escape(ddhid) + "' and is_read = 0 and gzid = '" + "1" + "'";
			Cursor cursor = select(sql, context);
			count = cursor.getCount();
		}else {
			String sql = "select * from public_account where ddhid='"+escape(ddhid)+"' and isdongadong='F'";
			JSONArray arr = selectArray(sql, context);
			if(arr == null || arr.length() == 0){
				count = 0;
			}else{
				for(int i=0;i<arr.length();i++){
					sql = "select * from account_msg where ddhid = '" + escape(ddhid) + "' and is_read = 0 and gzid = '" + escape(arr.getJSONObject(i).getString("gzid")) + "'";
					Cursor cursor = select(sql, context);
					count += cursor.getCount();
				}
			}
		}
		close();
		return count;
	}
	public void UpdataUnRead(String ddhid,String gzid){
		// Marks every message of this user and account pair as read, not a single message.
		exec("update account_msg set is_read=1 where ddhid='"+escape(ddhid)+"' and gzid='"+escape(gzid)+"'", context);
		close();
	}
	/**
	 * Walks the summary rows newest first, skipping gzid '1'. Each entry gets its unread count,
	 * the title and time of its newest message, and the account's nickname and photo.
	 */
	public JSONArray getAccountHistoryList(String ddhid) throws JSONException {
		JSONArray history = new JSONArray();
		JSONArray arr = selectArray("select * from has_msg_account where ddhid = '"+escape(ddhid)+"' and gzid <> '1' order by updateTime desc", context);
        for(int i=0;i<arr.length();i++){
			JSONObject js = arr.getJSONObject(i);
			Cursor cursor = select("select * from account_msg where ddhid = '"+escape(ddhid) +"' and gzid = '"+escape(js.getString("gzid"))+"' order by receive_time desc", context);
			// A summary row with no messages left is deleted here, so later calls no longer see
			// it.
			if(cursor.getCount() <= 0){
				exec("delete from has_msg_account where ddhid='"+escape(ddhid)+"' and gzid = '"+escape(js.getString("gzid")) + "'", context);
			}else {
				js.put("count",select("select * from account_msg where ddhid = '" + escape(ddhid) + "' and gzid = '" + escape(js.getString("gzid")) + "' and is_read = 0", context).getCount());
				cursor.moveToFirst();
				js.put("title",cursor.getString(cursor.getColumnIndexOrThrow("pm_title")));
				String time_str = cursor.getString(cursor.getColumnIndexOrThrow("receive_time"));
				// receive_time must hold epoch milliseconds as text. Any other value makes
				// Long.parseLong throw NumberFormatException.
				js.put("time", DateUtils.getTimestampString(new Date(Long.parseLong(time_str))));
				JSONArray tmp_arr = selectArray("select * from public_account where ddhid='" + escape(ddhid) + "' and gzid='"+escape(js.getString("gzid"))+"'", context);
				// An entry is added only when a matching public_account row exists, so messages
				// from accounts that are no longer stored do not appear.
				if (tmp_arr != null && tmp_arr.length() != 0) {
					JSONObject account_info = tmp_arr.getJSONObject(0);
					js.put("nickname", account_info.getString("nickname"));
					js.put("photoUrl", account_info.getString("photoUrl"));
					js.put("gzid", account_info.getString("gzid"));
					history.put(js);
				}
			}
		}
		close();
		return history;
	}
	public JSONArray getMsgs(String ddhid,String gzid) throws JSONException {
		// Messages come newest first by receive_time. Because that column is varchar, the order is
		// text order.
		JSONArray arr = selectArray("select * from account_msg where ddhid = '"+escape(ddhid)+"' and gzid = '"+escape(gzid)+"' order by receive_time desc", context);
		close();
		return arr;
	}
	public void deleteMsg(String ddhid,String gzid,String msgid){
		exec("delete from account_msg where ddhid='"+escape(ddhid)+"' and gzid='"+escape(gzid)+"' and msgid='"+escape(msgid)+"'", context);
		close();
	}
	public BObject getSingleMsg(String ddhid,String gzid,String msgid){
		BObject obj = selectBean("select * from account_msg where ddhid = '"+escape(ddhid)+"' and gzid = '"+escape(gzid)+"' and msgid='"+escape(msgid)+"'", context);
		close();
		return obj;
	}

	public void insertUserInfo(JSONArray arr) throws JSONException {
		// Each object needs a ddhId key, or getString throws JSONException.
		for(int i = 0; i < arr.length();i++) {
			JSONObject js = arr.getJSONObject(i);
			BObject obj = selectBean("select * from friends where friendId = '" + escape(js.getString("ddhId")) + "'", context);
			// Only ids that are not in friends are stored. Each one replaces any earlier members
			// row for the same id. SQLite column names ignore case, so ddhid and ddhId name the
			// same column.
			if(obj.isNull()) {
				exec("delete from members where ddhid='" + escape(js.getString("ddhId")) + "'", context);
				insertJson("members", js);
			}
		}
		close();
	}
	public BObject getUserInfoById(String id){
		BObject obj = selectBean("select * from members where ddhid = '"+escape(id)+"'", context);
		close();
		return obj;
	}

	/**
	 * Inserts each object with insertJson and then closes. The calling method then calls close()
	 * again.
	 */
	private final void insertArray(JSONArray array, String tablename) throws JSONException {
		for (int i = 0; i < array.length(); i++) {
			insertJson(tablename, array.getJSONObject(i));
		}
		close();
	}
}
