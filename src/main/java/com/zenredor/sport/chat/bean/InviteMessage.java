/*
 * Serializable record of one friend invitation or group join request: sender, time, reason,
 * status, group id and name, and a row id, each with a plain getter and setter.
 */
package com.zenredor.sport.chat.bean;

import java.io.Serializable;

/**
 * 好友邀请或加群申请，存在本地的邀请消息表里
 */
public class InviteMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	private String from;
	private long time;
	private String reason;
	/**
	 * Saved by ordinal counting from BEINVITEED as 0, so AGREED is stored as 4. A value added at
	 * the end of the enum keeps old rows readable, while one inserted earlier shifts them.
	 */
	private InviteMesageStatus status;
	private String groupId;
	private String groupName;
	private int id;

	/**
	 * 以序号存库，不要调整顺序
	 */
	public enum InviteMesageStatus {
		/** 被邀请 */
		BEINVITEED,
		/** 被拒绝 */
		BEREFUSED,
		/** 对方同意 */
		BEAGREED,
		/** 对方申请加群 */
		BEAPPLYED,
		/** 我同意了对方的请求 */
		AGREED,
		/** 我拒绝了对方的请求 */
		REFUSED
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public InviteMesageStatus getStatus() {
		return status;
	}

	public void setStatus(InviteMesageStatus status) {
		this.status = status;
	}

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
}
