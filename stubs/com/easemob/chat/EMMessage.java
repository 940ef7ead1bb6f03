/* Stand-in for the EaseMob chat SDK 2.x (not on Maven Central): works inside this process. */
package com.easemob.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class EMMessage {
	public enum Type {
		TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE
	}

	public enum ChatType {
		Chat, GroupChat, ChatRoom
	}

	public enum Direct {
		SEND, RECEIVE
	}

	public enum Status {
		SUCCESS, FAIL, CREATE
	}

	public Direct direct;
	public Status status = Status.CREATE;
	/** 对方已读 */
	public boolean isAcked;
	/** 已送达对方 */
	public boolean isDelivered;

	private Type type;
	private ChatType chatType = ChatType.Chat;
	private String msgId;
	private String from;
	private String to;
	private long msgTime;
	private boolean unread;
	private MessageBody body;
	private Map<String, Object> attributes = new HashMap<String, Object>();

	EMMessage(Type type, Direct direct) {
		this.type = type;
		this.direct = direct;
		this.msgId = UUID.randomUUID().toString();
		this.msgTime = System.currentTimeMillis();
		// 收到的消息默认未读
		this.unread = direct == Direct.RECEIVE;
	}

	public static EMMessage createSendMessage(Type type) {
		return new EMMessage(type, Direct.SEND);
	}

	public static EMMessage createReceiveMessage(Type type) {
		return new EMMessage(type, Direct.RECEIVE);
	}

	/** 投递给接收方的副本 */
	EMMessage copyForReceiver() {
		EMMessage m = new EMMessage(type, Direct.RECEIVE);
		m.chatType = chatType;
		m.msgId = msgId;
		m.from = from;
		m.to = to;
		m.msgTime = msgTime;
		m.body = body;
		m.status = Status.SUCCESS;
		m.attributes.putAll(attributes);
		return m;
	}

	public Type getType() {
		return type;
	}

	public ChatType getChatType() {
		return chatType;
	}

	public void setChatType(ChatType chatType) {
		this.chatType = chatType;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	/** 会话的对方：群聊是群 id，单聊是另一个人 */
	public String getUserName() {
		if (direct == Direct.SEND || chatType == ChatType.GroupChat) {
			return to;
		}
		return from;
	}

	public long getMsgTime() {
		return msgTime;
	}

	public void setMsgTime(long msgTime) {
		this.msgTime = msgTime;
	}

	public boolean isUnread() {
		return unread;
	}

	public void setUnread(boolean unread) {
		this.unread = unread;
	}

	public MessageBody getBody() {
		return body;
	}

	public void addBody(MessageBody body) {
		this.body = body;
	}

	/**
	 * Only String values can be stored here, unlike the SDK, which also has setAttribute overloads
	 * for other types, including boolean.
	 */
	public void setAttribute(String key, String value) {
		attributes.put(key, value);
	}

	/**
	 * No Boolean can ever reach the attributes through this class, so this always returns
	 * defaultValue, unlike the SDK, which returns a boolean stored with setAttribute.
	 */
	public boolean getBooleanAttribute(String key, boolean defaultValue) {
		Object v = attributes.get(key);
		return v instanceof Boolean ? (Boolean) v : defaultValue;
	}

	@Override
	public String toString() {
		return "msg{from:" + from + ", to:" + to + " body:" + body + "}";
	}
}
