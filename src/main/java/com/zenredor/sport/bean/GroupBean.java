/*
 * Serializable data holder for one group chat: group id, chat name, avatar URL and a remark. Every
 * field is a String with plain accessors, so each one is null until set.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 我的群聊：群id、名称和头像
 */
public class GroupBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String groupId;
	private String groupChatName;
	private String photoUrl;
	private String remark;

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupChatName() {
		return groupChatName;
	}

	public void setGroupChatName(String groupChatName) {
		this.groupChatName = groupChatName;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
