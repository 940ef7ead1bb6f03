/*
 * Adds a public-account flag and an auto-incrementing primary key for the litesuits ORM to the SDK
 * conversation. Every constructor passes its arguments straight to the parent.
 */
package com.easemob.easeui.domain;

import com.easemob.chat.EMConversation;
import com.easemob.chat.EMMessage;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

public class EMConversationImpl extends EMConversation {
	/**
	 * The ORM assigns this key on insert.
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;

	/** 是否为公众账号会话 */
	private boolean isPublicAccount = false;

	/**
	 * 获取是否为公众账号
	 */
	public boolean isPublicAccount() {
		return isPublicAccount;
	}

	/**
	 * 设置是否为公众账号
	 */
	public void setPublicAccount(boolean isPublicAccount) {
		this.isPublicAccount = isPublicAccount;
	}

	public EMConversationImpl(String userName) {
		super(userName);
	}

	public EMConversationImpl(String userName, List<EMMessage> EMMessages, EMConversationType type, Long ts) {
		super(userName, EMMessages, type, ts);
	}

	public EMConversationImpl(String userName, boolean isGroup) {
		super(userName, isGroup);
	}

}
