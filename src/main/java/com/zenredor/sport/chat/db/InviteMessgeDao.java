/*
 * Stores friend and group invitations in the invite table and reads them back newest first. Each
 * new row copies the unread count from the newest existing row. saveUnreadMessageCount writes one
 * count into every row. As a result, getUnreadMessagesCount only needs to read the newest row to
 * get the current figure.
 */
package com.zenredor.sport.chat.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.zenredor.sport.chat.bean.InviteMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 好友邀请和加群申请，新的在前；未读数存在每行的 unreadMsgCount 列
 */
public class InviteMessgeDao {
	private DbOpenHelper dbHelper;

	public InviteMessgeDao(Context context) {
		dbHelper = DbOpenHelper.getInstance(context);
	}

	/**
	 * 保存一条邀请，返回它的id
	 */
	public Integer saveMessage(InviteMessage message) {
		ContentValues values = new ContentValues();
		values.put("username", message.getFrom());
		values.put("groupid", message.getGroupId());
		values.put("groupname", message.getGroupName());
		values.put("reason", message.getReason());
		values.put("time", message.getTime());
		values.put("status", message.getStatus().ordinal());
		// The new row inherits the count held by the newest row so far, which is 0 for an empty
		// table. The count is not increased here; a caller sets it through saveUnreadMessageCount.
		values.put("unreadMsgCount", getUnreadMessagesCount());
		// insert returns the row id as a long, which is cut to int here. It is -1 when the insert
		// fails, and that -1 is also written into message.
		int id = (int) dbHelper.getWritableDatabase().insert(DbOpenHelper.INVITE_TABLE, null, values);
		message.setId(id);
		return id;
	}

	public void updateMessage(int msgId, ContentValues values) {
		dbHelper.getWritableDatabase().update(DbOpenHelper.INVITE_TABLE, values, "id = ?",
				new String[] { String.valueOf(msgId) });
	}

	public List<InviteMessage> getMessagesList() {
		List<InviteMessage> msgs = new ArrayList<InviteMessage>();
		// Ordering by the autoincrement id puts the most recently saved invitation first.
		Cursor c = dbHelper.getReadableDatabase().rawQuery("SELECT id, username, groupid, groupname, reason, status, time FROM "
				+ DbOpenHelper.INVITE_TABLE + " ORDER BY id DESC", null);
		try {
			while (c.moveToNext()) {
				InviteMessage msg = new InviteMessage();
				msg.setId(c.getInt(0));
				msg.setFrom(c.getString(1));
				msg.setGroupId(c.getString(2));
				msg.setGroupName(c.getString(3));
				msg.setReason(c.getString(4));
				// status is stored as the enum ordinal, so reordering InviteMesageStatus changes
				// the meaning of old rows. An ordinal past the end of values() throws.
				msg.setStatus(InviteMessage.InviteMesageStatus.values()[c.getInt(5)]);
				msg.setTime(c.getLong(6));
				msgs.add(msg);
			}
		} finally {
			c.close();
		}
		return msgs;
	}

	/**
	 * 删除这个人发来的邀请
	 */
	public void deleteMessage(String from) {
		dbHelper.getWritableDatabase().delete(DbOpenHelper.INVITE_TABLE, "username = ?", new String[] { from });
	}

	public int getUnreadMessagesCount() {
		Cursor c = dbHelper.getReadableDatabase().rawQuery(
				"SELECT unreadMsgCount FROM " + DbOpenHelper.INVITE_TABLE + " ORDER BY id DESC LIMIT 1", null);
		try {
			// An empty table gives 0.
			return c.moveToFirst() ? c.getInt(0) : 0;
		} finally {
			c.close();
		}
	}

	public void saveUnreadMessageCount(int count) {
		ContentValues values = new ContentValues();
		values.put("unreadMsgCount", count);
		// No where clause is given, so every row is updated. Whichever row is newest then carries
		// the count. With no rows, nothing is stored.
		dbHelper.getWritableDatabase().update(DbOpenHelper.INVITE_TABLE, values, null, null);
	}
}
