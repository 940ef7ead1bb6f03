/*
 * Serializable data holder for a user found nearby or by search: id, display data, interests,
 * distance and coordinates. Every field is a plain property with no checks, so unset strings are
 * null and unset numbers are zero.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 附近的人或搜索到的用户
 */
public class FriendBean implements Serializable {
	private static final long serialVersionUID = 1L;
	/** 用户ddhid */
	private String id;
	private String nick_name;
	private String photoUrl;
	/** 运动兴趣 */
	private String interest;
	/** 是否已是好友，1 是 */
	private int friendId;
	/**
	 * Age is a primitive int, so it reads 0 when the server sends none.
	 */
	private int age;
	/** 距离 */
	private String juli;
	/** 性别，1 男 */
	private int sex;
	private String sign;
	/**
	 * Coordinates are doubles, so a user with no coordinates set reads as 0.0, 0.0 rather than
	 * null.
	 */
	private double latitude;
	private double longitude;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getInterest() {
		return interest;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public int getFriendId() {
		return friendId;
	}

	public void setFriendId(int friendId) {
		this.friendId = friendId;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getJuli() {
		return juli;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
}
