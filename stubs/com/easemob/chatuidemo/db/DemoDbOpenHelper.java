/* Stand-in for the EaseMob chat demo (chatuidemo, not on Maven Central): the parts the app uses. */
package com.easemob.chatuidemo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.easemob.chat.EMChatManager;

/** 每个聊天用户一个库：联系人表和邀请消息表 */
class DemoDbOpenHelper extends SQLiteOpenHelper {
	static final String USER_TABLE = "uers";
	static final String INVITE_TABLE = "new_friends_msgs";
	private static DemoDbOpenHelper instance;
	private static String instanceUser;

	private DemoDbOpenHelper(Context context, String name) {
		super(context.getApplicationContext(), name, null, 1);
	}

	static synchronized DemoDbOpenHelper getInstance(Context context) {
		String user = EMChatManager.getInstance().getCurrentUser();
		if (instance == null || (user != null && !user.equals(instanceUser))) {
			instanceUser = user;
			instance = new DemoDbOpenHelper(context, (user == null ? "" : user + "_") + "demo.db");
		}
		return instance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + USER_TABLE + " (username TEXT PRIMARY KEY, nick TEXT, avatar TEXT)");
		db.execSQL("CREATE TABLE " + INVITE_TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, "
				+ "groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
