/*
 * Opens one SQLite file per chat user, holding three tables: contacts, invite messages and pinned
 * conversations. The DAOs in this package do not create their own connection. Each asks
 * getInstance at construction and keeps the helper it gets. When the current chat user changes,
 * the next getInstance closes the old helper and opens the new user's file. A DAO built before the
 * switch keeps its own reference.
 */
package com.zenredor.sport.chat.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenredor.sport.HuanXinHelper;

/**
 * 聊天用的本地库，每个用户一个：联系人（含群的名称和头像）、邀请消息、置顶会话
 */
public class DbOpenHelper extends SQLiteOpenHelper {
	private static final int DATABASE_VERSION = 1;
	static final String USER_TABLE = "uers";
	static final String INVITE_TABLE = "new_friends_msgs";
	static final String TOP_USER_TABLE = "top_user";

	private static DbOpenHelper instance;
	/**
	 * The username the open instance was built for. getInstance compares the current user against
	 * it to decide whether to reopen.
	 */
	private static String instanceUser;

	private DbOpenHelper(Context context, String user) {
		// The file name carries the username, so two accounts never share tables. For example,
		// user "abc" gets chat_abc.db.
		super(context, "chat_" + user + ".db", null, DATABASE_VERSION);
	}

	/**
	 * 当前聊天用户的库；用户换了就换库。context 为空时用 HuanXinHelper 保存的应用上下文
	 */
	public static synchronized DbOpenHelper getInstance(Context context) {
		HuanXinHelper helper = HuanXinHelper.getInstance();
		String user = helper.getCurrentUsernName();
		// A null username is turned into an empty string so the equals check below cannot throw.
		if (user == null) {
			user = "";
		}
		if (instance == null || !user.equals(instanceUser)) {
			if (instance != null) {
				// The previous user's helper is closed before it is replaced, so its connection is
				// not left open.
				instance.close();
			}
			// The application context is used so that the static instance does not hold an
			// Activity. If both that and the helper's saved context are null, the context that was
			// passed in is used as it is.
			Context app = context != null ? context.getApplicationContext() : helper.getAppContext();
			instance = new DbOpenHelper(app != null ? app : context, user);
			instanceUser = user;
		}
		return instance;
	}

	public static synchronized void closeDB() {
		if (instance != null) {
			instance.close();
			// Both fields are cleared, so the next getInstance builds a fresh helper even for the
			// same user.
			instance = null;
			instanceUser = null;
		}
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USER_TABLE + " (username TEXT PRIMARY KEY, id TEXT, nick TEXT, nick_name TEXT, "
				+ "avatar TEXT, photoUrl TEXT, isFriend INTEGER, hx_user_type TEXT, gzid TEXT, mobile TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
				+ "groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, time INTEGER, unreadMsgCount INTEGER)");
		db.execSQL("CREATE TABLE " + TOP_USER_TABLE + " (username TEXT PRIMARY KEY, time INTEGER, type INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
