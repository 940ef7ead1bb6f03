package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * Serializable record of a single like on a post, holding the liker's nickname, the time of the
 * like and the post id. All three are Strings with plain getters and setters, and the time is kept
 * as text, not parsed.
 */
public class ZanBean  implements Serializable {
	private static final long serialVersionUID = 1L;
	private String dz_friend_nicename; //动态点赞用户昵称
	private String dz_create_time;   //动态点赞时间
	private String dz_dyqId;        //动态ID
	public String getDz_friend_nicename() {
		return dz_friend_nicename;
	}
	public String getDz_create_time() {
		return dz_create_time;
	}
	public String getDz_dyqId() {
		return dz_dyqId;
	}
	public void setDz_friend_nicename(String dz_friend_nicename) {
		this.dz_friend_nicename = dz_friend_nicename;
	}
	public void setDz_create_time(String dz_create_time) {
		this.dz_create_time = dz_create_time;
	}
	public void setDz_dyqId(String dz_dyqId) {
		this.dz_dyqId = dz_dyqId;
	}
	
}
