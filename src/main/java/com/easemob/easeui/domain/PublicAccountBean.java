/*
 * Stores one public account both as a database row for the ORM and as a Serializable value that
 * can be handed between components. The database assigns the row id on insert, and the account's
 * own identifier is kept in a column whose name differs from the field name.
 */
package com.easemob.easeui.domain;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.enums.AssignType;

import java.io.Serializable;

/**
 * 公众账号实体
 */
public class PublicAccountBean implements Serializable {

	/**
	 * A fixed version number keeps serialized copies readable as long as the field set does not
	 * change.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 数据库主键
	 */
	@PrimaryKey(AssignType.AUTO_INCREMENT)
	private long id;
	/**
	 * 公众号id
	 */
	@Column("gzId")
	private String gzid;
	/**
	 * 公众号名称
	 */
	private String nickname;
	/**
	 * 公众号简介
	 */
	private String note;
	/**
	 * 头像路径
	 */
	private String photoUrl;

	public String getGzid() {
		return gzid;
	}

	public void setGzid(String gzid) {
		this.gzid = gzid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getNote() {
		return note;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
