/*
 * Reads and writes per-user settings in a SharedPreferences file named "Sport_Set_" plus the
 * current user's ddhid. That name is fixed when the object is built, so an instance keeps the file
 * of the user who was current at construction. The chat background and sound keys also carry the
 * ddhid as a prefix.
 */
package com.zenredor.sport.tools;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.zenredor.sport.SQLite;
import com.zenredor.sport.SportApplication;

import java.util.HashSet;
import java.util.Set;

@SuppressLint("NewApi")
public class SetTools {
	private SQLite sqlite;
	private SharedPreferences share;

	public SetTools(Context context) {
		sqlite = new SQLite(context, "sport_db");
		share = context.getSharedPreferences(
				"Sport_Set_" + SportApplication.user.getString("ddhid"),
				Context.MODE_PRIVATE);
		System.out.println("----------SetTools--------------------------"
				+ SportApplication.user.getString("ddhid"));
	}

	public void setInterstLis(String str) {
		// commit writes synchronously, and its boolean result is ignored.
		share.edit().putString("interst_list", str).commit();
	}

	public String getInterstList() {
		return share.getString("interst_list", "");
	}

	public void setGroup(String id) {
		Set<String> tmp = new HashSet<String>();
		// 复制一份，避免直接修改SharedPreferences返回的集合
		Set<String> set = new HashSet<String>(share.getStringSet("group_ids", tmp));
		// Adding an id that is already there leaves the set unchanged.
		set.add(id);
		share.edit().putStringSet("group_ids", set).commit();
	}

	public Set<String> getGroup() {
		Set<String> tmp = new HashSet<String>();
		// Returns the stored set itself, which under the SharedPreferences contract callers must
		// not modify.
		return share.getStringSet("group_ids", tmp);
	}

	public void setChatBg(String friendId, String filename) {
		// The key is the ddhid, an underscore and friendId, so user u1 and friend f9 give u1_f9.
		// getChatBg returns "" when nothing has been set.
		share.edit()
				.putString(
						SportApplication.user.getString("ddhid")
								+ "_" + friendId, filename).commit();
	}

	public String getChatBg(String friendId) {
		return share.getString(SportApplication.user
				.getString("ddhid") + "_" + friendId, "");
	}

	public void setSound(boolean is_sound) {
		share.edit()
				.putBoolean(
						SportApplication.user
								.getString("ddhid") + "_sound",
						is_sound).commit();
	}

}
