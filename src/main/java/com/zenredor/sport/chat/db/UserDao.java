/*
 * Reads and writes EaseUser records in the contact table, keyed by username. A save replaces the
 * whole row. Partial edits go through updateUserInfo. Every read selects the same ordered column
 * list and maps it with read, so the SQL and the cursor indexes must change together.
 */
package com.zenredor.sport.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.easemob.easeui.domain.EaseUser;

import java.util.HashMap;
import java.util.Map;

/**
 * 本地联系人表：好友、陌生人、客服，以及以群id存的群名称和头像
 */
public class UserDao {
	/**
	 * The order here fixes the cursor indexes used in read. Index 0 is username and index 9 is
	 * mobile.
	 */
	private static final String COLUMNS = "username, id, nick, nick_name, avatar, photoUrl, isFriend, hx_user_type, gzid, mobile";
	private DbOpenHelper dbHelper;

	public UserDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 按用户名保存，已有的整行替换
	 */
	public void saveContact(EaseUser user) {
		ContentValues values = new ContentValues();
		values.put("username", user.getUsername());
		values.put("id", user.getId());
		values.put("nick", user.getNick());
		values.put("nick_name", user.getNick_name());
		values.put("avatar", user.getAvatar());
		values.put("photoUrl", user.getPhotoUrl());
		values.put("isFriend", user.getIsFriend());
		values.put("hx_user_type", user.getHx_user_type());
		values.put("gzid", user.getGzid());
		values.put("mobile", user.getMobile());
		// replace works on the username primary key, so a second save for the same name overwrites
		// every column, including any left null in user.
		dbHelper.getWritableDatabase().replace(DbOpenHelper.USER_TABLE, null, values);
	}

	/**
	 * 改一个联系人的几列，列名即 values 的键
	 */
	public void updateUserInfo(String username, ContentValues values) {
		// Columns not in values keep their old content. A username with no row changes nothing.
		dbHelper.getWritableDatabase().update(DbOpenHelper.USER_TABLE, values, "username = ?", new String[] { username });
	}

	public EaseUser getUser(String username) {
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT " + COLUMNS + " FROM " + DbOpenHelper.USER_TABLE + " WHERE username = ?", new String[] { username });
		try {
			// Gives null when no row matches.
			return c.moveToFirst() ? read(c) : null;
		} finally {
			c.close();
		}
	}

	public Map<String, EaseUser> getContactList() {
		Map<String, EaseUser> users = new HashMap<String, EaseUser>();
		Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT " + COLUMNS + " FROM " + DbOpenHelper.USER_TABLE, null);
		try {
			while (c.moveToNext()) {
				EaseUser user = read(c);
				// The map key is the username, so each contact appears once.
				users.put(user.getUsername(), user);
			}
		} finally {
			c.close();
		}
		return users;
	}

	public void deleteContact(String username) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.USER_TABLE, "username = ?", new String[] { username });
	}

	private EaseUser read(Cursor c) {
		// The indexes follow COLUMNS. isFriend at index 6 is read as an int, and a NULL there
		// becomes 0.
		EaseUser user = new EaseUser(c.getString(0));
		user.setId(c.getString(1));
		user.setNick(c.getString(2));
		user.setNick_name(c.getString(3));
		user.setAvatar(c.getString(4));
		user.setPhotoUrl(c.getString(5));
		user.setIsFriend(c.getInt(6));
		user.setHx_user_type(c.getString(7));
		user.setGzid(c.getString(8));
		user.setMobile(c.getString(9));
		return user;
	}
}
