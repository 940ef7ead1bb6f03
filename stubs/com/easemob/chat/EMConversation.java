/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** 与一个人或一个群的会话，消息按时间排列 */
public class EMConversation {
	public enum EMConversationType {
		Chat, GroupChat, ChatRoom
	}

	private String username;
	private boolean isGroup;
	private EMConversationType type = EMConversationType.Chat;
	private transient List<EMMessage> messages = Collections.synchronizedList(new ArrayList<EMMessage>());

	public EMConversation(String username) {
		this.username = username;
	}

	public EMConversation(String username, boolean isGroup) {
		this.username = username;
		this.isGroup = isGroup;
		this.type = isGroup ? EMConversationType.GroupChat : EMConversationType.Chat;
	}

	public EMConversation(String username, List<EMMessage> messages, EMConversationType type, Long lastMsgTime) {
		this.username = username;
		this.type = type;
		this.isGroup = type != EMConversationType.Chat;
		if (messages != null) {
			this.messages.addAll(messages);
		}
	}

	public String getUserName() {
		return username;
	}

	public boolean isGroup() {
		return isGroup;
	}

	public EMConversationType getType() {
		return type;
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getMsgCount() {
		return messages.size();
	}

	public EMMessage getMessage(String msgId) {
		synchronized (messages) {
			for (EMMessage m : messages) {
				if (m.getMsgId().equals(msgId)) {
					return m;
				}
			}
		}
		return null;
	}

	public EMMessage getLastMessage() {
		synchronized (messages) {
			return messages.isEmpty() ? null : messages.get(messages.size() - 1);
		}
	}

	/** 按时间插入，同 id 的消息只留一条 */
	public void addMessage(EMMessage message) {
		synchronized (messages) {
			if (getMessage(message.getMsgId()) != null) {
				return;
			}
			int i = messages.size();
			while (i > 0 && messages.get(i - 1).getMsgTime() > message.getMsgTime()) {
				i--;
			}
			messages.add(i, message);
		}
	}

	public int getUnreadMsgCount() {
		int count = 0;
		synchronized (messages) {
			for (EMMessage m : messages) {
				if (m.isUnread()) {
					count++;
				}
			}
		}
		return count;
	}

	public void markAllMessagesAsRead() {
		synchronized (messages) {
			for (EMMessage m : messages) {
				m.setUnread(false);
			}
		}
	}

	public void clear() {
		messages.clear();
	}
}
