/*
 * Plain serializable bean for one friend record, with a getter and setter per field and no checks,
 * so it can be put into an Intent or Bundle as is.
 */
package com.zenredor.sport.chat.bean;

import java.io.Serializable;

/**
 * 服务器给的好友资料
 */
public class FriendInfo implements Serializable {
	/**
	 * Kept fixed so data serialized earlier still reads back after fields are added.
	 */
	private static final long serialVersionUID = 1L;
	/** 用户ddhid */
	private String id;
	private String friendId;
	private String nick_name;
	private String photoUrl;
	/** 用户类别，"2" 为场馆客服 */
	private String hx_user_type;
	private String remark;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getHx_user_type() {
		return hx_user_type;
	}

	public void setHx_user_type(String hx_user_type) {
		this.hx_user_type = hx_user_type;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}
}
