/*
 * Serializable holder for a user's profile details, as plain getter/setter pairs with no
 * validation or conversion. Age and birthday are kept as text, so callers parse them. Sex and the
 * friend flag are ints whose values are not interpreted here. The photo list starts as an empty
 * ArrayList, so getPhotos() returns a non-null list until setPhotos is given null.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserProfileBean implements Serializable{
	/**
	 * Fixed version number for Java serialization; changing it makes instances written earlier
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;
	private String oneWord;//好友一句话
	private String meetInfo;//想和我认识的人
	private String mobile_bz;//用户自己的手机联系方式 “bz”备注
	private String ddh;//用户动动号
	private String age;//用户年龄
	private String nick_name;//用户昵称
	private int sex; // 性别
	private String interest;//兴趣爱好
	/**
	 * Stored as an int rather than a boolean; no mapping of its values is applied here.
	 */
	private int isFriend;//是否是好友
	private String name_bz;
	private String sign;//个人签名
	private String photoUrl;//头像

	private String area;//地区
	private String birthday;//出生日期
	/**
	 * Non-null empty default so callers can iterate or add before any setPhotos call.
	 */
	private List<PhotosBean> photos = new ArrayList<PhotosBean>();
	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	/**
	 * Static accessor for the serialization constant; it reads no instance state.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getOneWord() {
		return oneWord;
	}

	public String getMeetInfo() {
		return meetInfo;
	}

	public String getMobile_bz() {
		return mobile_bz;
	}

	public String getInterest() {
		return interest;
	}

	public String getNick_name() {
		return nick_name;
	}

	public int getSex() {
		return sex;
	}

	public String getDdh() {
		return ddh;
	}

	public int getIsFriend() {
		return isFriend;
	}

	public String getName_bz() {
		return name_bz;
	}

	public String getAge() {
		return age;
	}

	public void setOneWord(String oneWord) {
		this.oneWord = oneWord;
	}

	public void setMeetInfo(String meetInfo) {
		this.meetInfo = meetInfo;
	}

	public void setMobile_bz(String mobile_bz) {
		this.mobile_bz = mobile_bz;
	}

	public void setInterest(String interest) {
		this.interest = interest;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setDdh(String ddh) {
		this.ddh = ddh;
	}

	public void setIsFriend(int isFriend) {
		this.isFriend = isFriend;
	}

	public void setName_bz(String name_bz) {
		this.name_bz = name_bz;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public List<PhotosBean> getPhotos() {
		return photos;
	}

	/**
	 * Stores the caller's list reference as is, so later changes to that list show through
	 * getPhotos(), and passing null replaces the empty default.
	 */
	public void setPhotos(List<PhotosBean> photos) {
		this.photos = photos;
	}

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }
}
