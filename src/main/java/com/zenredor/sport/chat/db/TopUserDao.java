/*
 * Keeps the set of pinned conversations in the top-user table, keyed by username. A save
 * overwrites any earlier pin for the same name. The full set is read back as a map for lookups by
 * name.
 */
package com.zenredor.sport.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.easeui.domain.TopUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 置顶的会话
 */
public class TopUserDao {
	private DbOpenHelper dbHelper;

	public TopUserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	public void saveTopUser(TopUser user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUserName());
		values.put("time", user.getTime());
		values.put("type", user.getType());
		// replace deletes any row with the same username (the primary key) and inserts the new
		// one, so pinning again updates time and type.
		dbHelper.getWritableDatabase().replace(DbOpenHelper.TOP_USER_TABLE, null, values);
	}

	public void deleteTopUser(String username) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.TOP_USER_TABLE, "username = ?", new String[] { username });
	}

	public Map<String, TopUser> getTopUserList() {
		Map<String, TopUser> users = new HashMap<String, TopUser>();
		Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT username, time, type FROM " + DbOpenHelper.TOP_USER_TABLE, null);
		try {
			while (c.moveToNext()) {
				TopUser user = new TopUser();
				user.setUserName(c.getString(0));
				user.setTime(c.getLong(1));
				user.setType(c.getInt(2));
				// Keyed by username; the primary key keeps these names unique.
				users.put(user.getUserName(), user);
			}
		} finally {
			c.close();
		}
		return users;
	}
}
