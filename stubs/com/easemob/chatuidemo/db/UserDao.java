/* Stand-in for the EaseMob chat demo (chatuidemo, not on Maven Central): the parts the app uses. */
package com.easemob.chatuidemo.db;

import android.content.Context;

public class UserDao {
	private DemoDbOpenHelper helper;

	public UserDao(Context context) {
		helper = DemoDbOpenHelper.getInstance(context);
	}

	public void deleteContact(String username) {
		helper.getWritableDatabase().delete(DemoDbOpenHelper.USER_TABLE, "username = ?", new String[] { username });
	}
}
