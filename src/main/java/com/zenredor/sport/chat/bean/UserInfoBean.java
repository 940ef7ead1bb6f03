/*
 * A serializable holder for one user's profile as filled in from outside. It has no logic: every
 * field starts null and holds only what a setter stores, with the photos kept as a list of address
 * strings and every other value kept as text.
 */
package com.zenredor.sport.chat.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 用户资料详情
 */
public class UserInfoBean implements Serializable {
	private static final long serialVersionUID = 1L;
	private String ddh;
	private String nick_name;
	/**
	 * This is kept apart from nick_name, so the user's own nickname and a separately set remark
	 * name can both be held at once.
	 */
	private String remarkname;
	/**
	 * The getter hands back this same list object and the setter stores the caller's list, so a
	 * change made through either reference shows in the bean.
	 */
	private ArrayList<String> photoUrl;
	private String sex;
	/**
	 * Age is held as text, not a number, so a caller must parse it before doing any sums with it.
	 */
	private String age;
	private String address;
	private String mobile;
	private String sign;
	private String oneWord;
	private String meetInfo;

	public String getDdh() {
		return ddh;
	}

	public void setDdh(String ddh) {
		this.ddh = ddh;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getRemarkname() {
		return remarkname;
	}

	public void setRemarkname(String remarkname) {
		this.remarkname = remarkname;
	}

	public ArrayList<String> getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(ArrayList<String> photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getOneWord() {
		return oneWord;
	}

	public void setOneWord(String oneWord) {
		this.oneWord = oneWord;
	}

	public String getMeetInfo() {
		return meetInfo;
	}

	public void setMeetInfo(String meetInfo) {
		this.meetInfo = meetInfo;
	}
}
