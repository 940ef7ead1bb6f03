/*
 * Holds one chat contact's profile on top of the inherited EMContact, adding an id, nickname,
 * photo URL, interests, coordinates, distance text, signature, sex and an unread-message count.
 * Identity comes only from the inherited username: equals and hashCode both read getUsername(), so
 * two User objects with the same username count as the same entry in sets and maps, whatever their
 * other fields hold.
 */
package com.zenredor.sport.bean;

import com.easemob.chat.EMContact;

public class User extends EMContact{
	private String id;
	private String nick_name;//昵称
	private String photoUrl;//头像地址
	private String interest;//兴趣
	private double latitude;//纬度
	private double longitude;//经度
	private String juli;//距离
	private String sign;//签名
	private int sex; //性别

	/**
	 * Counter held only on this object; it plays no part in equals or hashCode.
	 */
	private int unreadMsgCount;//未读消息个数

	public String getPhotoUrl() {
		return photoUrl;
	}

	public String getInterest() {
		return interest;
	}

	public String getNick_name() {
		return nick_name;
	}
	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getJuli() {
		return juli;
	}

	public String getSign() {
		return sign;
	}

	public int getSex() {
		return sex;
	}

	public String getId() {
		return id;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setJuli(String juli) {
		this.juli = juli;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setId(String id) {
		this.id = id;
	}

	public int getUnreadMsgCount() {
		return unreadMsgCount;
	}

	public void setUnreadMsgCount(int unreadMsgCount) {
		this.unreadMsgCount = unreadMsgCount;
	}

	/**
	 * Derived from the username alone to stay consistent with equals; throws NullPointerException
	 * if getUsername() returns null.
	 */
	@Override
	public int hashCode() {
		return 17 * getUsername().hashCode();
	}

	@Override
	public boolean equals(Object o) {
		if (o == null) {
			return false;
		}
		if (o instanceof User) {
			User u = (User) o;
			return getUsername().equals(u.getUsername()) ;
		}
		return false;
	}
	
	/**
	 * Uses the inherited nick when present, otherwise falls back to the inherited username, so the
	 * result is null only when both are null.
	 */
	public String toString(){
		if(nick == null){
			return username;
		}
		return nick;
	}

}
