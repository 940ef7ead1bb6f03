/*
 * Serializable holder of five string fields for one dz entry: ddhId, a creation time, the dz_dyqId
 * it links to, and a friend's nickname and photo URL. Each field has a plain getter and setter. No
 * serialVersionUID is declared, so the runtime derives one from the class shape, and changing the
 * fields changes it.
 */
package com.zenredor.sport.chat.bean;

import java.io.Serializable;

public class DynamicDZBean  implements Serializable {
	private String ddhId;
	private String dz_create_time;
	private String dz_dyqId;
	private String dz_friend_nicename;
	private String dz_friend_photourl;

	public String getDz_friend_nicename() {
		return dz_friend_nicename;
	}

	public void setDz_friend_nicename(String dz_friend_nicename) {
		this.dz_friend_nicename = dz_friend_nicename;
	}

	public String getDdhId() {
		return ddhId;
	}
	public void setDdhId(String ddhId) {
		this.ddhId = ddhId;
	}
	public String getDz_create_time() {
		return dz_create_time;
	}
	public void setDz_create_time(String dz_create_time) {
		this.dz_create_time = dz_create_time;
	}

	public String getDz_friend_photourl() {
		return dz_friend_photourl;
	}
	public void setDz_friend_photourl(String dz_friend_photourl) {
		this.dz_friend_photourl = dz_friend_photourl;
	}
	public String getDz_dyqId() {
		return dz_dyqId;
	}
	public void setDz_dyqId(String dz_dyqId) {
		this.dz_dyqId = dz_dyqId;
	}
	
}
