/*
 * Plain record of one pinned conversation: the user or group it belongs to, the pin time as a long
 * timestamp, and an int that tells a single chat from a group chat.
 */
package com.easemob.easeui.domain;

/**
 * 置顶的会话：用户名（或群id）、置顶时间，类型 0 为单聊、1 为群聊
 */
public class TopUser {
	private String userName;
	private long time;
	private int type;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
