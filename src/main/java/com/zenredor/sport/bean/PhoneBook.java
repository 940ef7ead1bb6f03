/*
 * Serializable data holder that pairs one phone-contact entry with what the server reports about
 * that number in the app. The contact fields, the server status isDAD and the app-side user id and
 * phone are plain properties. The bean stores sortLetters but never derives it from friendName.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 手机通讯录里的一个人，以及服务器查到的他在app里的状态
 */
public class PhoneBook implements Serializable {
	private static final long serialVersionUID = 1L;
	private String friendName;
	private String friendPhone;
	/**
	 * friendId is a String here, unlike the int friendId in FriendBean.
	 */
	private String friendId;
	private String photoUrl;
	/** 在app里的状态：是否注册、是否好友等，由服务器给出 */
	private int isDAD;
	private String userId;
	private String userPhone;
	/** 拼音首字母，非字母为 # */
	private String sortLetters;

	public String getFriendName() {
		return friendName;
	}

	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}

	public String getFriendPhone() {
		return friendPhone;
	}

	public void setFriendPhone(String friendPhone) {
		this.friendPhone = friendPhone;
	}

	public String getFriendId() {
		return friendId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public int getIsDAD() {
		return isDAD;
	}

	public void setIsDAD(int isDAD) {
		this.isDAD = isDAD;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserPhone() {
		return userPhone;
	}

	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
