/*
 * Holds one collected item as plain values plus a public SlideView reference. Unlike several other
 * classes in this package it is not Serializable, and it does nothing beyond storing values.
 */
package com.zenredor.sport.entitynew;

import com.zenredor.sport.view.SlideView;

public class MyCollection{
	
	private String uc_title;
	private int uc_third_pk;
	/**
	 * A long, unlike the String datetimes in the other classes here. The code stores it as given
	 * and attaches no unit.
	 */
	private long uc_create_datetime;
	private int uc_type;
	private String uc_intro;
	private String uc_img_url;
	private int user_collect_id;
	private String user_avatar;
	/**
	 * Public, with no accessor, and set by neither constructor, so it stays null until a caller
	 * assigns it directly. The class only holds the reference.
	 */
	public SlideView slideView;
	public MyCollection() {
		super();
	}
	/**
	 * Sets seven of the nine fields. user_avatar and slideView stay null, so user_avatar is filled
	 * only through its setter.
	 */
	public MyCollection(String uc_title, int uc_third_pk,
			long uc_create_datetime, int uc_type, String uc_intro,
			String uc_img_url, int user_collect_id) {
		super();
		this.uc_title = uc_title;
		this.uc_third_pk = uc_third_pk;
		this.uc_create_datetime = uc_create_datetime;
		this.uc_type = uc_type;
		this.uc_intro = uc_intro;
		this.uc_img_url = uc_img_url;
		this.user_collect_id = user_collect_id;
	}
	public String getUc_title() {
		return uc_title;
	}
	public void setUc_title(String uc_title) {
		this.uc_title = uc_title;
	}
	public int getUc_third_pk() {
		return uc_third_pk;
	}
	public void setUc_third_pk(int uc_third_pk) {
		this.uc_third_pk = uc_third_pk;
	}
	public long getUc_create_datetime() {
		return uc_create_datetime;
	}
	public void setUc_create_datetime(long uc_create_datetime) {
		this.uc_create_datetime = uc_create_datetime;
	}
	public int getUc_type() {
		return uc_type;
	}
	public void setUc_type(int uc_type) {
		this.uc_type = uc_type;
	}
	public String getUc_intro() {
		return uc_intro;
	}
	public void setUc_intro(String uc_intro) {
		this.uc_intro = uc_intro;
	}
	public String getUc_img_url() {
		return uc_img_url;
	}
	public void setUc_img_url(String uc_img_url) {
		this.uc_img_url = uc_img_url;
	}
	public int getUser_collect_id() {
		return user_collect_id;
	}
	public void setUser_collect_id(int user_collect_id) {
		this.user_collect_id = user_collect_id;
	}
	public String getUser_avatar() {
		return user_avatar;
	}
	public void setUser_avatar(String user_avatar) {
		this.user_avatar = user_avatar;
	}
	
	
}
