/*
 * Serializable data holder for a venue's customer-service account. It combines the chat identity,
 * display name and avatar, friend status, phone and gzid.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 场馆的客服：环信 id、昵称、头像、是否好友("2" 不是)、手机和公众号 id
 */
public class VenueCustomServiceBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userId;
	private String nick_name;
	private String photoUrl;
	/**
	 * isFriend is text rather than a number or boolean, so comparisons must use equals on the
	 * string.
	 */
	private String isFriend;
	/**
	 * mobile and gzid are plain Strings, with no format checks.
	 */
	private String mobile;
	private String gzid;

	public VenueCustomServiceBean() {
		super();
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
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

	public String getIsFriend() {
		return isFriend;
	}

	public void setIsFriend(String isFriend) {
		this.isFriend = isFriend;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getGzid() {
		return gzid;
	}

	public void setGzid(String gzid) {
		this.gzid = gzid;
	}

}
