/* Stand-in for the EaseMob chat demo (chatuidemo, not on Maven Central): the parts the app uses. */
package com.easemob.chatuidemo.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.easemob.chatuidemo.domain.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/** 好友邀请和加群申请，新的在前 */
public class InviteMessgeDao {
	private DemoDbOpenHelper helper;

	public InviteMessgeDao(Context context) {
		helper = DemoDbOpenHelper.getInstance(context);
	}

	/** 存一条消息，返回它的 id */
	public Integer saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		values.put("status", message.getStatus() == null ? 0 : message.getStatus().ordinal());
		int id = (int) helper.getWritableDatabase().insert(DemoDbOpenHelper.INVITE_TABLE, null, values);
		message.setId(id);
		return id;
	}

	public void updateMessage(int msgId, ContentValues values) {
		helper.getWritableDatabase().update(DemoDbOpenHelper.INVITE_TABLE, values, "id = ?",
				new String[] { String.valueOf(msgId) });
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor c = db.rawQuery("SELECT id, username, groupid, groupname, reason, status, time FROM "
				+ DemoDbOpenHelper.INVITE_TABLE + " ORDER BY id DESC", null);
		try {
			while (c.moveToNext()) {
				InviteMessage m = new InviteMessage();
				m.setId(c.getInt(0));
				m.setFrom(c.getString(1));
				m.setGroupId(c.getString(2));
				m.setGroupName(c.getString(3));
				m.setReason(c.getString(4));
				m.setStatus(InviteMessage.InviteMesageStatus.values()[c.getInt(5)]);
				m.setTime(c.getLong(6));
				msgs.add(m);
			}
		} finally {
			c.close();
		}
		return msgs;
	}

	public void deleteMessage(String from) {
		helper.getWritableDatabase().delete(DemoDbOpenHelper.INVITE_TABLE, "username = ?", new String[] { from });
	}
}
