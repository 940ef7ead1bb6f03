/*
 * Serializable account record holding string fields, an isconcern flag and a venueId, all set
 * through setters with no constructor declared. Its id is a String with no ORM annotation, unlike
 * the auto-increment long ids of the persisted beans in this package.
 */
package com.zenredor.sport.bean;

import java.io.Serializable;

/**
 * 公众号bean
 * 
 */
public class PublicAccountDetail implements Serializable {

	/**
	 * photourl and photoUrl are separate fields with accessors getPhotourl and getPhotoUrl;
	 * writing one leaves the other unchanged, so callers must read the same field they wrote.
	 */
	private String photourl;
	public String getPhotourl() {
		return photourl;
	}

	public void setPhotourl(String photourl) {
		this.photourl = photourl;
	}

	public String getDdw() {
		return ddw;
	}

	public void setDdw(String ddw) {
		this.ddw = ddw;
	}

	private String ddw;
	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	private String ddhid;
	private String nickname;
	private String note;
	private String photoUrl;
	private String gzid;
	/**
	 * 是否是动动号
	 */
	private String isdongadong;

	/**
	 * @return the isconcern
	 */
	public boolean isIsconcern() {
		return isconcern;
	}

	/**
	 * @param isconcern
	 *            the isconcern to set
	 */
	public void setIsconcern(boolean isconcern) {
		this.isconcern = isconcern;
	}

	private boolean isconcern;
	private static final long serialVersionUID = 1L;

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getDdhid() {
		return ddhid;
	}

	public void setDdhid(String ddhid) {
		this.ddhid = ddhid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	/**
	 * A string rather than a boolean, null until set; no conversion to a flag happens here.
	 */
	public String getIsdongadong() {
		return isdongadong;
	}

	public void setIsdongadong(String isdongadong) {
		this.isdongadong = isdongadong;
	}

	public String getGzid() {
		return gzid;
	}

	public void setGzid(String gzid) {
		this.gzid = gzid;
	}

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getVenueId() {
		return venueId;
	}

	public void setVenueId(String venueId) {
		this.venueId = venueId;
	}

	/**
	 * 所在场馆id
	 */
	private String venueId;

}
